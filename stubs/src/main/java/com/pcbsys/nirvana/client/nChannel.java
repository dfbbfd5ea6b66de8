// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a channel as one session sees it: publish, subscribe, unsubscribe.
package com.pcbsys.nirvana.client;

public class nChannel {
    private final nSession session;
    private final InProcessRealm.Channel store;

    nChannel(nSession session, InProcessRealm.Channel store) {
        this.session = session;
        this.store = store;
    }

    public void publish(nConsumeEvent event) throws nSessionNotConnectedException {
        session.realm();
        store.publish(event, session);
    }

    public void addSubscriber(nEventListener listener) throws nSessionNotConnectedException, nChannelAlreadySubscribedException,
        nIllegalArgumentException {
        addSubscriber(listener, null);
    }

    /** From now on the listener gets, on its own thread, a copy of each event the selector matches. */
    public synchronized void addSubscriber(nEventListener listener, String selector) throws nSessionNotConnectedException,
        nChannelAlreadySubscribedException, nIllegalArgumentException, nSelectorParserException {
        if (listener == null) {
            throw new nIllegalArgumentException("No listener");
        }
        EventSelector parsed = EventSelector.parse(selector);
        session.realm();
        if (find(listener) != null) {
            throw new nChannelAlreadySubscribedException("Already subscribed to " + store.name);
        }
        store.subscribers.add(new InProcessRealm.Subscriber(session, store, listener, parsed));
    }

    /** May be called from the listener's own go(). */
    public synchronized void removeSubscriber(nEventListener listener) throws nSessionNotConnectedException {
        InProcessRealm.Subscriber subscriber = find(listener);
        if (subscriber != null) {
            subscriber.release();
        }
    }

    private InProcessRealm.Subscriber find(nEventListener listener) {
        for (InProcessRealm.Subscriber subscriber : store.subscribers) {
            if (subscriber.session == session && subscriber.listener == listener) {
                return subscriber;
            }
        }
        return null;
    }
}
