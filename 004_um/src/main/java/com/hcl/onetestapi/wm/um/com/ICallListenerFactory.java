package com.hcl.onetestapi.wm.um.com;

/**
 * Factory used to construct a Listener object
 *
 */
public interface ICallListenerFactory 
{
	/**
	 * Builds a listener for the consumer passed as its owner.
	 */
	public ICallListener construct(DefaultConsumer ownerOfListener);
}
