// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a queue reader whose events stay its own until it commits them.
package com.pcbsys.nirvana.client;

import java.util.TreeMap;

public class nQueueAsyncTransactionReader extends InProcessRealm.Hold {
    private final InProcessRealm.Queue queue;
    final nEventListener listener;
    private final EventSelector selector;
    private final int window;
    // Delivered and not yet committed, by event id; guarded by the queue.
    final TreeMap<Long, nConsumeEvent> inFlight = new TreeMap<>();

    nQueueAsyncTransactionReader(nSession session, InProcessRealm.Queue queue, nQueueReaderContext context, EventSelector selector) {
        super(session);
        this.queue = queue;
        this.listener = context.listener;
        this.selector = selector;
        this.window = context.window;
    }

    boolean canTake(nConsumeEvent event) {
        return outlet.isOpen() && inFlight.size() < window && selector.matches(event);
    }

    /** Takes the event off the queue for good; with ackPrevious, the ones delivered before it as well. */
    public void commit(long eventId, boolean ackPrevious) {
        queue.commit(this, eventId, ackPrevious);
    }

    @Override
    void detach() {
        queue.remove(this);
    }
}
