// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nSessionPausedException extends nBaseClientException {
    public nSessionPausedException(String message) {
        super(message);
    }
}
