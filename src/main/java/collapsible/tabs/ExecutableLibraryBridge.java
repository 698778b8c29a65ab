/*
 * Routes calls made through the JSLibrary interface to one Library delegate that all instances
 * share. Each incoming function id is checked against five ids that StringDecoder builds at run
 * time from KeyProvider values XORed with constants. On a match, the call goes to the delegate
 * under a second decoded id, with the same arguments. An id that matches none of the five gives a
 * null result.
 */
package collapsible.tabs;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

/**
 * Forwards calls made to this JS library to a shared delegate {@link Library},
 * translating each supported function id to the delegate's id.
 */
public class ExecutableLibraryBridge extends JSLibrary {

	/**
	 * Static, so every bridge instance forwards to the same delegate; it is set by the first
	 * constructor call that finds it null.
	 */
	private static Library delegate;
	
	// @formatter:off
	public static final String NAMESPACE = StringDecoder.decodeA("", 
			(char) (KeyProviderA.keyOne() ^ 0x5d60c618), 
			(char) (KeyProviderB.keyTwo() ^ 0x8ddd97bc));
    // @formatter:on

    public ExecutableLibraryBridge() {
		// Later instances reuse the existing delegate instead of asking LibraryProvider for
		// another one.
		if (delegate != null){
			return;
		}
		delegate = LibraryProvider.createLibrary ();
	}

	/**
	 * Decodes its result from three key-derived chars on every call, so it does not return the
	 * NAMESPACE constant, which is built from two.
	 */
	@Override
	public String getNameSpace() {
								// @formatter:off
		return StringDecoder.decodeB("", 
				(char) (KeyProviderC.keyThree() ^ 0x1311a376), 
				(char) (KeyProviderD.keyFour() ^ 0x4ef71d9d), 
				(char) (KeyProviderB.keyTwo() ^ 0x8ddd97bd)); 
								// @formatter:on
	}

	@Override
	public Object[] execute(String libraryFunctionId, Object[] args) {
		Object[] returnValue = null;
		// The branches below compare with ==, so a match needs the decoded id to be this exact
		// instance; interning maps an equal string from the caller to the pooled one. A null id
		// throws NullPointerException here.
		libraryFunctionId = libraryFunctionId.intern();
		if (libraryFunctionId == StringDecoder.decodeA("", 
				(char) (KeyProviderA.keyOne() ^ 0x5d60c610), 
				(char) (KeyProviderA.keyOne() ^ 0x5d60c6e5))) {
																			// @formatter:off
			returnValue = delegate
					.execute(StringDecoder.decodeA("", 
									(char) (KeyProviderC.keyThree() ^ 0x1311a3b3), 
									(char) (KeyProviderC.keyThree() ^ 0x1311a353)),
							args);
			
		} else if (libraryFunctionId == StringDecoder.decodeB("",
										(char) (KeyProviderA.keyOne() ^ 0x5d60c68d), 
										(char) (KeyProviderB.keyTwo() ^ 0x8ddd97c1), 
										(char) (KeyProviderD.keyFour() ^ 0x4ef71d97))) {
			// Each branch passes args on unchanged and returns whatever the delegate returns,
			// without checking it.
			returnValue = delegate
					.execute(StringDecoder.decodeB("",
								(char) (KeyProviderB.keyTwo() ^ 0x8ddd97d5),
								(char) (KeyProviderD.keyFour() ^ 0x4ef71de1),
								(char) (KeyProviderC.keyThree() ^ 0x1311a356)),
							args);
			
		} else if (libraryFunctionId == StringDecoder.decodeB("",
										(char) (KeyProviderC.keyThree() ^ 0x1311a3de), 
										(char) (KeyProviderB.keyTwo() ^ 0x8ddd971c), 
										(char) (KeyProviderB.keyTwo() ^ 0x8ddd97bf))) {
			returnValue = delegate
					.execute(StringDecoder.decodeA("",
								(char) (KeyProviderC.keyThree() ^ 0x1311a3f1), 
								(char) (KeyProviderA.keyOne() ^ 0x5d60c6e5)),
							args);
			
		} else if (libraryFunctionId == StringDecoder.decodeB("",
										(char) (KeyProviderC.keyThree() ^ 0x1311a3e6), 
										(char) (KeyProviderC.keyThree() ^ 0x1311a308), 
										(char) (KeyProviderB.keyTwo() ^ 0x8ddd97bb))) {
			returnValue = delegate
					.execute(StringDecoder.decodeB("",
								(char) (KeyProviderA.keyOne() ^ 0x5d60c664), 
								(char) (KeyProviderC.keyThree() ^ 0x1311a35b), 
								(char) (KeyProviderD.keyFour() ^ 0x4ef71d95)),
							args);
			
		} else if (libraryFunctionId == StringDecoder.decodeA("",
										(char) (KeyProviderD.keyFour() ^ 0x4ef71d49), 
										(char) (KeyProviderA.keyOne() ^ 0x5d60c6e1))) {
																
			returnValue = delegate
					.execute(StringDecoder.decodeB("", 
								(char) (KeyProviderB.keyTwo() ^ 0x8ddd9789), 
								(char) (KeyProviderA.keyOne() ^ 0x5d60c69e), 
								(char) (KeyProviderD.keyFour() ^ 0x4ef71d93)),
							args);
		}
		// Null when no branch matched, and also when the matched delegate call itself returned
		// null.
		return returnValue;
	}
}
