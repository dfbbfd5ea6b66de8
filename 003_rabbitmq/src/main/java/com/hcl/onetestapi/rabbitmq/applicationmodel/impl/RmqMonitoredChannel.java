/*
 * Wraps a RabbitMQ channel with three listeners that record its latest failures, and switches the
 * channel to publisher confirm mode. The constructor registers the confirm, return and shutdown
 * listeners before it calls confirmSelect. The getters expose each listener, so a publisher can
 * reset it before sending and check it afterwards. Each listener keeps only its last outcome, so
 * what it reports covers only what arrived since the last reset.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConfirmListener;
import com.rabbitmq.client.ReturnListener;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.logging.Level;

/**
 * RabbitMQ channel setup. 
 * We activate listeners to be notified on failures and put the channel in publisher confirm mode.
 */
final class RmqMonitoredChannel {
	private Channel channel;
	private ChannelShutDownListener channelShutDownListener;
	private ChannelConfirmListener channelConfirmListener;
	private ChannelReturnListener channelReturnListener;

	public RmqMonitoredChannel(Channel channel){
		
		this.channel = channel;
		// register callbacks
		channelShutDownListener = new ChannelShutDownListener();
		channelConfirmListener = new ChannelConfirmListener();
		channelReturnListener = new ChannelReturnListener();
		
		channel.addConfirmListener(channelConfirmListener);
		// A failure to add the return listener or to enable confirm mode is logged by message only
		// and not thrown, so the wrapper is still built.
		try {
			channel.addReturnListener(channelReturnListener);
		} catch (Exception e) {
			RmqLogger.getLogger().log(Level.SEVERE, e.getMessage());
		}
		channel.addShutdownListener(channelShutDownListener);
		
		try {
			setupChannel(channel);
		} catch (Exception e) {
			RmqLogger.getLogger().log(Level.SEVERE, e.getMessage());
		}
	} 
	
	private void setupChannel(Channel  channel) throws IOException {
		// Confirm mode makes the broker ack or nack each publish, and these replies reach
		// ChannelConfirmListener.
		channel.confirmSelect();
		
	}

	/**
	 * Called by the client when the broker returns a message it could not route, such as a
	 * mandatory publish with no matching queue.
	 */
	public static class ChannelReturnListener implements ReturnListener {
		private boolean hasFailed = false;
		private Exception exception;

		public void reset() {
			this.hasFailed = false;
			exception = null;
		}

		@Override
		public void handleReturn(int replyCode, String replyText, String exchange, String routingKey,
				AMQP.BasicProperties properties, byte[] body) throws IOException {
			
			this.hasFailed = true;
			// Joins code, text, exchange and routing key with spaces: 312, NO_ROUTE, ex and rk
			// give "312 NO_ROUTE ex rk". failed stays true until reset is called.
			this.exception = new Exception(Integer.valueOf(replyCode).toString() + " " +		
					replyText + " " +
					exchange + " " +
					routingKey);
		}
		
		public Exception getException(){
			return this.exception;
		}
		
		public boolean failed() {
			return this.hasFailed;
		}
	}

	public static class ChannelShutDownListener implements ShutdownListener {
		private Exception exception = null;

		@Override
		public void shutdownCompleted(ShutdownSignalException cause) {
			// getException stays null until the channel shuts down, and reset clears it again.
			this.exception = cause;
		}
		
		public void reset() {
			this.exception = null;
		}
		
		public Exception getException(){
			return this.exception;
		}
	}

	public static class ChannelConfirmListener implements ConfirmListener {
		private boolean isNack = false;

		@Override
		public void handleAck(long deliveryTag, boolean multiple) throws IOException {
			// The delivery tag and the multiple flag are ignored, so isNack reflects only the
			// latest confirm: a nack followed by an ack reads as not nacked.
			this.isNack = false;
		}

		@Override
		public void handleNack(long deliveryTag, boolean multiple) throws IOException {
			this.isNack = true;
		}
		
		public void reset() {
			this.isNack = false;
		}
		
		public boolean isNack(){
			return this.isNack;
		}
	}

	/**
	 * @return the channel
	 */
	public Channel getChannel() {
		return channel;
	}

	/**
	 * @return the channelShutDownListener
	 */
	public ChannelShutDownListener getChannelShutDownListener() {
		return channelShutDownListener;
	}

	/**
	 * @return the channelConfirmListener
	 */
	public ChannelConfirmListener getChannelConfirmListener() {
		return channelConfirmListener;
	}
	
	public ChannelReturnListener getChannelReturnedListener() {
		return channelReturnListener;
	}
}
