// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nUnknownRemoteRealmException extends nBaseClientException {
    public nUnknownRemoteRealmException(String message) {
        super(message);
    }
}
