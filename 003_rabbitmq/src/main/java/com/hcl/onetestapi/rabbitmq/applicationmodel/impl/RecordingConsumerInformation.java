/*
 * Consumer information for a recording listener. Besides the base queue, match criteria, formatter
 * and action, it holds the queue that received messages are forwarded to and the recording suffix.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.MessageFormatter;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingConsumerInformation;

public final class RecordingConsumerInformation extends ConsumerInformation implements IRecordingConsumerInformation {
	private IQueue initialQueueToForward;
	private String suffix;

	public RecordingConsumerInformation(IQueue queue, IQueue initialQueueToForward, IMessageCriteria criteria,
			MessageFormatter formatter, String suffix, IConsumer.IAction toDo) {
		super(queue, criteria, formatter, toDo);
		// The forward queue is kept as given, including null.
		this.initialQueueToForward = initialQueueToForward;
		this.suffix = suffix;
	}

	@Override
	public IQueue getQueueToForward() {
		return this.initialQueueToForward;
	}

	@Override
	public String getQueueSuffix() {
		return this.suffix;
	}

}
