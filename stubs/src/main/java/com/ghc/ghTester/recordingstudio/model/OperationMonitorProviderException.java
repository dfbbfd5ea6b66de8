// Stand-in for the host program's API (com.ghc.*): a monitor definition that cannot be made.
package com.ghc.ghTester.recordingstudio.model;

public class OperationMonitorProviderException extends Exception {
    private static final long serialVersionUID = 1L;

    public OperationMonitorProviderException(String message) {
        super(message);
    }
}
