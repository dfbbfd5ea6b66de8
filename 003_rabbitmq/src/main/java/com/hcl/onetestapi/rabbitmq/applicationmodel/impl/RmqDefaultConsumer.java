package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.msg.RmqReplyMessage;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;

import java.util.logging.Level;

/**
 * A rabbit consumer which decompiles the messages matching its criteria
 * and passes them as transport events to its listener.
 */
final class RmqDefaultConsumer extends AbstractRmqDefaultConsumer{
	private String transportId;
	private TransportListener listener;
	private MessageFormatter formatter;
	
	public RmqDefaultConsumer(RmqMonitoredChannel monitoredChannel, IMessageCriteria crit,
			TransportListener listener,  String transportID, MessageFormatter formatter,
			IConsumer.IAction toDo, boolean doAck, boolean oneShot) {
		// Only the raw channel reaches the base class; the monitored wrapper's listeners are not
		// kept here.
		super(monitoredChannel.getChannel(), crit, doAck, oneShot, toDo);

		this.listener = listener;
		this.transportId = transportID;
		this.formatter = formatter;
	}
	
	@Override
	protected void processMessage(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body){
		RmqMessage msg = new RmqReplyMessage(consumerTag, envelope, properties, body);
		A3Message a3Msg = null;
		try {
			a3Msg = this.formatter.decompile(msg);
		} catch (GHException e) {
			RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		// The consumer itself is the source of the event.
		TransportEvent evt = new TransportEvent(this, a3Msg, this.transportId);
		this.listener.onMessage(evt);
	}
}
