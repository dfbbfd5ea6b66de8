// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nUnexpectedResponseException extends nBaseClientException {
    public nUnexpectedResponseException(String message) {
        super(message);
    }
}
