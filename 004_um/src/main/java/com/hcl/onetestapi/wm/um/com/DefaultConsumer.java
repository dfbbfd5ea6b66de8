package com.hcl.onetestapi.wm.um.com;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Utility class used by other consumers like {@link ConsumerDataGroup}, {@link ConsumerQueue} or {@link ConsumerChannel}
 *
 */
public class DefaultConsumer implements IStartAndClosable
{		
	/**
	 * Listeners are guarded by locking this list, and the started state follows it: the first add
	 * starts the consumer and removing the last listener closes it.
	 */
	protected final List<ICallListener> callListeners = new ArrayList<ICallListener>();
			
	/**
	 * Add callListener for this consumer
	 * @param callListener
	 */
	public void addCallListener(ICallListener callListener)
	{
		synchronized (callListeners) 
		{
			callListeners.add(callListener);
			if(!isStarted()) start();
		}
	}

	/**
	 * Remove callListener for this consumer
	 * @param callListener
	 */
	public void removeCallListener(ICallListener callListener)
	{
		synchronized (callListeners) 
		{
			callListeners.remove(callListener);
			if(callListeners.isEmpty()) close();
		}
	}
	
	/**
	 * Retrieve calls callListener for the current consumer
	 * @return {@link ICallListener}[]
	 */
	protected ICallListener[] getCallListeners()
	{
		synchronized (callListeners) 
		{
			// Returns a new array so callers can dispatch to listeners without holding the lock
			// while others are added or removed.
			return callListeners.toArray(new ICallListener[0]);
		}		
	}
			

	/**
	 * Both flags start false, so a new consumer is neither started nor closed until start or close
	 * runs; each of those sets one flag and clears the other.
	 */
	volatile boolean isStarted = false;	
	
	protected final boolean isStarted()
	{
		return isStarted;
	}
	
	@Override
	public void start() {
		isStarted = true;
		isClosed = false;		
	}
	
	volatile boolean isClosed = false;
	
	protected final boolean isClosed()
	{
		return isClosed;
	}
	
	@Override
	public void close() {
		isClosed = true;
		isStarted = false;
	}
}
