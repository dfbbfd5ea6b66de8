/*
 * Reads a queue through an asynchronous transactional reader and offers each event to the call
 * listeners registered on it. start() creates the reader, routing events either through a fragment
 * reader over a compress reader or straight to this object. It passes the selector when it is not
 * empty or null, and close() destroys the reader. In go, each matching listener causes the event
 * to be committed on the reader and acknowledged before it is delivered. One-shot listeners are
 * closed and unregistered after delivery.
 */
package com.hcl.onetestapi.wm.um.com;

import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventCompressReader;
import com.pcbsys.nirvana.client.nConsumeEventFragmentReader;
import com.pcbsys.nirvana.client.nEventListener;
import com.pcbsys.nirvana.client.nQueue;
import com.pcbsys.nirvana.client.nQueueAsyncTransactionReader;
import com.pcbsys.nirvana.client.nQueueReaderContext;

import java.util.logging.Level;

public final class ConsumerQueue extends DefaultConsumer implements nEventListener {
    private final nQueue queue;
    private final String selector;
    /**
     * Null until start succeeds, and again after close destroys it; go commits through it.
     */
    private nQueueAsyncTransactionReader reader;
    private nConsumeEventFragmentReader fragReader;
    private boolean isFragmented = false;
    /**
     * Window value passed to every nQueueReaderContext built in start.
     */
    private final int PEEK_WINDOW = 5000;

    ConsumerQueue(final nQueue queue, final boolean isFragmented, final String selector) {
        this.queue = queue;
        this.selector = selector;
        this.isFragmented = isFragmented;
    }

    @Override
    public synchronized void start() {
        // start() does nothing while started. If creating the reader fails, the error is logged,
        // reader stays null and the consumer is marked not started again, so the next start tries
        // again.
        if (isStarted()) {
            return;
        }

        super.start();

        try {
            final nConsumeEventCompressReader compReader = new nConsumeEventCompressReader(this);
            fragReader = new nConsumeEventFragmentReader(compReader);
            if (!StringUtils.isEmptyOrNull(selector)) {
                if (isFragmented) {
                    reader = queue.createAsyncTransactionalReader(
                        new nQueueReaderContext(fragReader, selector, PEEK_WINDOW));
                } else {
                    reader = queue.createAsyncTransactionalReader(
                        new nQueueReaderContext(this, selector, PEEK_WINDOW));
                }
            } else {
                if (isFragmented) {
                    reader = queue.createAsyncTransactionalReader(
                        new nQueueReaderContext(fragReader, PEEK_WINDOW));
                } else {
                    reader = queue.createAsyncTransactionalReader(
                        new nQueueReaderContext(this, PEEK_WINDOW));
                }
            }
        } catch (final Exception e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            isStarted = false;
        }
    }

    @Override
    public synchronized void close() {
        if (isClosed()) {
            return;
        }

        super.close();

        try {
            // reader is set to null only if both destroy calls return without throwing; a failure
            // is logged and close still completes.
            nQueue.destroyReaderLocally(reader);
            nQueue.destroyReader(reader);
            reader = null;
        } catch (final Exception e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void go(final nConsumeEvent event) {
        // Events that arrive while not started or after close are neither committed nor
        // acknowledged.
        if (!super.isStarted() || isClosed()) {
            return;
        }

        for (final ICallListener listener : getCallListeners()) {
            if (listener.match(event)) {
                try {
                    final boolean ACK_PREVIOUS = false;
                    // commit only this event, not the ones received before it
                    reader.commit(event.getEventID(), ACK_PREVIOUS);
                    event.ack();
                } catch (final Exception e) {
                    SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }

                listener.processMessage(event);

                // Later events are then no longer offered to that listener by this consumer.
                if (listener.oneShot()) {
                    listener.close();
                    super.removeCallListener(listener);
                }
            }
        }
    }
}
