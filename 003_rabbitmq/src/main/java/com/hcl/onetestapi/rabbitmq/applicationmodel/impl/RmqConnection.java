/*
 * Wraps one RabbitMQ connection and hands out channels for one shared publisher, listener-backed
 * consumers and recording consumers. Every channel comes from createChannel, which sets unlimited
 * prefetch and wraps the channel in an RmqMonitoredChannel. Consumers made by the listener
 * overload of getNewConsumer are kept in a synchronized list, so close can shut them down before
 * the connection itself. The publisher is built on first request and rebuilt once its channel has
 * closed, and leftover temporary queues and exchanges are removed on fresh channels, queues first.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.TransportListener;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConnection;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IPublisher;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Wraps an instance of a rabbitmq connection.
 * It provides a unique publisher instance and re-uses it while its channel is open.
 * The publisher is linked to a temporary objects collector which records the items (queue, exchange) it creates.
 */
final class RmqConnection implements IConnection {

	 
	private final Connection connection;
	
	private final String name;
	private final String host;
	private final int port;
	private final String transportID;
    /**
     * Null until the first call to getOrReCreateAsRequiredPublisher builds it.
     */
    private IPublisher singlePublisher = null;
    /**
     * Synchronized list, but iterating it still needs its lock, which stopConsumers takes.
     */
    private final List<IConsumer> consumers  = Collections.synchronizedList(new ArrayList<>());
    
	/**
	 * Constructor
	 * 
	 * @param connection	: RabbitMQ's connection instance
	 * @param name			: connection's name
	 * @param host			: host name
	 * @param port			: host port
	 * @param transportID	: transport ID given to the events of the consumers
	 */
	public RmqConnection(Connection connection, String name, String host, int port, String transportID){
		this.connection = connection;
		
		this.name = name;
	
		this.host = host;
		this.port = port;
		this.transportID = transportID;
		
		this.singlePublisher = null;
	}

	@Override
	public String getHost() {
		return this.host;
	}

	@Override
	public int getPort() {
		return this.port;
	}
	
	@Override
	public String getName(){
		return this.name;
	}

	@Override
	public void close() {
		try {
			if (this.singlePublisher != null){
				this.singlePublisher.close();
			}
			this.stopConsumers();
			// connection.close can throw IOException, which is logged at INFO and not propagated
			// to the caller.
			this.connection.close();
		} catch (IOException e) {
			RmqLogger.getLogger().log(Level.INFO, e.getMessage(), e);
		}
	}
	
	@Override
	public void deleteAllTheRemainingExecutionObjects(ITemporaryObjectsCollector.ITemporaryObject[] toDel) {
		final boolean DELETE_QUEUE = true;
		final boolean DELETE_EXCHANGE = !DELETE_QUEUE;
		
		// Nothing is deleted unless the global option allows deletion at connection scope. Queues
		// go first because deleting a queue drops its bindings, which lets the if-unused exchange
		// deletes succeed.
		if (RmqOptions.getInstance().getShouldDeleteAtConnectionScopePlace()){
			deleteAllTheRemainingExecutionObjectsByType(DELETE_QUEUE, toDel);
			deleteAllTheRemainingExecutionObjectsByType(DELETE_EXCHANGE, toDel);
		}
	}
	
	private void deleteAllTheRemainingExecutionObjectsByType(boolean deleteQUEUE, ITemporaryObjectsCollector.ITemporaryObject[] toDel) {
		for (ITemporaryObjectsCollector.ITemporaryObject obj : toDel) {
			RmqMonitoredChannel ch = null;

			try {
				// A new channel is opened for each object in each pass, because a failed AMQP
				// operation closes its channel; with 3 objects, 6 channels are opened and closed
				// over the two passes.
				ch = this.createChannel();

				if (deleteQUEUE){
					if (obj.isQueue()){
						// With both flags true, the queue is removed only if it has no consumers
						// and no messages.
						ch.getChannel().queueDelete(obj.getName(), true, true);
					}
				} else {
					if (obj.isExchange()){
						// If-unused: the exchange is removed only when nothing is bound to it.
						ch.getChannel().exchangeDelete(obj.getName(), true);
					}
				}
			} catch (Exception e) {
				// deletion failures are ignored
			}  finally {
				if (ch != null){
					try {
						ch.getChannel().close();
					} catch (Exception x) {
						// closing failures are ignored
					}
				}
			}
		}
	}
	
	private void stopConsumers(){
		synchronized(this.consumers){
			this.consumers.forEach(action -> action.close());
			this.consumers.clear();
		}
	}
	
	@Override
	public synchronized IPublisher getOrReCreateAsRequiredPublisher(ITemporaryObjectsCollector sessionCollector) throws IOException{
		// Synchronized so that concurrent callers share one publisher. The collector is used only
		// when a publisher is built; while the channel stays open, later calls get the existing
		// publisher with its first collector.
		if (this.singlePublisher == null){
			this.singlePublisher = createPublisher(sessionCollector);
		} else if (this.singlePublisher.isChannelClosed()){
			this.singlePublisher = createPublisher(sessionCollector);
		}

		return this.singlePublisher;
	}
	
	private IPublisher createPublisher(ITemporaryObjectsCollector sessionCollector) throws IOException{
		return new RmqPublisher(createChannel(), sessionCollector);
	}
	
	@Override
	public boolean isOpen(){
		return this.connection.isOpen();
	}

	@Override
	public IConsumer getNewConsumer(IConsumerInformation info, TransportListener listener, ITemporaryObjectsCollector sessionCollector) {
		IConsumer c = null;
		try {
			// On IOException the error is logged and null is returned, so callers must check for
			// null.
			c = new RmqConsumer(createChannel(), info, sessionCollector, listener, this.transportID);
		} catch (IOException e) {
			RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		if (c != null){
			// Tracked so that close and deleteConsumer can reach it.
			this.consumers.add(c);
		}
		
		return c;
	}
	

	@Override
	public IConsumer getNewConsumer(IRecordingConsumerInformation info, IRecordingEventInformation recEventInfo, 
			IProxyRecordedQueueBehavior behavior, IProxyRecordedQueueBehavior.IConsumerCollector externalConsumerCollector, ITemporaryObjectsCollector tempObjectCollector, Set<String> replyQs){
		IConsumer c = null;
		try {
			// Recording consumers are not added to the consumers list, so close does not stop
			// them; null is returned when the channel cannot be created.
			c = new RmqRecConsumer(createChannel(), info, tempObjectCollector, recEventInfo, 
					behavior, externalConsumerCollector, replyQs);
		} catch (IOException e) {
			RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return c;
	}
	

	@Override
	public void deleteConsumer(IConsumer consumer) {
		if (consumer != null){
			// Null input is ignored, and the consumer is removed before it is closed, so a later
			// stopConsumers does not close it again.
			this.consumers.remove(consumer);
			consumer.close();
		}
	}
	
	private RmqMonitoredChannel createChannel() throws IOException{
		Channel channel = this.connection.createChannel();
		final int UNLIMITED = 0;
		final boolean FOR_ALL_CHANNEL = true;
		// A prefetch size and count of 0 mean no limit on unacknowledged deliveries; the global
		// flag applies the setting to the whole channel.
		channel.basicQos(UNLIMITED, UNLIMITED, FOR_ALL_CHANNEL);
		return new RmqMonitoredChannel(channel);
	}
}
