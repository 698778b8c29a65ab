/*
 * Stand-in: the real key provider is not part of this project. This constant is no real key; it
 * only keeps the bridge's ids opaque and distinct.
 */
package collapsible.tabs;

public final class KeyProviderD {
    private KeyProviderD() {
    }

    public static int keyFour() {
        return 0x0D44;
    }
}
