// Stand-in for the host program's API (com.ghc.*): what to record and from where.
package com.ghc.ghTester.recordingstudio.model;

import com.ghc.config.Config;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.ghTester.component.model.Recordable;
import com.ghc.ghTester.project.core.Project;

import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorDefinition implements IMonitorDefinition {
    private final Map<MonitorableEventSource, Config> sources = new LinkedHashMap<>();

    public MonitorDefinition(Project project, Recordable recordable) {
    }

    public MonitorDefinition addSource(MonitorableEventSource source, Config config) {
        sources.put(source, config);
        return this;
    }

    @Override
    public Map<MonitorableEventSource, Config> getSources() {
        return sources;
    }
}
