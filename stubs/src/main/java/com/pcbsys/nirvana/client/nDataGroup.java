// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a data group as one session sees it: the streams it reaches.
package com.pcbsys.nirvana.client;

public class nDataGroup {
    private final nSession session;
    private final InProcessRealm.Group store;

    nDataGroup(nSession session, InProcessRealm.Group store) {
        this.session = session;
        this.store = store;
    }

    InProcessRealm.Group store() {
        return store;
    }

    public String getName() {
        return store.name;
    }

    public void add(nDataStream stream) throws nSessionNotConnectedException, nIllegalArgumentException {
        session.realm();
        if (stream == null) {
            throw new nIllegalArgumentException("No data stream");
        }
        store.members.add(stream);
    }

    public void remove(nDataStream stream) {
        store.members.remove(stream);
    }

    /** Every session may write to a data group in-process, so a publisher needs no registering. */
    public void addPublisher(String subject) {
    }
}
