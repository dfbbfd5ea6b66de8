// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nIllegalChannelMode extends nBaseClientException {
    public nIllegalChannelMode(String message) {
        super(message);
    }
}
