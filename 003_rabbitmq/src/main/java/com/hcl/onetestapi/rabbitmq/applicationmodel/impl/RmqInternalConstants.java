package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

/**
 * Internal constants of the rabbitmq application model.
 */
final class RmqInternalConstants {
	
	// name of RabbitMQ's direct reply-to pseudo queue
	public static final String DIRECT_REPLY_SPECIFIC_QUEUE = "amq.rabbitmq.reply-to";
	
}
