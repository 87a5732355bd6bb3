package org.galdefen.telrazo.eairs.ftp;

/**
 * Constructed only within this package; callers receive just a message string, not the original
 * cause.
 */
public class EairsNetworkException extends Exception {

	/**
	 * This is network exception class
	 * @param e
	 */
	EairsNetworkException(String e) {
		super(e);
	}
}
