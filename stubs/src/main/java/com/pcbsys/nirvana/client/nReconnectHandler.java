// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: told when a session loses its realm.
package com.pcbsys.nirvana.client;

public interface nReconnectHandler {
    void disconnected(nSession session);

    void reconnected(nSession session);

    boolean tryAgain(nSession session);
}
