// Stand-in for the host program's API (com.ghc.*): a stored password in a form that cannot be read.
package com.ghc.utils.password;

public class UnknownAlgorithmException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnknownAlgorithmException(String message) {
        super(message);
    }
}
