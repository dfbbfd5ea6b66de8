/*
 * Gives a single call listener its own reader on a queue, in a session multiplexed from the
 * caller's, instead of a shared consumer. The constructor opens that session and looks the queue
 * up again by name in it. start() creates the transactional reader and then starts the wrapped
 * listener. close() destroys the reader, closes the session and closes the wrapped listener. Each
 * event reaching go is committed and acknowledged only if the wrapped listener matches it, then
 * delivered, and a one-shot wrapped listener causes the whole reader to be closed after its first
 * event.
 */
package com.hcl.onetestapi.wm.um.com;

import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventCompressReader;
import com.pcbsys.nirvana.client.nConsumeEventFragmentReader;
import com.pcbsys.nirvana.client.nEventListener;
import com.pcbsys.nirvana.client.nQueue;
import com.pcbsys.nirvana.client.nQueueAsyncTransactionReader;
import com.pcbsys.nirvana.client.nQueueReaderContext;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionFactory;

import java.util.logging.Level;

public final class ConsumerQueueListener implements ICallListener, nEventListener {
    private nQueue queue;
    private final String selector;
    private nQueueAsyncTransactionReader reader;
    private nConsumeEventFragmentReader fragReader;
    private boolean isFragmented = false;
    private final int PEEK_WINDOW = 5000;
    private final ICallListener listener;
    private boolean started = false;//start/stop must be idempotent
    /**
     * Once set, both start and close return immediately, so a closed instance is never restarted.
     */
    private boolean closed = false;
    private nSession session;

    public ConsumerQueueListener(
        final nSession initialSession,
        final nQueue queue,
        final boolean isFragmented,
        final String selector,
        final ICallListener listener) {

        this.selector = selector;
        this.isFragmented = isFragmented;
        this.listener = listener;

        try {
            // A failure here is only logged; the constructor still completes.
            this.session = nSessionFactory.createMultiplexed(initialSession);
            this.session.init();
            this.queue = SAGUMnChannelUtil.extractQueue(queue.getName(), this.session);
        } catch (final Exception e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public synchronized void start() {
        if (started || closed) {
            return;
        }

        // Marked started before the reader is created, so a failed creation is logged and not
        // retried by a later start; the wrapped listener is started either way.
        started = true;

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
        }

        listener.start();
        SAGUMLogger.getLogger().log(Level.FINE,
            "ConsumerQueueListener started for " + queue.getName() + " " + this);
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }

        closed = true;

        try {
            nQueue.destroyReaderLocally(reader);
            nQueue.destroyReader(reader);
            reader = null;
            // The session is closed only if both reader calls succeed; otherwise it stays open and
            // the error is logged.
            nSessionFactory.close(this.session);
        } catch (final Exception e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        // The wrapped listener is closed even when destroying the reader or closing the session
        // fails.
        listener.close();
        SAGUMLogger.getLogger().log(Level.FINE,
            "ConsumerQueueListener stopped for " + queue.getName() + " " + this);
    }

    /**
     * Synchronized with start(): an event the new reader hands over at once waits until the reader is
     * set and the wrapped listener started, instead of being rejected and left uncommitted.
     */
    @Override
    public synchronized void go(final nConsumeEvent event) {
        // Events the wrapped listener rejects are neither committed nor acknowledged, only logged
        // at FINE level.
        if (listener.match(event)) {
            try {
                final boolean ACK_PREVIOUS = false;
                // commit only this event, not the ones received before it
                reader.commit(event.getEventID(), ACK_PREVIOUS);
                event.ack();
                SAGUMLogger.getLogger().log(Level.FINE,
                    "ConsumerQueueListener matched for " + queue.getName() + " " + this);
            } catch (final Exception e) {
                SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }

            listener.processMessage(event);

            // After a one-shot delivery the reader and its session are torn down too, so no
            // further queue events reach this instance.
            if (listener.oneShot()) {
                listener.close();
                this.close();
            }
        } else {
            SAGUMLogger.getLogger().log(Level.FINE,
                "ConsumerQueueListener ! matched " + queue.getName() + " " + this);
        }
    }

    @Override
    public void processMessage(nConsumeEvent event) {
        // Delivery happens in go instead; this method and the three below always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean oneShot() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean match(nConsumeEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DefaultConsumer boundTo() {
        throw new UnsupportedOperationException();
    }
}
