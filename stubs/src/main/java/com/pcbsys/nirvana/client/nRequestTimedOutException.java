// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nRequestTimedOutException extends nBaseClientException {
    public nRequestTimedOutException(String message) {
        super(message);
    }
}
