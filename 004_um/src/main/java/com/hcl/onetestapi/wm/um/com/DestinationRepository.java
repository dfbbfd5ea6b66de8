package com.hcl.onetestapi.wm.um.com;

import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/**
 * Repository of all consumers
 *
 */
public final class DestinationRepository 
{

	/**
	 * Clear and close all consumers
	 */
	public void clear()
	{
		// A consumer that fails to close is logged and skipped so the rest still close; the maps
		// are cleared afterwards either way.
		synchronized (queues) {
			for (Map.Entry<nQueue, ConsumerQueue> iter : queues.entrySet()) 
				try {
					iter.getValue().close();
				} catch (Exception e) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			queues.clear();
			consumerQueue.clear();
			queuesSelector.clear();
		}
		synchronized (channels) {
			for (Map.Entry<nChannel, ConsumerChannel> iter : channels.entrySet()) 
				try {
					iter.getValue().close();
				} catch (Exception e) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			channels.clear();
			consumerChannel.clear();
			channelsSelector.clear();
		}
		
		synchronized (dataGroups) {
			for (Map.Entry<nDataGroup, ConsumerDataGroup> iter : dataGroups.entrySet()) 
				try {
					iter.getValue().close();
				} catch (Exception e) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			dataGroups.clear();
			consumerDataGroups.clear();
		}
	}
	
	/**
	 * The queue maps are kept in step under the lock on queues: forward lookup, reverse lookup
	 * used to remove by consumer, and the selector recorded per queue.
	 */
	private final Map<nQueue, ConsumerQueue> queues = new ConcurrentHashMap<nQueue, ConsumerQueue>();
	private final Map<ConsumerQueue, nQueue> consumerQueue = new ConcurrentHashMap<ConsumerQueue, nQueue>();
	private final Map<nQueue, String> queuesSelector = new ConcurrentHashMap<nQueue, String>();
	
	/**
	 * Check if the queue requires to be added to repository
	 * @param queue
	 * @param selector
	 * @param consumer
	 */
	public void add(nQueue queue, String selector, ConsumerQueue consumer)
	{
		synchronized (queues) {
			
			// First registration wins: a later consumer for the same queue is not stored and the
			// existing one stays mapped.
			if(!queues.containsKey(queue))
			{
				queues.put(queue, consumer);
				consumerQueue.put(consumer, queue);
				
			}
			synchronized(queuesSelector)
			{
				// The selector is also recorded only once, so a later add with a different
				// selector keeps the first one and existForSelector reports false for the new one.
				if(!queuesSelector.containsKey(queue))
				{
					queuesSelector.put(queue, selector);
				}
			}
		}
	}
	/**
	 * Remove ConsumerQueue from repository
	 * @param consumer
	 */
	public void remove(ConsumerQueue consumer)
	{
		synchronized(queues)
		{
			// Consumers that are not registered are ignored, so a second removal of the same
			// consumer does nothing.
			if(consumerQueue.containsKey(consumer))
			{
				nQueue queue = consumerQueue.get(consumer);
				consumerQueue.remove(consumer);
				queues.remove(queue);
				queuesSelector.remove(queue);
			}
		}	
	}
	/**
	 * Check if nQueue has ConsumerQueue regarding subject filtering
	 * @param queue
	 * @param selector
	 * @return true if the queue is registered with the same selector
	 */
	public boolean existForSelector(nQueue queue, String selector)
	{
		synchronized(queuesSelector)
		{
			boolean result = false;
			String res = queuesSelector.get(queue);
			// A queue with no recorded selector never matches, not even a null selector.
			if(res != null)
				result = res.equals(selector);
			return result;
		}
	}
	
	/**
	 * Retrieve ConsumerQueue from nQueue
	 * @param queue
	 * @return the registered consumer, or null
	 */
	public ConsumerQueue get(nQueue queue)
	{
		synchronized(queues)
		{
			return queues.get(queue);
		}
	}

