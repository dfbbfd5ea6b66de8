// Stand-in for the host program's API (com.ghc.*): something that can be recorded from.
package com.ghc.eventmonitor;

import com.ghc.a3.a3core.SecurityContext;
import com.ghc.config.Config;

public interface MonitorableEventSource {
    void addMonitor(String monitorId, Config config, MonitorEventListener listener, DirectionType direction,
            SecurityContext securityContext) throws EventMonitorException;

    boolean removeMonitor(String monitorId) throws EventMonitorException;

    String getMonitorSourceType();

    /** Stops every monitor. */
    void dispose();
}
