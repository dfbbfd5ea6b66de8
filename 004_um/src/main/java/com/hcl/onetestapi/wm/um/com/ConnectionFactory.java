/*
 * Caches one Connection per session in a static map guarded by the map's own monitor, so callers
 * with the same session share it. removeSession drops the entry, and the next getConnection for
 * that session builds a new one.
 */
package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nSession;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionFactory {
    private static final transient Map<nSession, IConnection> connections = new HashMap<>();

    public static IConnection getConnection(final nSession session) {
        synchronized (connections) {
            IConnection connection;
            if ((connection = connections.get(session)) == null) {
                connection = new Connection(session);
                connections.put(session, connection);
            }

            return connection;
        }
    }

    public static void removeSession(final nSession session) {
        synchronized (connections) {
            connections.remove(session);
        }
    }
}
