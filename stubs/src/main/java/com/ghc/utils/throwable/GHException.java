// Stand-in for the host program's API (com.ghc.*): the host's checked exception.
package com.ghc.utils.throwable;

public class GHException extends Exception {
	private static final long serialVersionUID = 1L;

	public GHException(String message) {
		super(message);
	}

	public GHException(Throwable cause) {
		super(cause);
	}
}
