/*
 * Subscribes to an nChannel and fans each received event out to the call listeners registered on
 * it. start() builds a compress reader over this object and a fragment reader over that. It then
 * subscribes either the fragment reader or this object directly, passing the selector when it is
 * not empty or null. close() unsubscribes the same object, and incoming events arrive in go, which
 * passes each one to every registered listener that matches it.
 */
package com.hcl.onetestapi.wm.um.com;

import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAlreadySubscribedException;
import com.pcbsys.nirvana.client.nChannelNotFoundException;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventCompressReader;
import com.pcbsys.nirvana.client.nConsumeEventFragmentReader;
import com.pcbsys.nirvana.client.nEventListener;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nRequestTimedOutException;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSelectorParserException;
import com.pcbsys.nirvana.client.nSessionNotConnectedException;
import com.pcbsys.nirvana.client.nSessionPausedException;
import com.pcbsys.nirvana.client.nUnexpectedResponseException;

import java.util.logging.Level;

public final class ConsumerChannel extends DefaultConsumer implements nEventListener {
    private final nChannel channel;
    private final String selector;
    /**
     * Built anew on every start and kept so that close can remove the same subscriber that start
     * added.
     */
    private nConsumeEventFragmentReader fragReader;
    private boolean isFragmented = false;

    public ConsumerChannel(final nChannel channel, final boolean isFragmented, final String selector) {
        this.channel = channel;
        this.selector = selector;
        fragReader = null;
        this.isFragmented = isFragmented;
    }

    @Override
    public synchronized void start() {
        // start() does nothing while started. A failed subscription is logged and the consumer is
        // marked not started again, so the next start tries again.
        if (isStarted()) {
            return;
        }

        super.start();

        try {
            // The fragment reader wraps the compress reader, which wraps this object, so in
            // fragmented mode events pass through both readers before reaching go.
            final nConsumeEventCompressReader compReader = new nConsumeEventCompressReader(this);
            fragReader = new nConsumeEventFragmentReader(compReader);

            if (!StringUtils.isEmptyOrNull(selector)) {
                if (isFragmented) {
                    channel.addSubscriber(fragReader, selector);
                } else {
                    channel.addSubscriber(this, selector);
                }
            } else {
                if (isFragmented) {
                    channel.addSubscriber(fragReader);
                } else {
                    channel.addSubscriber(this);
                }
            }
        } catch (final nIllegalArgumentException | nSecurityException | nChannelNotFoundException
            | nChannelAlreadySubscribedException | nSessionNotConnectedException | nRequestTimedOutException
            | nUnexpectedResponseException | nSessionPausedException | nSelectorParserException e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            isStarted = false;
        }
    }

    @Override
    public synchronized void close() {
        if (isClosed()) {
            return;
        }

        // An unsubscribe failure is only logged; close still returns normally.
        super.close();

        try {
            if (isFragmented) {
                channel.removeSubscriber(fragReader);
            } else {
                channel.removeSubscriber(this);
            }
        } catch (final nIllegalArgumentException | nSessionPausedException | nSessionNotConnectedException
            | nRequestTimedOutException | nUnexpectedResponseException e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void go(final nConsumeEvent event) {
        // Events are dropped when the consumer is not started or is already closed.
        if (!super.isStarted() || isClosed()) {
            return;
        }

        for (final ICallListener listener : getCallListeners()) {
            if (listener.match(event)) {
                try {
                    // The event is acknowledged once per matching listener, so it may be acked
                    // several times when several listeners match. An ack failure is logged and the
                    // listener still gets the event.
                    event.ack();
                } catch (final Exception e) {
                    SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }

                listener.processMessage(event);

                // One-shot listeners are closed and unregistered right after their delivery, so
                // later events are not offered to them by this consumer.
                if (listener.oneShot()) {
                    listener.close();
                    super.removeCallListener(listener);
                }
            }
        }
    }
}
