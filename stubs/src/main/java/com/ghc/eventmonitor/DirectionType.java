// Stand-in for the host program's API (com.ghc.*): which way a monitored message went.
package com.ghc.eventmonitor;

public enum DirectionType {
    PUBLISH, SUBSCRIBE, REQUEST, REPLY, UNKNOWN
}