	/**
	 * Channel maps mirror the queue maps and are guarded by the lock on channels.
	 */
	private final Map<nChannel, ConsumerChannel> channels = new ConcurrentHashMap<nChannel, ConsumerChannel>();
	private final Map<ConsumerChannel, nChannel> consumerChannel = new ConcurrentHashMap<ConsumerChannel, nChannel>();
	private final Map<nChannel, String> channelsSelector = new ConcurrentHashMap<nChannel, String>();
	/**
	 * Remove ConsumerChannel from repository
	 * @param consumer
	 */
	public void remove(ConsumerChannel consumer)
	{
		synchronized(channels)
		{
			if(consumerChannel.containsKey(consumer))
			{
				nChannel channel = consumerChannel.get(consumer);
				consumerChannel.remove(consumer);
				channels.remove(channel);
				channelsSelector.remove(channel);
			}
		}			
	}
	/**
	 * Add nChannel to repository
	 * @param channel
	 * @param selector
	 * @param consumer
	 */
	public void add(nChannel channel, String selector, ConsumerChannel consumer)
	{
		synchronized (channels) {
			if(!channels.containsKey(channel))
			{
				channels.put(channel, consumer);
				consumerChannel.put(consumer, channel);
			}
		}	
		// The selector map takes its own lock here, after the lock on channels has been released.
		synchronized(channelsSelector)
		{
			if(!channelsSelector.containsKey(channel))
			{
				channelsSelector.put(channel, selector);
			}
		}
	}
	
	/**
	 * Check if nChannel has ConsumerChannel regarding subject filtering
	 * @param channel
	 * @param selector
	 * @return true if the channel is registered with the same selector
	 */		
	public boolean existForSelector(nChannel channel, String selector)
	{
		synchronized(channelsSelector)
		{
			boolean result = false;
			String res = channelsSelector.get(channel);
			if(res != null)
				result = res.equals(selector);
			return result;
		}
	}
	/**
	 * Retrieve ConsumerChannel from nChannel
	 * @param channel
	 * @return the registered consumer, or null
	 */				
	public ConsumerChannel get(nChannel channel)
	{
		synchronized(channels)
		{
			return channels.get(channel);	
		}	
	}	

	/**
	 * Data groups keep no selector map; only the pairing between group and consumer is stored.
	 */
	private final Map<nDataGroup, ConsumerDataGroup> dataGroups = new ConcurrentHashMap<nDataGroup, ConsumerDataGroup>();
	private final Map<ConsumerDataGroup, nDataGroup> consumerDataGroups = new ConcurrentHashMap<ConsumerDataGroup, nDataGroup>();
	
	/**
	 * Remove ConsumerDataGroup from repository
	 * @param consumer
	 */
	public void remove(ConsumerDataGroup consumer)
	{
		synchronized(dataGroups)
		{
			if(consumerDataGroups.containsKey(consumer))
			{
				nDataGroup group = consumerDataGroups.get(consumer);
				consumerDataGroups.remove(consumer);
				dataGroups.remove(group);
			}
		}			
	}
	/**
	 * Add nDataGroup to repository if not existing
	 * @param group
	 * @param consumer
	 */
	public void add(nDataGroup group, ConsumerDataGroup consumer)
	{
		synchronized (dataGroups) {
			if(!dataGroups.containsKey(group))
			{
				dataGroups.put(group, consumer);
				consumerDataGroups.put(consumer, group);
			}
		}	
	}
	
	/**
	 * Retrieve ConsumerDataGroup from nDataGroup
	 * @param group
	 * @return the registered consumer, or null
	 */								
	public ConsumerDataGroup get(nDataGroup group)
	{
		synchronized(dataGroups)
		{
			return dataGroups.get(group);	
		}	
	}	
	
	/**
	 * Close all useless Consumers
	 */
	public void closeUseless()
	{
		// ConcurrentHashMap iteration tolerates removal, so remove can run inside the loop, and
		// the lock is reentrant so remove can take it again.
		synchronized (queues) {
			for (Map.Entry<nQueue, ConsumerQueue> iter : queues.entrySet()) 
				if(iter.getValue().isClosed()) 
					remove(iter.getValue());
		}
		synchronized (channels) {
			for (Map.Entry<nChannel, ConsumerChannel> iter : channels.entrySet()) 
				if(iter.getValue().isClosed()) 
					remove(iter.getValue());
		}
		
		synchronized (dataGroups) {
			for (Map.Entry<nDataGroup, ConsumerDataGroup> iter : dataGroups.entrySet()) 
				if(iter.getValue().isClosed()) 
					remove(iter.getValue());
		}
	}
}
