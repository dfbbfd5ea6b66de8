package com.hcl.onetestapi.wm.um.com;

import com.ghc.utils.StringUtils;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.base.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelStorePermission;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventCompressWriter;
import com.pcbsys.nirvana.client.nConsumeEventFragmentWriter;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nQueue;
import com.pcbsys.nirvana.client.nQueueStorePermission;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nStorePermission;
import com.pcbsys.nirvana.client.nStorePermissionGenerator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EnumSet;
import java.util.logging.Level;

/**
 * Implementation of the interface of the Publisher
 *
 */
final class Publisher implements IPublisher
{
	private final nSession session;
	
	/**
	 * Constructor storing the session used for publishing
	 * @param session - the corresponding session of the consumer
	 */
	public Publisher(final nSession session)
	{
		super();
		this.session = session;
		
		// An unconnected session is only logged; construction still succeeds and later failures
		// come from the client calls.
		if(!this.session.isConnected())
			SAGUMLogger.getLogger().log( Level.SEVERE, "Unconnected session for the publisher" );
	}
	
	@Override
	public void publish(final DestinationTargetType operationType, final String resourceName, final boolean compression, final int compressionSize, final boolean generateResSub, final String sub,
			final nConsumeEvent ce)
			throws Exception {
		
		// Each case builds a mask holding only the permission it needs: PUBLISH for channels and
		// PUSH for queues.
		long permissionMask = 0;
		switch (operationType)
		{
			case CHANNEL :
				final EnumSet<nChannelStorePermission> permissions = EnumSet.noneOf( nChannelStorePermission.class );
				permissions.add( nChannelStorePermission.PUBLISH );
				permissionMask = nStorePermissionGenerator.getChannelPermissions( permissions );
					
			// The permission check only bites when generateResSub is set; otherwise
			// canExecuteOperationWrite returns true.
			if(canExecuteOperationWrite( permissionMask, generateResSub) )
			{
				final nChannel channel = SAGUMnChannelUtil.extractChannel( resourceName, session);
				
				// With compression the event passes through a compress writer wrapping a fragment
				// writer that gets compressionSize; without it the event is published directly.
				if (compression) {
			         final nConsumeEventFragmentWriter fragWriter = new nConsumeEventFragmentWriter(channel, compressionSize);
			         final nConsumeEventCompressWriter compWriter = new nConsumeEventCompressWriter(fragWriter);			         
			         compWriter.publish(ce);
			    } else {
					channel.publish( ce);	
			    }
			}
			else throw new GHException("No permission to publish to Channel "+resourceName);
			break;
			
			case QUEUE :
				final EnumSet<nQueueStorePermission> permissionsQ = EnumSet.noneOf( nQueueStorePermission.class );
				permissionsQ.add( nQueueStorePermission.PUSH);
				permissionMask = nStorePermissionGenerator.getQueuePermissions( permissionsQ);			
			
			if(canExecuteOperationWrite( permissionMask, generateResSub ))
			{
				nQueue queue = SAGUMnChannelUtil.extractQueue( resourceName, session);	
								
				if (compression) {
			         final nConsumeEventFragmentWriter fragWriter = new nConsumeEventFragmentWriter(queue, compressionSize);
			         final nConsumeEventCompressWriter compWriter = new nConsumeEventCompressWriter(fragWriter);			         
			         compWriter.publish(ce);
			    } else {
			    	queue.push( ce );
			    }
			}
			else throw new GHException("No permission to push to Queue "+resourceName);
			break;

			// Data groups skip the permission check; writeToDataGroups chooses the subject
			// instead. As the last case, it needs no break.
			case DATAGROUPS :
				final nDataGroup[] dataGroups = SAGUMnChannelUtil.getDataGroups( resourceName ,session);
			writeToDataGroups(dataGroups, generateResSub, sub, ce);
		}
	}
	
	/**
	 * Verify if the publisher can publish data into the current nChannel/nQueue
	 * 
	 * @param permissionsToCheck - The desired permissions
	 * @param generateResSub - Does the service generate the subscription
	 * @return - a boolean if the publisher can publish data
	 * @throws nIllegalArgumentException - thrown for a wrong subject
	 */
	private boolean canExecuteOperationWrite(final long permissionsToCheck, final boolean generateResSub ) throws nIllegalArgumentException, UnknownHostException
	{
		// Without a generated subject there is nothing to check against, so writing is allowed.
		if(!generateResSub)
		{
			return true;
		}
		
		// Permissions are built for the user@host subject with the requested mask; either write
		// access or full privileges allows the operation.
		final nStorePermission storePermissions = nStorePermission.createForUser( generateSelfSubject(), permissionsToCheck);
		
		if ( storePermissions.canWrite() || storePermissions.hasFullPrivileges())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Generate the current subject name relative to the service name ( subject is used to filter access into Nirvana )
	 * @return the current subject name
	 * @throws UnknownHostException - thrown when the local host name cannot be resolved
	 */
	private String generateSelfSubject() throws UnknownHostException 
	{
		// The subject is the session user name, then "@", then the local host name; user "svc" on
		// host "node1" gives "svc@node1".
		return new StringBuilder( String.valueOf(session.getUsername())).append( "@" ).append( InetAddress.getLocalHost().getHostName() ).toString();
	}

	/**
	 * Write events into dataGroups
	 * @param dataGroups - The data groups
	 * @param generateResSub - Does the service generate the subscription
	 * @param sub - the current subscription ( needed for events as they are filtered by subscription )
	 * @param ce - the event to write
	 */
	private void writeToDataGroups(final nDataGroup[] dataGroups, final boolean generateResSub, final String sub, final nConsumeEvent ce) throws nBaseClientException, UnknownHostException 
	{		
		// With generateResSub the local subject replaces sub, but the check below still tests sub,
		// so an empty sub registers no publisher even when a subject was generated.
		final String subject = generateResSub ? generateSelfSubject():sub;
		
		for(final nDataGroup grp : dataGroups)
		{
			if(!StringUtils.isEmptyOrNull( sub ))
				grp.addPublisher( subject );
			
			// The true flag asks the session to wait for acknowledgement, so groups are written
			// one at a time in array order.
			final boolean WAIT_FOR_ACK = true;
			session.writeDataGroup( ce, grp, WAIT_FOR_ACK );
		}	
	}
}
