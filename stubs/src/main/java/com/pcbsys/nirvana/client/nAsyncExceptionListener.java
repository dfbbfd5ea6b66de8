// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: told of errors that arise outside a call.
package com.pcbsys.nirvana.client;

public interface nAsyncExceptionListener {
    void handleException(nBaseClientException exception);
}
