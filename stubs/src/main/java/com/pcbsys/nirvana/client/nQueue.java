// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: a queue as one session sees it: push, and transactional readers.
package com.pcbsys.nirvana.client;

public class nQueue {
    private final nSession session;
    private final InProcessRealm.Queue store;

    nQueue(nSession session, InProcessRealm.Queue store) {
        this.session = session;
        this.store = store;
    }

    public String getName() {
        return store.name;
    }

    public void push(nConsumeEvent event) throws nSessionNotConnectedException {
        session.realm();
        store.push(event, session);
    }

    /** The reader gets, on its own thread, the waiting events its selector matches, each until it commits it. */
    public nQueueAsyncTransactionReader createAsyncTransactionalReader(nQueueReaderContext context)
        throws nSessionNotConnectedException, nSelectorParserException {
        EventSelector selector = EventSelector.parse(context.selector);
        nQueueAsyncTransactionReader reader = new nQueueAsyncTransactionReader(session, store, context, selector);
        store.add(reader);
        return reader;
    }

    /** Stops delivery to the reader; the events it holds stay with it until it is destroyed. */
    public static void destroyReaderLocally(nQueueAsyncTransactionReader reader) {
        if (reader != null) {
            reader.outlet.close();
        }
    }

    /** Removes the reader from the queue; the events it holds uncommitted go back to the queue. */
    public static void destroyReader(nQueueAsyncTransactionReader reader) {
        if (reader != null) {
            reader.release();
        }
    }
}
