/*
 * Stand-in: the real key provider is not part of this project. This constant is no real key; it
 * only keeps the bridge's ids opaque and distinct.
 */
package collapsible.tabs;

public final class KeyProviderC {
    private KeyProviderC() {
    }

    public static int keyThree() {
        return 0x0C33;
    }
}
