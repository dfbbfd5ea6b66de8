/*
 * Receives the RabbitMQ client's write-error callback for a connection and logs the IOException at
 * SEVERE without rethrowing it.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.impl.ErrorOnWriteListener;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the write errors of a connection.
 */
final class RmqErrorOnWriteListener implements ErrorOnWriteListener {
	
	/**
	 * The logger name ends with this instance's hash code, so each listener gets its own logger.
	 */
	private final Logger LOGGER = Logger.getLogger(RmqExceptionHandler.class.getName().concat(Integer.toString(this.hashCode())));
	
	private final Logger getLogger(){
		return LOGGER;
	}
	
	@Override
	public void handle(Connection connection, IOException exception)
			throws IOException {
		
		getLogger().log(Level.SEVERE, exception.getMessage(), exception);
	}


}
