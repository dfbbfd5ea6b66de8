/*
 * Holds one Publisher built from the given session at construction and returns that same instance
 * on every getPublisher call.
 */
package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nSession;

final class Connection implements IConnection {
    private final IPublisher publisher;

    public Connection(final nSession session) {
        publisher = new Publisher(session);
    }

    @Override
    public IPublisher getPublisher() {
        return publisher;
    }
}
