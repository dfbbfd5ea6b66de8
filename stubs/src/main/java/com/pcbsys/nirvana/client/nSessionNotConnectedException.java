// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nSessionNotConnectedException extends nBaseClientException {
    public nSessionNotConnectedException(String message) {
        super(message);
    }
}
