package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.config.Config;
import com.ghc.eventmonitor.DefaultUnmaskedMonitorEvent;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventControllers;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.UnmaskedMonitorEvent;
import com.ghc.utils.GHDate;
import com.hcl.onetestapi.wm.um.SAGUMFormatter;
import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.SAGUMTransportListener;
import com.hcl.onetestapi.wm.um.com.ConnectionFactory;
import com.hcl.onetestapi.wm.um.com.ConsumerFactory;
import com.hcl.onetestapi.wm.um.com.DefaultConsumer;
import com.hcl.onetestapi.wm.um.com.ICallListener;
import com.hcl.onetestapi.wm.um.com.ICallListenerFactory;
import com.hcl.onetestapi.wm.um.com.IPublisher;
import com.hcl.onetestapi.wm.um.com.PredicateFactory;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStream;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMOperationUtil;
import com.pcbsys.nirvana.client.nConsumeEvent;

import java.text.MessageFormat;
import java.util.Date;
import java.util.function.Predicate;
import java.util.logging.Level;

/**
 * This class bind the destination monitoring and the formatting before
 * triggering.
 * 
 * @see ICallListener
 * 
 */
class SAGUMMonitor {
	// TODO: Verify use cases about ReplyTo concern (what we monitor and what we
	// record).
	private final String monitorId;
	private final SAGUMTransport sagumTransport;
	private final SAGUMRecorder sagumRecorder;

	private final Config configuration;
	private final MonitorEventListener monitorEventListener;

	private final DirectionType currentDirection;

	private final String targetType;
	private final String targetName;
	private final String targetSuffix;

	private final SAGUMFormatter formatter;
	private final String proxyName;
	private final String selector; // Filter Message

	/**
	 * Null until start() builds the consumer, and null again after stop(). It also stays null if
	 * building the consumer fails.
	 */
	private ICallListener callConsumer = null;

	private boolean isStarted = false;

	// Create LocalVariables outside.
	// This need to be cleaner later.
	// But for now because there is a problem if we pass in this scope is useful
	// to have them to be updated to handle on the notification before triggers
	// the event.
	private String replyToType = "";
	/**
	 * The transport listener writes these for each message just before recordEvent reads them, so
	 * that order must be kept. replyToType is cleared for each message and only set again when it
	 * carries a non-blank reply-to.
	 */
	private String replyToName = "";

	/**
	 * The constructor does not start consuming. The recorder calls start() after adding the
	 * monitor to its list.
	 */
	SAGUMMonitor(SAGUMRecorder theRecorder, String sMonitorId, SAGUMTransport sagumTransport, Config config,
			MonitorEventListener monitorEventListener, DirectionType sCurrentDirection, String sTargetType,
			String sTargetName) {
		this.isStarted = false; // Not automatically set to start
		formatter = new SAGUMFormatter();
		this.sagumRecorder = theRecorder;
		this.monitorId = sMonitorId;
		this.sagumTransport = sagumTransport;
		this.configuration = config;
		this.monitorEventListener = monitorEventListener;
		this.currentDirection = sCurrentDirection;
		// Update both type for the Publisher AND Subscriber.
		this.targetType = sTargetType;
		this.targetName = sTargetName;
		// The monitor consumes from targetName plus this suffix and republishes to the plain
		// targetName. For example, target "orders" is read from "orders" + suffix.
		targetSuffix = SAGUMRecordingUtil.getRecordingSuffix(sagumTransport);

		/* <targetName> + suffix */
		proxyName = sTargetName + targetSuffix;

		selector = ""; // Select message to monitor
	}

	String getTargetName() {
		return this.targetName;
	}

	/**
	 * Stops the current monitor. For a particular monitor, there could be only
	 * one running at the same time.
	 */
	synchronized void stop() {
		// Repeated calls are no-ops.
		if (!isStarted) {
			return; // Do nothing
		}
		isStarted = false;
		// stop the consumer
		if (callConsumer != null) {
			callConsumer.close();
			callConsumer = null;
		}
	}

