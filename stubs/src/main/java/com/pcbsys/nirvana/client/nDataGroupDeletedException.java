// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nDataGroupDeletedException extends nBaseClientException {
    public nDataGroupDeletedException(String message) {
        super(message);
    }
}
