// Stand-in for the host program's API (com.ghc.*): makes the editors of a kind of monitor.
package com.ghc.eventmonitor;

public interface EventMonitorGUIFactory {
    EventMonitorConfigEditor createEditor(MonitorEntry entry);

    String getDisplayType();

    String getIconPath();
}
