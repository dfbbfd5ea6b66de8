// Stand-in for the host program's API (com.ghc.*): receives recorded messages.
package com.ghc.eventmonitor;

public interface MonitorEventListener {
    void eventReceived(EventControllers controllers, String monitorId, UnmaskedMonitorEvent event);
}
