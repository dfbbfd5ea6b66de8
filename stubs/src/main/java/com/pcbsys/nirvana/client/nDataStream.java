// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a session's stream, through which the data groups it was added to reach its listener.
package com.pcbsys.nirvana.client;

public class nDataStream extends InProcessRealm.Hold {
    private final nDataStreamListener listener;

    nDataStream(nSession session, nDataStreamListener listener) {
        super(session);
        this.listener = listener;
    }

    void deliver(nConsumeEvent event) {
        outlet.send(() -> listener.onMessage(event));
    }

    @Override
    void detach() {
        for (InProcessRealm.Group group : realm.groups(null)) {
            group.members.remove(this);
        }
    }
}
