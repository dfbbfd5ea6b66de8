/*
 * Transport listener that keeps only the latest event: onMessage overwrites a single field, and
 * getEvent returns it, or null before any message arrives. Each call logs at FINE.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;

import java.util.logging.Level;

public class SAGUMTransportListener implements TransportListener {

    /**
     * volatile, so an event written by onMessage on one thread is seen by getEvent on another. A
     * later event replaces an earlier one that has not been read.
     */
    volatile TransportEvent event = null;

    /**
     * @return the event stored
     */
    public TransportEvent getEvent() {
        SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransportListener getEvent  " + this + " " + event);

        return event;
    }

    @Override
    public void destroy() {
        SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransportListener destroy " + this);
    }

    @Override
    public void onMessage(TransportEvent event) {

        SAGUMLogger.getLogger().log(Level.FINE, "SAGUMTransportListener on msg " + this + " " + event);

        this.event = event;
    }
}
