// Stand-in for the host program's API (com.ghc.*): one monitor of the recording studio: its settings.
package com.ghc.eventmonitor;

import com.ghc.config.Config;

public class MonitorEntry {
    private final Config config;

    public MonitorEntry(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
