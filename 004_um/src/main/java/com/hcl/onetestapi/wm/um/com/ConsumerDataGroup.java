/*
 * Receives data-group events and hands each one, if its predicate accepts it, to every registered
 * call listener that matches. start() registers this consumer with the stream listener and then
 * adds the stream to the data group; close() undoes both in the same order. Matching listeners get
 * an ack, then the event, and one-shot ones are closed and unregistered afterwards.
 */
package com.hcl.onetestapi.wm.um.com;

import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nDataGroupDeletedException;
import com.pcbsys.nirvana.client.nDataGroupIsReadOnlyException;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nDataStreamListener;
import com.pcbsys.nirvana.client.nRequestTimedOutException;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSessionNotConnectedException;
import com.pcbsys.nirvana.client.nSessionPausedException;
import com.pcbsys.nirvana.client.nUnexpectedResponseException;

import java.util.function.Predicate;
import java.util.logging.Level;

public final class ConsumerDataGroup extends DefaultConsumer implements nDataStreamListener {
    private final nDataGroup dataGroup;
    private final nDataStream stream;
    /**
     * Stream listener this consumer registers itself with in start and leaves in close.
     */
    private final SAGUMDataStreamListener listener;
    private final Predicate<nConsumeEvent> predicate;

    ConsumerDataGroup(nDataGroup dataGroup, nDataStream stream, SAGUMDataStreamListener listener,
        Predicate<nConsumeEvent> predicate) {
        this.dataGroup = dataGroup;
        this.stream = stream;
        this.listener = listener;
        this.predicate = predicate;
    }

    @Override
    public synchronized void start() {
        if (isStarted()) {
            return;
        }

        super.start();

        try {
            listener.addCallListener(this);
            dataGroup.add(stream);
        } catch (final nSecurityException | nRequestTimedOutException | nSessionPausedException
            | nSessionNotConnectedException | nDataGroupDeletedException | nDataGroupIsReadOnlyException
            | nUnexpectedResponseException e) {
            // Here a failure is only logged and the started state set by super.start() is not
            // reset, so a later start returns at once without retrying.
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public synchronized void close() {
        if (isClosed()) {
            return;
        }

        super.close();

        try {
            listener.removeCallListener(this);
            dataGroup.remove(stream);
        } catch (final Exception e) {
            SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void onMessage(final nConsumeEvent event) {
        // The predicate, which ConsumerFactory builds from the group name, filters events before
        // any listener sees them.
        if (!super.isStarted() || isClosed() || !predicate.test(event)) {
            return;
        }

        for (ICallListener listener : getCallListeners()) {
            if (listener.match(event)) {
                try {
                    event.ack();
                } catch (final Exception e) {
                    SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }

                listener.processMessage(event);

                if (listener.oneShot()) {
                    listener.close();
                    super.removeCallListener(listener);
                }
            }
        }
    }
}
