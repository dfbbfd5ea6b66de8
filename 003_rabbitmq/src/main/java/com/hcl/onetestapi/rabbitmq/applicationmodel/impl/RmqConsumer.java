/*
 * Sends each received message to one transport listener, tagged with a transport ID.
 * AbstractRmqConsumer calls createDefaultConsumer to get the broker-side consumer, and this class
 * supplies an RmqDefaultConsumer built from its listener, its transport ID and the base class's
 * message formatter.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.TransportListener;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;

/**
 * Consumer forwarding every received message to a transport listener.
 */
final class RmqConsumer extends AbstractRmqConsumer {
	private TransportListener listener;
	private String transportID;
	
	public RmqConsumer(RmqMonitoredChannel ch, IConsumerInformation info, ITemporaryObjectsCollector collector, TransportListener listener, String transportID) {
		super(ch, info, collector);
		this.listener = listener;
		this.transportID = transportID;
	}

	@Override
	protected AbstractRmqDefaultConsumer createDefaultConsumer(RmqMonitoredChannel monitoredChannel, 
			IMessageCriteria criteria, IConsumer.IAction toDo, boolean acknowledgeAll) {
		// Passed as RmqDefaultConsumer's oneShot flag.
		boolean listenOneMessage = false;
		return new RmqDefaultConsumer(monitoredChannel, criteria, this.listener, this.transportID, getMessageFormatter(), toDo, acknowledgeAll, listenOneMessage);
	}
}
