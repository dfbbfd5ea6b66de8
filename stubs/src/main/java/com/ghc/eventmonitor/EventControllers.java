// Stand-in for the host program's API (com.ghc.*): what controls a monitored event (nothing, here).
package com.ghc.eventmonitor;

public enum EventControllers {
    NONE
}
