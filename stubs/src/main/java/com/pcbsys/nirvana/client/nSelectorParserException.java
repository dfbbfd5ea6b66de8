// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a client exception.
package com.pcbsys.nirvana.client;

public class nSelectorParserException extends nBaseClientException {
    public nSelectorParserException(String message) {
        super(message);
    }
}
