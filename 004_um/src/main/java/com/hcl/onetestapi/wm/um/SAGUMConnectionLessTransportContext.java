/*
 * Provides a transport context that needs no connection: it reports itself always open, can never
 * be opened, serves as its own context for every message, and on close asks the transport to close
 * destinations it no longer uses.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.AbstractTransportContext;
import com.ghc.a3.a3core.TransportContext;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.com.ConsumerFactory;

public final class SAGUMConnectionLessTransportContext extends
	AbstractTransportContext {

    private final SAGUMTransport transport;

    public SAGUMConnectionLessTransportContext(final SAGUMTransport tr) {
	this.transport = tr;
    }

    @Override
    public boolean isOpen() {
	return true;
    }

    @Override
    public boolean canOpen() {
	return false;
    }

    @Override
    public void cancelOpen() {
    }

    @Override
    public void close() throws GHException {
	// Locks on the ConsumerFactory class, so this cleanup cannot run at the same time as other
	// code holding that lock.
	synchronized (ConsumerFactory.class) {
	    this.transport.getDestinationRepository().closeUseless();
	}
    }

    @Override
    public TransportContext createSpawnedContextFor(final A3Message message) {
	return this;
    }

}
