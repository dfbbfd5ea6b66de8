package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataStreamListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener as described in the class name. This class implements the nDataStreamListener and 
 * passes each message on to all of its stored call listeners. 
 */
public class SAGUMDataStreamListener implements nDataStreamListener {
	
	/**
	 * Copy-on-write list, so listeners can be added or removed from other threads while a message
	 * is being dispatched.
	 */
	protected List<nDataStreamListener> callListeners = new CopyOnWriteArrayList<>();
	
	
	public void addCallListener(nDataStreamListener listener) {
		if (!callListeners.contains(listener)) { 
			callListeners.add(listener); 
		}
	}
	
	
	public void removeCallListener(nDataStreamListener listener) {
		if (callListeners.contains(listener)) { 
			callListeners.remove(listener); 
		}
	}
	

	@Override
	public void onMessage(nConsumeEvent nCEvent) {
		// Dispatches over a snapshot array, so a listener added or removed during delivery only
		// affects later messages.
		for (nDataStreamListener ds : this.callListeners.toArray(new nDataStreamListener[] {})) {
			ds.onMessage(nCEvent);
		}
	}

}
