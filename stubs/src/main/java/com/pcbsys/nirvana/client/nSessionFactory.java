// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: opens and closes sessions.
package com.pcbsys.nirvana.client;

/** A session connects on init(); the in-process realm checks no passwords. */
public final class nSessionFactory {
    private nSessionFactory() {
    }

    public static nSession create(nSessionAttributes attrs, nReconnectHandler handler) throws nIllegalArgumentException {
        return create(attrs, handler, System.getProperty("user.name"));
    }

    public static nSession create(nSessionAttributes attrs, nReconnectHandler handler, String user) throws nIllegalArgumentException {
        if (attrs == null) {
            throw new nIllegalArgumentException("No session attributes");
        }
        return new nSession(attrs, handler, user, null);
    }

    public static nSession create(nSessionAttributes attrs, nReconnectHandler handler, String user, String password)
        throws nIllegalArgumentException {
        return create(attrs, handler, user);
    }

    /** A further session on the root's connection, with the root's user. */
    public static nSession createMultiplexed(nSession root) throws nIllegalArgumentException {
        if (root == null) {
            throw new nIllegalArgumentException("No root session");
        }
        return root.multiplex();
    }

    public static void close(nSession session) throws nIllegalArgumentException {
        if (session == null) {
            throw new nIllegalArgumentException("No session to close");
        }
        session.close();
    }
}
