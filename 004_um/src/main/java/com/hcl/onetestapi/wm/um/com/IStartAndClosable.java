package com.hcl.onetestapi.wm.um.com;

/**
 * Interface used to bootstrap the Universal Messaging Consumer 
 *
 */
public interface IStartAndClosable 
{
	/**
	 * In DefaultConsumer, start clears the closed flag and close clears the started flag.
	 */
	void start();
	void close();
}
