// Stand-in for the host program's API (com.ghc.*): a logical transport with no physical transport bound.
package com.ghc.ghTester.recordingstudio.model;

public class UnboundTransportException extends OperationMonitorProviderException {
    private static final long serialVersionUID = 1L;

    public UnboundTransportException(Object applicationModel, String logicalId) {
        super("No transport is bound to " + logicalId);
    }
}
