package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.com.DefaultConsumer;
import com.hcl.onetestapi.wm.um.com.ICallListener;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.function.Predicate;
import java.util.logging.Level;

/**
 * This implements the event notification for the recording of the messages
 * sent by the publisher
 * 
 * <p>
 * This class hosts the necessary {@link A3Message} information to be loaded and
 * process before forwarding it through the {@link com.ghc.a3.a3core.TransportListener}
 * </p>
 */
class SAGUMRecordingCallListener implements ICallListener {
	private final Predicate<nConsumeEvent> match;
	private final MessageFormatter messageFormatter;
	private final String transportId;
	private final TransportListener transportListener;
	private final DefaultConsumer sagumConsumer;

	private volatile boolean isStarted = false;
	private volatile boolean isClosed = false;
	/**
	 * Once cleared, this flag is never set back to true for this listener.
	 */
	private boolean firstOccurence = true; // Default is first occurrence
	private static final String IS_PROCESSED = "consume_event_message_is_already_processed";

	/**
	 * Defines the recording parameters of the current {@link DefaultConsumer}
	 * implementation.
	 * 
	 * @param match
	 * @param messageFormatter
	 * @param transportId
	 * @param transportListener
	 * @param sagumConsumer
	 */
	SAGUMRecordingCallListener(final Predicate<nConsumeEvent> match, final MessageFormatter messageFormatter,
			final String transportId, final TransportListener transportListener, final DefaultConsumer sagumConsumer) {
		this.match = match;
		this.messageFormatter = messageFormatter;
		this.transportId = transportId;
		this.transportListener = transportListener;
		this.sagumConsumer = sagumConsumer;
		// Constructing the listener attaches it to the consumer, and close() detaches it.
		sagumConsumer.addCallListener(this);

	}

	/** {@inheritDoc} */
	@Override
	public void processMessage(final nConsumeEvent event) {
		A3Message a3Message = null;
		try {

			// Search for the Properties indicated value
			// using IS_PROCESSED as a key
			if (event.getProperties().containsKey(IS_PROCESSED)) {
				// RESET FLAG IS_PROCESSED
				firstOccurence = false;
				// Remove from the properties the IS_PROCESSED key
				event.getProperties().remove(IS_PROCESSED);
			}
			// Generate a A3Message from the parsing of the event
			a3Message = messageFormatter.decompile(event);
		} catch (GHException e) {
			SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// Mark the event as already processed
			event.getProperties().put(IS_PROCESSED, true);
		}

		// Notify the other transport Listener
		final TransportEvent transportEvent = new TransportEvent(this, a3Message, transportId);

		transportListener.onMessage(transportEvent);

	}

	/** {@inheritDoc} */
	@Override
	public boolean match(final nConsumeEvent event) {
		// Nothing matches before start() or after close().
		if (isStarted && !isClosed) {
			return match.test(event);
		}

		return false; // Default action
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void start() {
		isStarted = true;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void close() {
		sagumConsumer.removeCallListener(this);
		isClosed = true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean oneShot() {
		// The listener stays registered for every message rather than being dropped after one.
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public DefaultConsumer boundTo() {
		return sagumConsumer;
	}

	/**
	 * Flag that indicates if this was the first reception of the message.
	 * 
	 * @return <code>true</code>, if is the first occurrence of the message
	 *         processing, <code>false</code> if the message had already been
	 *         processed.
	 */
	public boolean isFirstOccurence() {
		return firstOccurence;
	}
}
