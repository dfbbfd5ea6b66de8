// Stand-in for the host program's API (com.ghc.*): a recorded message with where, when and which way.
package com.ghc.eventmonitor;

import com.ghc.a3.a3core.A3Message;

public class DefaultUnmaskedMonitorEvent implements UnmaskedMonitorEvent {
    private final A3Message message;
    private final String source;
    private final long timestamp;
    private final String transportId;
    private final DirectionType direction;

    public DefaultUnmaskedMonitorEvent(A3Message message, String source, long timestamp, String transportId,
            DirectionType direction) {
        this.message = message;
        this.source = source;
        this.timestamp = timestamp;
        this.transportId = transportId;
        this.direction = direction;
    }

    @Override
    public A3Message getMessage() {
        return message;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getTransportId() {
        return transportId;
    }

    @Override
    public DirectionType getDirection() {
        return direction;
    }
}
