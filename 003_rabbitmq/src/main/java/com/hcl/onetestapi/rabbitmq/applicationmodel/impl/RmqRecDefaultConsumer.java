/*
 * Handles each message delivered to a recorded RabbitMQ queue while recording. Each delivery is
 * wrapped as a reply message and turned into a monitor event for the recording listener. A queue
 * behavior then alters the message, runs its actions and posts it on to the queue name without the
 * suffix. The reply-queue set is shared with the caller and grows whenever a message carrying a
 * reply-to address passes through, so later events are built with the larger set.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.eventmonitor.EventControllers;
import com.ghc.eventmonitor.UnmaskedMonitorEvent;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.msg.RmqReplyMessage;
import com.hcl.onetestapi.rabbitmq.recording.RmqMonitoredEventFactory;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.Set;
import java.util.logging.Level;

final class RmqRecDefaultConsumer extends AbstractRmqDefaultConsumer {

	private IRecordingEventInformation recordingEventInfo;
	private MessageFormatter formatter;
	
	private IProxyRecordedQueueBehavior behavior;
	
	private Set<String> replyQueues;
	private String recordedQueueName;
	private String forwardedQueueName;
	private String suffix;
	private IProxyRecordedQueueBehavior.IConsumerCollector collector;
	

	ITemporaryObjectsCollector tempObjectCollector;
	
	public RmqRecDefaultConsumer( RmqMonitoredChannel monitoredChannel, 
			                      IMessageCriteria crit, 
			                      IRecordingEventInformation recEventInfo, 
			                      MessageFormatter formatter,
			                      IProxyRecordedQueueBehavior behavior,
			                      Set<String> replyQs, 
			                      String queueName,
			                      String queueWithoutSuffix, 
			                      String suffix,
			                      IProxyRecordedQueueBehavior.IConsumerCollector collector, 
			                      ITemporaryObjectsCollector tempObjectCollector,
			                      IConsumer.IAction toDo,
			                      boolean doAck,
			                      boolean oneShot ) {
		// Only the underlying channel is taken from the monitored channel; the criteria, ack flag,
		// one-shot flag and action are passed straight to the base class.
		super( monitoredChannel.getChannel(), crit, doAck, oneShot, toDo );
		
		recordingEventInfo = recEventInfo;
		this.formatter = formatter;

		
		// The set is stored by reference, not copied, so reply queues added in processMessage are
		// visible to whoever supplied it.
		replyQueues = replyQs;
		recordedQueueName = queueName;
		this.suffix = suffix;		
		
		// A null behavior falls back to NO_ACTIONS, so getBehavior() never returns null.
		if( behavior != null )
			this.behavior = behavior;
		else
			this.behavior = IProxyRecordedQueueBehavior.NO_ACTIONS;
			
		// Events are recorded under queueName, while forwarding uses the name without the suffix.
		forwardedQueueName = queueWithoutSuffix;
		this.collector = collector;
		
		this.tempObjectCollector = tempObjectCollector;
	}
	
	private IProxyRecordedQueueBehavior getBehavior() {
		return behavior;
	}
	
	private MessageFormatter getFormatter() {
		return formatter;
	}

	@Override
	protected void processMessage(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
		RmqMessage msg = new RmqReplyMessage( consumerTag, envelope, properties, body );
		try {
				// The event is built from the message as received, before the behavior has a
				// chance to alter it.
				UnmaskedMonitorEvent evt = RmqMonitoredEventFactory.create( replyQueues, 
						                                               recordedQueueName,
						    		                                   envelope.getExchange(),
						    		                                   envelope.getRoutingKey(),
						    		                                   suffix,
				    		                                           getBehavior().attemptTransfertFromEnvelope(), 
				    		                                           getBehavior().removeSuffixFromRoutingKeys(), 
				    		                                           msg,
							                                           getFormatter() );
				
				recordingEventInfo.getListener().eventReceived( EventControllers.NONE,
												 recordingEventInfo.getMonitorId(),
												 evt );
				
				RmqMessage msgAltered = getBehavior().alterMessageOnReception( msg );
				// A non-empty reply-to on the altered message is remembered as a reply queue;
				// because replyQueues is a Set, a repeated address is stored once.
				if( !StringUtil.isEmpty( msgAltered.getProperties().getReplyTo() ) )
					replyQueues.add( msgAltered.getProperties().getReplyTo() );
				
				// The remaining steps run in a fixed order: pre/post actions, forwarding to the
				// original target, then the post-reception action.
				getBehavior().executePrePostAction( msgAltered, collector, tempObjectCollector, replyQueues );

				getBehavior().postMessageToOriginalTarget( forwardedQueueName, msgAltered );

				getBehavior().executePostReceptionAction();
		}  catch (Exception e) {
			// Any exception is logged at SEVERE and not rethrown, so the steps after the failing
			// one are skipped for this message only.
			RmqLogger.getLogger().log( Level.SEVERE, e.getMessage(), e );			
		} 		
	}
}
