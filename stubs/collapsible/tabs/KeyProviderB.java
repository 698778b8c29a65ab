/*
 * Stand-in: the real key provider is not part of this project. This constant is no real key; it
 * only keeps the bridge's ids opaque and distinct.
 */
package collapsible.tabs;

public final class KeyProviderB {
    private KeyProviderB() {
    }

    public static int keyTwo() {
        return 0x0B22;
    }
}
