// Stand-in for the host program's API (com.ghc.*): one monitor of the recording studio, handed to the editor factory.
package com.ghc.eventmonitor;

import com.ghc.config.Config;

public class MonitorEntry {
    public MonitorEntry(Config config) {
    }
}
