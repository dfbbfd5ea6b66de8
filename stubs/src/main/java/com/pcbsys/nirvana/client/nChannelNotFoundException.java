// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nChannelNotFoundException extends nBaseClientException {
    public nChannelNotFoundException(String message) {
        super(message);
    }
}
