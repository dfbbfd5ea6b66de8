package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;

/**
 * 
 * base functionality: just remember the last non-null {@link TransportEvent} got.  
 *
 */
public final class RmqMessageOneShotReceptionListener implements TransportListener {
	/**
	 * Volatile so a thread polling getEvent sees the event stored by the delivering thread.
	 */
	private volatile TransportEvent event = null;
	
	@Override
	public void destroy() {
		// nothing to do
	}

	@Override
	public void onMessage(TransportEvent event) {
		// Nulls are ignored so they never erase a received event; a later event replaces an
		// earlier one.
		if (event != null){
			this.event = event;
		} 
	}

	public TransportEvent getEvent() {
		return this.event;
	}
}
