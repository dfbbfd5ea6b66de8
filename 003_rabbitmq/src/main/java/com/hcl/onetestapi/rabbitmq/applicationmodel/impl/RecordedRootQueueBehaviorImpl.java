/*
 * Recording proxy behavior for request/reply traffic. On reception it appends the recording suffix
 * to a message's reply-to. Before forwarding, it starts a consumer on that suffixed reply queue,
 * with the unsuffixed queue as the forward target. Forwarded messages are published on the default
 * exchange with the queue name as routing key. All settings are read from the transport.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.eventmonitor.EventMonitorException;
import com.hcl.onetestapi.rabbitmq.RmqFormatter;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConnection;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueueCreationInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.recording.RmqRecordingUtils;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.io.IOException;
import java.util.Set;
import java.util.logging.Level;

public class RecordedRootQueueBehaviorImpl implements IProxyRecordedQueueBehavior {
	private final RmqTransport transport;
	private final IRecordingEventInformation recordingEventInformation;
	/**
	 * Reply-to queue declaration settings are read once, at construction, and reused for every
	 * listener queue this behavior creates.
	 */
	private IQueueCreationInformation queueCreationInformation = null;

	public RecordedRootQueueBehaviorImpl(RmqTransport transportTarget, IRecordingEventInformation info) {
		this.transport = transportTarget;
		this.recordingEventInformation = info;
		this.queueCreationInformation = RmqRecordingUtils.getReplyToQueueConfiguration(transportTarget);
	}

	private RmqTransport getTransport() {
		return this.transport;
	}

	@Override
	public RmqMessage alterMessageOnReception(RmqMessage target) {
		// Only messages with a non-empty reply-to change. For example, reply-to "reply.q" with
		// suffix "_s" becomes "reply.q_s"; the properties are rebuilt through a builder and set
		// again.
		if (!StringUtil.isEmpty(target.getProperties().getReplyTo())) {
			// Append the recording suffix to the reply-to queue name
			String initialRT = target.getProperties().getReplyTo();
			String updated = new StringBuilder(initialRT).append(RmqRecordingUtils.getRecordingSuffix(getTransport())).toString();
			target.setProperties(target.getProperties().builder().replyTo(updated).build());

		}
		return target;
	}

	@Override
	public void postMessageToOriginalTarget(String queueName, RmqMessage target) {

		// With the empty exchange, queueName serves as the routing key, and mandatory asks the
		// broker to return the message if no queue takes it.
		final boolean MANDATORY = true;
		final boolean IMMEDIATE = false;
		try {
			getTransport().publish(RmqTransport.nullCallingContext, target, IExchange.EMPTY, queueName, MANDATORY, IMMEDIATE);
		}catch(Exception e) {
			// A failed publish is only logged, so the caller carries on.
			RmqLogger.getLogger().log(Level.SEVERE,e.getMessage(),e);
		}

	}

	@Override
	public void executePostReceptionAction() {
		// The root behavior has nothing to do after reception.
		return;

	}

	@Override
	public void executePrePostAction(RmqMessage target, IConsumerCollector collector, ITemporaryObjectsCollector tempObjectCollector, Set<String> replyQs) throws EventMonitorException {
		// A message without a reply-to needs no reply listener, so nothing is started.
		if (!StringUtil.isEmpty(target.getProperties().getReplyTo())) {

			// Create a consumer that is temporary
			IConnection connection = getTransport().getAndCreateAsRequiredConnection();
			String corrId = target.getProperties().getCorrelationId();
			String msgId = target.getProperties().getMessageId();

			// The reply filter is built from the request's correlation id and message id,
			// following the transport's correlation mode.
			IMessageCriteria fromTransport = MessageCriteriaFactory
					.getAutoCorrelationIdFromTransport(getTransport().getCorrelationMode(), corrId, msgId);

			// We create a listener on the recorded reply Q
			// We will consume one message from it
			// assuming that the QName is the reply to + suffix (RmqRecordingUtils)
			IQueue queueToListen = QueueFactory.createQueue(target.getProperties().getReplyTo(), queueCreationInformation);

			// Later we will have to publish to a listening queue which is default by
			// behavior because we remove the suffix
			IQueue queueToForward = null;

			try {
				// If removeSuffix throws, the error is logged and queueToForward stays null when
				// it is passed to the consumer information.
				queueToForward = QueueFactory
						.createDefaultQueue(RmqRecordingUtils.removeSuffix(getTransport(), target.getProperties().getReplyTo()));
			} catch (EventMonitorException e) { // Not expected at that point
				RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}

			// Each reply consumer gets its behavior from the overridable factory method, so a
			// subclass can change how nested replies are handled.
			IProxyRecordedQueueBehavior behavior = createRecordedQueueBehavior();
			CloseConsumerOnceReceived closer = new CloseConsumerOnceReceived();
			IRecordingConsumerInformation info = new RecordingConsumerInformation(queueToListen, queueToForward,
					fromTransport, new RmqFormatter(), RmqRecordingUtils.getRecordingSuffix(getTransport()), closer);
			IConsumer cons = connection.getNewConsumer(info, recordingEventInformation, behavior, collector, tempObjectCollector, replyQs);
			// For autoclose when received
			closer.setConsumer(cons);
			// The consumer is registered before start, so the collector holds it even when start
			// fails.
			collector.hasCreatedConsumer(cons);
			try {
				cons.start();
			} catch (IOException e) {
				RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
				// The IOException becomes an EventMonitorException tagged with this recording's
				// monitor id.
				throw new EventMonitorException(recordingEventInformation.getMonitorId(), e.getMessage());
			}

		}

	}

	/**
	 * The default returns a new instance of this class that shares the same transport and event
	 * information.
	 */
	protected IProxyRecordedQueueBehavior createRecordedQueueBehavior() {
		return new RecordedRootQueueBehaviorImpl(getTransport(), recordingEventInformation);
	}

	@Override
	public boolean attemptTransfertFromEnvelope() {
		// Delegates to the transport's recording settings, as the next method does.
		return RmqRecordingUtils.areExchangeAndRoutingKeyToBeCapturedIfAvailable(getTransport());
	}

	@Override
	public boolean removeSuffixFromRoutingKeys() {
		return RmqRecordingUtils.isSuffixToBeRemovedFromRoutingKey(getTransport());
	}

}
