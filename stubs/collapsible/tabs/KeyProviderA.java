/*
 * Stand-in: the real key provider is not part of this project. This constant is no real key; it
 * only keeps the bridge's ids opaque and distinct.
 */
package collapsible.tabs;

public final class KeyProviderA {
    private KeyProviderA() {
    }

    public static int keyOne() {
        return 0x0A11;
    }
}
