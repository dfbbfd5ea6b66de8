// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: base of the client's exceptions.
package com.pcbsys.nirvana.client;

/** Unchecked, so that each caller's catch list compiles whichever calls its try holds. */
public class nBaseClientException extends RuntimeException {
    public nBaseClientException(String message) {
        super(message);
    }
}
