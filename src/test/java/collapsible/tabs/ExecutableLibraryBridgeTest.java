/*
 * Checks ExecutableLibraryBridge's routing. Each supported id must come back as a distinct
 * delegate id, together with the very argument array passed in. An unknown id must give null, and
 * the namespace must be three characters long.
 */
package collapsible.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ExecutableLibraryBridgeTest {
    /**
     * Each id character is one of these four key values XORed with a constant and cast to char,
     * which keeps its low 16 bits.
     */
    private static final int A = KeyProviderA.keyOne();
    private static final int B = KeyProviderB.keyTwo();
    private static final int C = KeyProviderC.keyThree();
    private static final int D = KeyProviderD.keyFour();

    /** Each supported id, made as the bridge makes it, beside the delegate id it goes under. */
    private static final String[][] IDS = {
        {id((char) (A ^ 0x5d60c610), (char) (A ^ 0x5d60c6e5)),
            id((char) (C ^ 0x1311a3b3), (char) (C ^ 0x1311a353))},
        {id((char) (A ^ 0x5d60c68d), (char) (B ^ 0x8ddd97c1), (char) (D ^ 0x4ef71d97)),
            id((char) (B ^ 0x8ddd97d5), (char) (D ^ 0x4ef71de1), (char) (C ^ 0x1311a356))},
        {id((char) (C ^ 0x1311a3de), (char) (B ^ 0x8ddd971c), (char) (B ^ 0x8ddd97bf)),
            id((char) (C ^ 0x1311a3f1), (char) (A ^ 0x5d60c6e5))},
        {id((char) (C ^ 0x1311a3e6), (char) (C ^ 0x1311a308), (char) (B ^ 0x8ddd97bb)),
            id((char) (A ^ 0x5d60c664), (char) (C ^ 0x1311a35b), (char) (D ^ 0x4ef71d95))},
        {id((char) (D ^ 0x4ef71d49), (char) (A ^ 0x5d60c6e1)),
            id((char) (B ^ 0x8ddd9789), (char) (A ^ 0x5d60c69e), (char) (D ^ 0x4ef71d93))},
    };

    private static String id(char... chars) {
        return new String(chars);
    }

    @Test
    public void eachSupportedIdReachesTheDelegateUnderItsOwnIdAndOthersGiveNull() {
        ExecutableLibraryBridge bridge = new ExecutableLibraryBridge();
        Object[] args = {"arg", 1};
        Set<String> delegateIds = new HashSet<>();
        for (String[] id : IDS) {
            // a fresh copy: the bridge must not depend on the caller's string being interned
            Object[] answer = bridge.execute(new String(id[0]), args);
            // The bridge answers with the delegate id first and the arguments second.
            assertEquals(id[1], answer[0]);
            // assertSame requires the same array object, not an equal copy.
            assertSame(args, answer[1]);
            delegateIds.add((String) answer[0]);
        }
        // A set holding every delegate id proves that no two supported ids share one.
        assertEquals(IDS.length, delegateIds.size());
        assertNull(bridge.execute("unknown", args));
        assertEquals(3, bridge.getNameSpace().length());
    }
}
