// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nSecurityException extends nBaseClientException {
    public nSecurityException(String message) {
        super(message);
    }
}
