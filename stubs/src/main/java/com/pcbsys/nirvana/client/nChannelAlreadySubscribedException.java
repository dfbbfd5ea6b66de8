// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nChannelAlreadySubscribedException extends nBaseClientException {
    public nChannelAlreadySubscribedException(String message) {
        super(message);
    }
}
