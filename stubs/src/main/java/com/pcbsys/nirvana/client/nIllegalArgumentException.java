// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nIllegalArgumentException extends nBaseClientException {
    public nIllegalArgumentException(String message) {
        super(message);
    }
}
