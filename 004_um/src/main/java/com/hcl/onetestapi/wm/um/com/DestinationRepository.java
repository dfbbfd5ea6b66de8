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
				} catch (Exception e1) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
				}
			queues.clear();
			consumerQueue.clear();
			queuesSelector.clear();
		}
		synchronized (channels) {
			for (Map.Entry<nChannel, ConsumerChannel> iter : channels.entrySet()) 
				try {
					iter.getValue().close();
				} catch (Exception e1) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
				}
			channels.clear();
			consumerChannel.clear();
			channelsSelector.clear();
		}
		
		synchronized (dataGroups) {
			for (Map.Entry<nDataGroup, ConsumerDataGroup> iter : dataGroups.entrySet()) 
				try {
					iter.getValue().close();
				} catch (Exception e1) {
					SAGUMLogger.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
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
	 * @param t
	 * @param selector
	 * @param consumer
	 */
	public void add(nQueue t, String selector, ConsumerQueue consumer)
	{
		synchronized (queues) {
			
			// First registration wins: a later consumer for the same queue is not stored and the
			// existing one stays mapped.
			if(!queues.containsKey(t))
			{
				queues.put(t, consumer);
				consumerQueue.put(consumer, t);
				
			}
			synchronized(queuesSelector)
			{
				// The selector is also recorded only once, so a later add with a different
				// selector keeps the first one and existForSelector reports false for the new one.
				if(!queuesSelector.containsKey(t))
				{
					queuesSelector.put(t, selector);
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
				nQueue obj = consumerQueue.get(consumer);
				consumerQueue.remove(consumer);
				queues.remove(obj);
				queuesSelector.remove(obj);
			}
		}	
	}
	/**
	 * Check if nQueue has ConsumerQueue regarding subject filtering
	 * @param t
	 * @param selector
	 * @return true if the queue is registered with the same selector
	 */
	public boolean existForSelector(nQueue t, String selector)
	{
		synchronized(queuesSelector)
		{
			boolean result = false;
			String res = queuesSelector.get(t);
			// A queue with no recorded selector never matches, not even a null selector.
			if(res != null)
				result = res.equals(selector);
			return result;
		}
	}
	
	/**
	 * Retrieve ConsumerQueue from nQueue
	 * @param t
	 * @return the registered consumer, or null
	 */
	public ConsumerQueue get(nQueue t)
	{
		synchronized(queues)
		{
			return queues.get(t);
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
				nChannel obj = consumerChannel.get(consumer);
				consumerChannel.remove(consumer);
				channels.remove(obj);
				channelsSelector.remove(obj);
			}
		}			
	}
	/**
	 * Add nChannel to repository
	 * @param t
	 * @param selector
	 * @param consumer
	 */
	public void add(nChannel t, String selector, ConsumerChannel consumer)
	{
		synchronized (channels) {
			if(!channels.containsKey(t))
			{
				channels.put(t, consumer);
				consumerChannel.put(consumer, t);
			}
		}	
		// The selector map takes its own lock here, after the lock on channels has been released.
		synchronized(channelsSelector)
		{
			if(!channelsSelector.containsKey(t))
			{
				channelsSelector.put(t, selector);
			}
		}
	}
	
	/**
	 * Check if nChannel has ConsumerChannel regarding subject filtering
	 * @param t
	 * @param selector
	 * @return true if the channel is registered with the same selector
	 */		
	public boolean existForSelector(nChannel t, String selector)
	{
		synchronized(channelsSelector)
		{
			boolean result = false;
			String res = channelsSelector.get(t);
			if(res != null)
				result = res.equals(selector);
			return result;
		}
	}
	/**
	 * Retrieve ConsumerChannel from nChannel
	 * @param t
	 * @return the registered consumer, or null
	 */				
	public ConsumerChannel get(nChannel t)
	{
		synchronized(channels)
		{
			return channels.get(t);	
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
				nDataGroup obj = consumerDataGroups.get(consumer);
				consumerDataGroups.remove(consumer);
				dataGroups.remove(obj);
			}
		}			
	}
	/**
	 * Add nDataGroup to repository if not existing
	 * @param t
	 * @param consumer
	 */
	public void add(nDataGroup t, ConsumerDataGroup consumer)
	{
		synchronized (dataGroups) {
			if(!dataGroups.containsKey(t))
			{
				dataGroups.put(t, consumer);
				consumerDataGroups.put(consumer, t);
			}
		}	
	}
	
	/**
	 * Retrieve ConsumerDataGroup from nDataGroup
	 * @param t
	 * @return the registered consumer, or null
	 */								
	public ConsumerDataGroup get(nDataGroup t)
	{
		synchronized(dataGroups)
		{
			return dataGroups.get(t);	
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
