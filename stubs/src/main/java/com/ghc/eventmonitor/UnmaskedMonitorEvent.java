// Stand-in for the host program's API (com.ghc.*): a recorded message.
package com.ghc.eventmonitor;

import com.ghc.a3.a3core.A3Message;

public interface UnmaskedMonitorEvent {
    A3Message getMessage();

    String getSource();

    long getTimestamp();

    String getTransportId();

    DirectionType getDirection();
}
