package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

/**
 * Representation of the Publisher functionality
 *
 */
public interface IPublisher 
{
	/**
	 * Main Function used to publish onto a channel/topic
	 * @param operationType
	 * @param resourceName
	 * @param compression
	 * @param compressionSize
	 * @param generateResSub
	 * @param sub
	 * @param ce
	 * @throws Exception
	 */
	void publish(final DestinationTargetType operationType, final String resourceName, final boolean compression, final int compressionSize, final boolean generateResSub, final String sub, final nConsumeEvent ce) throws Exception;
}
