package com.hcl.onetestapi.wm.um.com;

/**
 * Representation of a connection
 *
 */
public interface IConnection 
{
	/**
	 * Gives the publisher used to send on this connection.
	 */
	public IPublisher getPublisher();
}
