/*
 * Links one consumer to one transport listener. Each event the consumer offers is first checked by
 * match, which passes only after start() has been called, before close(), and when the predicate
 * accepts the event. processMessage then decodes the event with the formatter and hands it to the
 * listener as a TransportEvent carrying the transport id. The listener registers itself with its
 * consumer in the constructor and removes itself on close. A one-shot listener closes itself after
 * its first delivered event.
 */
package com.hcl.onetestapi.wm.um.com;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.function.Predicate;
import java.util.logging.Level;

public class CallListener implements ICallListener {
    protected final MessageFormatter getFormatter() {
        return formatter;
    }

    protected final String getTransportId() {
        return transportId;
    }

    protected final TransportListener getListener() {
        return listener;
    }

    public static final boolean ONE_SHOT = true;
    private final MessageFormatter formatter;
    private final String transportId;
    private final TransportListener listener;
    private final DefaultConsumer consumer;
    /**
     * Always the same consumer as the consumer field; exposed through boundTo().
     */
    private final DefaultConsumer boundTo;
    private final boolean oneShot;
    private final Predicate<nConsumeEvent> match;

    public CallListener(final Predicate<nConsumeEvent> predicate,
                        final MessageFormatter formatter,
                        final String transportId,
                        final TransportListener listener,
                        final DefaultConsumer consumer,
                        final boolean oneShot) {
        this.match = predicate;
        this.formatter = formatter;
        this.transportId = transportId;
        this.listener = listener;
        this.consumer = consumer;
        this.boundTo = consumer;
        this.oneShot = oneShot;

        // Registered before start(), so the consumer can offer events at once, but match rejects
        // them until start() is called.
        consumer.addCallListener(this);
    }

    @Override
    public void processMessage(final nConsumeEvent event) {
        A3Message a3Msg = null;

        try {
            // If decoding fails, the error is logged and the listener still gets an event whose
            // message is null.
            a3Msg = getFormatter().decompile(event);
        } catch (final GHException e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        final TransportEvent evt = new TransportEvent(this,
                a3Msg,
                getTransportId());

        getListener().onMessage(evt);
        SAGUMLogger.getLogger().log(Level.FINE,
                "Call Listener msg from/for " + this + " " + getListener());
        if (oneShot) {
            SAGUMLogger.getLogger().log(Level.FINE, "Call Listener close" + this);
            close();
        }
    }

    @Override
    public boolean match(final nConsumeEvent event) {
        if (!isStarted() || isClosed()) {
            return false;
        }

        return match.test(event);
    }

    /**
     * Volatile because match reads the flag without the lock that start and close hold when they
     * write it.
     */
    volatile boolean isStarted = false;

    protected final boolean isStarted() {
        return isStarted;
    }

    @Override
    public synchronized void start() {
        isStarted = true;
    }

    volatile boolean isClosed = false;

    protected final boolean isClosed() {
        return isClosed;
    }

    @Override
    public synchronized void close() {
        isClosed = true;
        consumer.removeCallListener(this);
    }

    @Override
    public boolean oneShot() {
        return oneShot;
    }

    @Override
    public DefaultConsumer boundTo() {
        return boundTo;
    }
}
