/*
 * Stand-in: the real delegate library is not part of this project. The delegate made here
 * answers each call with the id it was called under and the arguments it got.
 */
package collapsible.tabs;

import com.solvavo.libintf.Library;

public final class LibraryProvider {
    private LibraryProvider() {
    }

    public static Library createLibrary() {
        return new Library() {
            @Override
            public Object[] execute(String libraryFunctionId, Object[] args) {
                return new Object[] {libraryFunctionId, args};
            }
        };
    }
}
