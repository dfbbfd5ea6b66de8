// Stand-in for the host program's API (com.ghc.*): a kind of recordable source and its editors.
package com.ghc.ghTester.recordingstudio.extensions;

import com.ghc.eventmonitor.EventMonitorGUIFactory;

public class MonitorableSourcePlugin {
    public static final Class<MonitorableSourcePlugin> EXTENSION_POINT_ID = MonitorableSourcePlugin.class;

    private final String type;
    private final EventMonitorGUIFactory guiFactory;

    public MonitorableSourcePlugin(String type, EventMonitorGUIFactory guiFactory) {
        this.type = type;
        this.guiFactory = guiFactory;
    }

    public String getType() {
        return type;
    }

    public EventMonitorGUIFactory getGuiFactory() {
        return guiFactory;
    }
}
