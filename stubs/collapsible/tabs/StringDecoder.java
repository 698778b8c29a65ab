/*
 * Stand-in: the real decoder of the bridge's hidden ids is not part of this project. This one
 * decodes nothing; it only joins the chars it is given onto the string, so that every id stays
 * opaque but distinct.
 */
package collapsible.tabs;

public final class StringDecoder {
    private StringDecoder() {
    }

    /** The string with the chars appended, interned: the bridge compares ids with ==. */
    public static String decodeA(String prefix, char... chars) {
        return (prefix + new String(chars)).intern();
    }

    public static String decodeB(String prefix, char... chars) {
        return decodeA(prefix, chars);
    }
}
