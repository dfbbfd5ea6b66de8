// Stand-in for the host program's API (com.ghc.*): what to record and from where.
package com.ghc.ghTester.recordingstudio.model;

import com.ghc.config.Config;
import com.ghc.eventmonitor.MonitorableEventSource;

import java.util.Map;

public interface IMonitorDefinition {
    /** Each source with its monitor settings. */
    Map<MonitorableEventSource, Config> getSources();
}
