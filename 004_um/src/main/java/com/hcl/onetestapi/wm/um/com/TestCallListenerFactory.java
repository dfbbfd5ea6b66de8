package com.hcl.onetestapi.wm.um.com;

import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportListener;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStream;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nQueue;

import java.util.function.Predicate;
import java.util.logging.Level;

/**
 * Builds a factory that picks the ICallListener kind per consumer target, capturing all arguments
 * for later construct calls.
 */
public final class TestCallListenerFactory {
	public static final ICallListenerFactory getFactory( 
			
			final SAGUMSessionStream stream,
			
			final Predicate<nConsumeEvent> predicate,

			final MessageFormatter formatter,

			final String transportId,

			final TransportListener listener,

			final String subjectName,

			final String selector,
			
			final boolean oneShot) {
		
		
		// Always passed as true to ConsumerQueueListener.
		final boolean IS_FRAGMENTED = true;
		
		return new ICallListenerFactory() {
			@Override
			public ICallListener construct(DefaultConsumer target) {
				// if the target is a queue, we need a more elaborate ICallListener
				// that is aware of when a message arrives on the queue. we accomplish that by "wrapping"
				// the ICallListener to decorate it with message-arrival handling. 
				if (target instanceof ConsumerQueueSingle) {
					nQueue queue = null;
					// If the queue cannot be extracted, the error is logged and construction
					// continues with a null queue.
					try {
						queue = SAGUMnChannelUtil.extractQueue( subjectName, stream.getSession() );
					} catch (Exception e) {
						SAGUMLogger.getLogger().log( Level.SEVERE, e.getMessage(), e );
					}
					
					// Inner listener is built with the same arguments as the non-queue branch, so
					// both paths filter, format and handle oneShot the same way.
					ICallListener cListener = new CallListener( predicate, formatter, transportId, listener, target, oneShot );
					
					// decorate the call listener in order to handle arrivals
					return new ConsumerQueueListener( stream.getSession(), queue, IS_FRAGMENTED, selector, cListener );
				} 
				else{
					return new CallListener( predicate, formatter, transportId, listener, target, oneShot );
				}
			}
		};
	}
}
