/*
 * Implements the RabbitMQ client's ExceptionHandler by logging each reported exception, with its
 * message and stack trace, at SEVERE on a per-instance logger. No callback rethrows or closes a
 * channel or connection, so errors from consumers, listeners, recovery and the connection driver
 * appear only in the log.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.ExceptionHandler;
import com.rabbitmq.client.TopologyRecoveryException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * General exception handler which logs every reported exception.
 */
final class RmqExceptionHandler implements ExceptionHandler {
	/**
	 * Named from the class name plus this instance's hash code, so two handlers write to different
	 * loggers.
	 */
	private final Logger LOGGER = Logger.getLogger(RmqExceptionHandler.class.getName().concat(Integer.toString(this.hashCode())));
	
	private final Logger getLogger(){
		return LOGGER;
	}
	
	@Override
	public void handleBlockedListenerException(final Connection connection, final Throwable throwable) {
		getLogger().log(Level.SEVERE, throwable.getMessage(), throwable);
	}

	@Override
	public void handleChannelRecoveryException(Channel channel, Throwable exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleConfirmListenerException(Channel channel, Throwable exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleConnectionRecoveryException(Connection connection , Throwable exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleConsumerException(Channel channel, Throwable exception, Consumer consumer, String consumerTag, String methodName){
		// The consumer, consumer tag and method name are not logged; only the exception's message
		// and stack trace are.
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleReturnListenerException(Channel channel, Throwable exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleTopologyRecoveryException(Connection connection, Channel channel, TopologyRecoveryException exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

	@Override
	public void handleUnexpectedConnectionDriverException(Connection connection, Throwable exception){
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}

}