	/**
	 * Starts the current monitor. For a particular monitor, there could be only
	 * one running at the same time. This variable will run if the monitor is
	 * not already running. Otherwise, no new monitor will be added.
	 */
	synchronized void start() {
		// checkTarget runs before isStarted is set. If it throws, the monitor stays stopped and
		// start() can be called again.
		if (isStarted) {
			// 'Already Started' ... do nothing
			return;
		}

		// Demand Creation of Object (if not exist)
		// This may happen to be a Shared Object
		SAGUMRecordingUtil.checkTarget(sagumTransport, this.targetType, this.proxyName);

		// From here the monitor counts as started, even if starting the consumer fails below. If
		// building it fails, the flag is cleared again and the error is thrown, as checkTarget's is.
		isStarted = true;

		// Enhance Recording ... Notify with A3Message BEFORE it goes to Builder
		// Therefore the notification will be Enhanced with all the necessary
		// information.
		try {
			final SAGUMTransportListener transportListener = new SAGUMTransportListener() {
				@Override
				public void onMessage(TransportEvent pevent) {
					super.onMessage(pevent);
					// Raise event on the recording.
					final A3Message msg = pevent.getMessage();

					// ============ Successfully Retrieve ... RETRIEVE
					// REPLY-TO INFORMATION ==============
					replyToName = getReplyTo(msg);
					replyToType = "";

					// A missing or blank reply-to skips the reply monitor, but the message is
					// still recorded and republished.
					if (replyToName != null && !replyToName.trim().isEmpty()) {
						// Try to find the type of 'ReplyTo' reference.
						replyToType = SAGUMRecordingUtil.findTargetType(sagumTransport, targetType, replyToName);

						/* Handle the 'ReplyTo' ONLY if we find the reference */
						if (replyToType == null || replyToType.trim().isEmpty()) {
							// Ignore this condition,
							// Publish what we listen, without a defined
							// 'ReplyTo'
							// reference.
						} else {
							// addMonitor returns early if this reply target is already monitored
							// under monitorId. In that case this clone is discarded and the first
							// reply monitor keeps its correlation values.
							try {
								// Setting up
								final Config replyConfig = configuration.clone();
								// Appends the suffix to ReplyToName on msg itself. The republished
								// message therefore asks for replies on the reply target's proxy,
								// which the monitor added next consumes.
								wrapReplyTo(msg, replyConfig);

								// Record this information in the MonitorId
								// indicated.
								sagumRecorder.addMonitor(monitorId, replyConfig, monitorEventListener,
										SAGUMRecordingUtil.replyDirection(currentDirection), replyToType, replyToName);

							} catch (Exception e) {
								SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
								e.printStackTrace();
							}
						}
					}

					// Record the Message before Publishing it.
					recordEvent(msg);

					// ========= Publishing the event (with its modifications
					// first)
					// notice the encoded suffix of 'ReplyToName'

					if (isFirstOccurence(pevent)) {
						// Republishes only while this listener has not met an event already marked
						// as processed. Recording above happens either way.
						publishEvent(msg);
					}
				}
			};

			// In correlation mode, only events matching the reception predicate built from
			// configuration are handled. Otherwise every event on the proxy is handled.
			this.callConsumer = createCallConsumer(
					new SAGUMSessionStream(sagumTransport.getAndCreateAsRequiredConnection(),
							sagumTransport.getTransportDataStream()),
					SAGUMRecordingUtil.useCorrelationMode(sagumTransport) ? PredicateFactory.getReceptionPredicate(configuration)
							: PredicateFactory.ALWAYS_TRUE,
					formatter, sagumTransport.getID(),
					// ********** Converting to A3 Design ... listening
					// message from SAGUM transport, to
					// become A3 Messages *************
					transportListener);
		} catch (Exception ex) {
			SAGUMLogger.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			ex.printStackTrace();
			isStarted = false;
			throw new RuntimeException(ex.getMessage(), ex);
		}

		try {
			this.callConsumer.start();
		} catch (Exception ex) {
			SAGUMLogger.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}

	// -------------- Main method of the class ----------------

	private final ICallListener createCallConsumer(final SAGUMSessionStream sessionStream,
			final Predicate<nConsumeEvent> match, final MessageFormatter messageFormatter, final String transportId,
			final TransportListener listener) throws Exception {
		// Structure of Call Consumer
		final ConsumerFactory consumerFactory = new ConsumerFactory(sessionStream.getSession(),
				sessionStream.getStream(), sagumTransport.getDataStreamListener(), false);
		// The consumer factory calls this to build the listener, and the listener registers itself
		// with the consumer in its constructor.
		final ICallListenerFactory callListenerFactory = new ICallListenerFactory() {
			@Override
			public ICallListener construct(final DefaultConsumer sagumConsumer) {
				return new SAGUMRecordingCallListener(match, messageFormatter, transportId, listener, sagumConsumer);
			}
		};

		// Subscribes to proxyName, while publishEvent sends to targetName.
		return consumerFactory.create(sagumTransport, SAGUMOperationUtil.getTargetType(this.targetType), selector, proxyName, // get
																															// Aliased
																															// Name
																															// target
				callListenerFactory);
	}

	// ----------------- Record Message --------------------

	private void recordEvent(final A3Message msg) {
		// Act as a clone
		final A3Message newMsg = new A3Message(msg.getHeader().clone(), msg.getBody().clone());

		// In the SAGUMEditor (ConfigEnabled) then it uses two forms Publish
		// and subscribe of the advanced properties ... and this is the case
		// where
		// it will update internally to the original Configuration
		if (SAGUMRecordingUtil.isOperationDefined(configuration)) {
			// Values found just for reference
			final String subscribeTargetName = SAGUMRecordingUtil.getOperationTransactionValue(configuration,
					"SubscribeTargetName");
			// When the configuration defines an operation, these four values are copied from it.
			// On reception the publish and subscribe sides are swapped, so the recorded
			// PublishTarget is the configured SubscribeTarget and the other way round.
			final String subscribeTarget = SAGUMRecordingUtil.getOperationTransactionValue(configuration,
					"SubscribeTarget");

			final String publishTargetName = SAGUMRecordingUtil.getOperationTransactionValue(configuration,
					"PublishTargetName");
			final String publishTarget = SAGUMRecordingUtil.getOperationTransactionValue(configuration,
					"PublishTarget");

			// On Reception the mapping is done between the XXXTARGET
			// instead of XXXSUBSCRIBE and XXXPUBLISH
			if (SAGUMRecordingUtil.isReceptionDirection(currentDirection)) {
				// Example: 'Publish Target' = ".."
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTargetName", subscribeTargetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTarget", subscribeTarget);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTargetName", publishTargetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTarget", publishTarget);
			} else {
				// Sent Direction
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTargetName", publishTargetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTarget", publishTarget);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTargetName", subscribeTargetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTarget", subscribeTarget);
			}

		}
		// If the target is not generated at dynamic mode, always make sure to
		// match
		// if it is 'Sent' or 'Received' against the indicated.
		else {
			// Without an operation, this monitor's target fills the side matching the direction
			// and the reply-to fills the other side. replyToName is null here when the message had
			// no reply-to.
			if (SAGUMRecordingUtil.isReceptionDirection(currentDirection)) {
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTargetName", targetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTarget", targetType);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTargetName", this.replyToName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTarget", replyToType);
			} else {
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTargetName", targetName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublishTarget", targetType);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTargetName", this.replyToName);
				SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeTarget", replyToType);
			}
		}

		// The ids are read from the original msg, and any missing id is left unset.
		if (SAGUMRecordingUtil.useCorrelationMode(this.sagumTransport)) {
			if (SAGUMRecordingUtil.isCorrelationIdMode(this.sagumTransport)) {
				final String correlationId = SAGUMRecordingUtil.getCorrelationId(msg);
				if (correlationId != null) {
					// Setting the value of CorrelationID
					SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeCorrelationId", correlationId);
				}
			}
			if (SAGUMRecordingUtil.isMessageIdMode(this.sagumTransport)) {
				final String messageId = SAGUMRecordingUtil.getMessageId(msg);
				if (messageId != null) {
					// Setting the value of MessageID
					SAGUMRecordingUtil.setTransactionProperty(newMsg, "SubscribeMessageId", messageId);
				}
			}
		}

		// *************************************************************************
		// Note the 'Recording' shield does not implement message cancelling on
		// merging shared sections. 'ReplyTo' should be strictly managed in its
		// correct form. For example, in a perfect test session it should not
		// dynamically
		// change its "ReplyTo" target by its publisher. This is an undefined
		// behavior.
		// Then, the 'key' where recording will take its values is up to the
		// last value that took place in the transaction/method.
		// *************************************************************************
		final MessageField replyToField = SAGUMRecordingUtil.getAttributeField(newMsg, "ReplyToName");
		// Strip the recording suffix from the ReplyToName value
		if (replyToField != null) {
			// targetSuffix is used as a regular expression anchored at the end, so only a trailing
			// suffix is removed. For example, "replies" + suffix is recorded as "replies", which
			// undoes wrapReplyTo on the recorded copy.
			Object replyToFieldValue = replyToField.getValue();
			if (replyToFieldValue instanceof String) {
				replyToFieldValue = ((String) replyToFieldValue).replaceAll(this.targetSuffix + "$", "");
				replyToField.setValue(replyToFieldValue);
			}
		}

		// TODO: If not first occurrence send only source information
		// (partially recording) to avoid duplication (reflexive definition
		// between
		// publisher and subscriber), within Properties of Attributes.
		// PublishCompression, etc.

		/* Set the information for the Publisher properties */

		// Note: Since SAGUM can't determine (from some configuration) if the
		// Publisher Subject configured is indeed dynamic.
		// Later one will save it if it is indeed required or not.
		final boolean compression = SAGUMRecordingUtil.getCompression(sagumTransport);
		final int compressionSize = SAGUMRecordingUtil.getCompressionSize(sagumTransport);
		final boolean generateSubjectName = SAGUMRecordingUtil.getGenerateSubject(sagumTransport);
		// ONLY DataGroup does take in account its PublisherName
		final String publisherName = (generateSubjectName && "DataGroup".equals(targetType))
				? SAGUMRecordingUtil.getPublisherSubject(sagumTransport) : "";

		// Publisher Compression
		// Publisher CompressionSize
		// Generate Subject Name
		// Publisher Name is defined when GenerateSubject is defined with the
		// applying logic
		// (only for 'DataGroup-Published' sourced)

		SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublisherCompression", String.valueOf(compression));
		SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublisherCompressionSize",
				String.valueOf(compressionSize));
		SAGUMRecordingUtil.setTransactionProperty(newMsg, "GenerateSubjectName",
				String.valueOf(generateSubjectName));

		// PublisherName is set only for a DataGroup target with subject generation on and a
		// non-empty subject.
		if (publisherName != null && !publisherName.isEmpty()) {
			SAGUMRecordingUtil.setTransactionProperty(newMsg, "PublisherName", publisherName);
		}

		// With no listener, the properties are still computed but no event is raised.
		if (monitorEventListener != null) {
			final Date dateTime = GHDate.createDateTime();
			final UnmaskedMonitorEvent event = new DefaultUnmaskedMonitorEvent(newMsg,
					MessageFormat.format(GHMessages.SAGUMMonitorEvent_description, this.targetName), dateTime.getTime(),
					SAGUMRecordingUtil.getCorrelationId(newMsg), currentDirection);
			monitorEventListener.eventReceived(EventControllers.NONE, this.monitorId, event);
		}
	}

	// --------------- Publish Message ---------------------

	private void publishEvent(final A3Message msg) {
		try {
			// Publish settings are read from the transport on every message, not cached.
			final boolean compression = SAGUMRecordingUtil.getCompression(sagumTransport);
			final int compressionSize = SAGUMRecordingUtil.getCompressionSize(sagumTransport);
			final boolean generateSubjectName = SAGUMRecordingUtil.getGenerateSubject(sagumTransport);
			// ONLY DataGroup does take in account its PublisherName
			String publisherName = (generateSubjectName && "DataGroup".equals(targetType))
					? SAGUMRecordingUtil.getPublisherSubject(sagumTransport) : "";

			// Ensures publish always receives a non-null name.
			if (publisherName == null) {
				// If is not defined fall back to an empty name
				publisherName = "";
			}

			// msg is compiled after wrapReplyTo has run, so the republished event carries the
			// suffixed reply-to.
			final nConsumeEvent compiledEvent = (nConsumeEvent) this.formatter.compile(msg);

			// Retrieve connection object and publisher (reuse it)
			final IPublisher publisherSession = ConnectionFactory.getConnection(sagumTransport.getAndCreateAsRequiredConnection())
					.getPublisher();

			// Sends to the real targetName, not proxyName.
			publisherSession.publish(SAGUMOperationUtil.getTargetType(this.targetType), this.targetName, compression,
					compressionSize, generateSubjectName, publisherName, compiledEvent);

		} catch (Exception ex) {
			// A failed publish is logged, and the message is not sent again.
			SAGUMLogger.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}

	// ----- Leveraging Delegator ---------------------

	// Method to know the consumer behavior before trigger the 'Recording' event
	private boolean isFirstOccurence(final TransportEvent event) {
		// Events from any other source count as not first, so they are never republished.
		if (event.getSource() instanceof SAGUMRecordingCallListener) {
			return ((SAGUMRecordingCallListener) event.getSource()).isFirstOccurence();
		}
		return false;
	}

	/**
	 * Returns null for a missing field, a non-String value or a blank string.
	 */
	private String getReplyTo(final A3Message msg) {
		// ReplyTo Name
		final MessageField replyToField = SAGUMRecordingUtil.getAttributeField(msg, "ReplyToName");

		if (replyToField != null) {
			final Object replyToObject = replyToField.getValue();
			if (replyToObject instanceof String && !((String) replyToObject).trim().isEmpty()) {
				// Return the target name variable.
				return (String) replyToObject;
			}
		}

		// Return null if no valid entry path.
		return null;
	}

	// Add/Include suffix to the ReplyToName property.
	private void wrapReplyTo(final A3Message msg, final Config config) {
		// ********************* ReplyTo *********************

		// ***************************************************
		// Note that ONLY TARGET THROUGH 'Message' ... not through a
		// previous correlation would apply this wrapper (not on the
		// recording).
		// The builder, DOES not traceback previous associations.
		// We must keep in mind, the builder generates a non-dynamic code
		// (based on actions defined through a 'recording' session).
		// This is intentional in order to avoid ambiguous behaviors
		// marked with the runtime exceptions.
		// ***************************************************
		final MessageField replyToField = SAGUMRecordingUtil.getAttributeField(msg, "ReplyToName");

		if (replyToField != null) {
			Object replyToFieldValue = replyToField.getValue();
			if (replyToFieldValue instanceof String) {
				// For example, "replies" becomes "replies" + suffix, which is the proxy name the
				// reply monitor consumes.
				replyToFieldValue = ((String) replyToFieldValue + this.targetSuffix);
				replyToField.setValue(replyToFieldValue);
			}
		}

		// ********************* CorrelationId / MessageId *********
		if (SAGUMRecordingUtil.useCorrelationMode(this.sagumTransport)) {
			// These values are written into the cloned config, not the message. In correlation
			// mode that config builds the reply monitor's reception predicate.
			if (SAGUMRecordingUtil.isCorrelationIdMode(this.sagumTransport)) {
				final String correlationId = SAGUMRecordingUtil.getCorrelationId(msg);
				if (correlationId != null) {
					// Setting the value of CorrelationID
					SAGUMRecordingUtil.setTransactionProperty(config, "SubscribeCorrelationId", correlationId);
				}
			}
			if (SAGUMRecordingUtil.isMessageIdMode(this.sagumTransport)) {
				final String messageId = SAGUMRecordingUtil.getMessageId(msg);
				if (messageId != null) {
					// Setting the value of MessageID
					SAGUMRecordingUtil.setTransactionProperty(config, "SubscribeMessageId", messageId);
				}
			}
		}
	}
}
