// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nDataGroupIsReadOnlyException extends nBaseClientException {
    public nDataGroupIsReadOnlyException(String message) {
        super(message);
    }
}
