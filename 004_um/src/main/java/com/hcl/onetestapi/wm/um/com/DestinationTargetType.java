package com.hcl.onetestapi.wm.um.com;

/**
 * 
 * Supported types for channels in Universal Messaging
 *
 */
public enum DestinationTargetType
{
	/**
	 * Selects the publish path in Publisher: channel publish, queue push, or data group write.
	 */
	CHANNEL, QUEUE, DATAGROUPS;
}
