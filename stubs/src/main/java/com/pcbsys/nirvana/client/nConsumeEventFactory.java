// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: builds the events a client publishes.
package com.pcbsys.nirvana.client;

public final class nConsumeEventFactory {
    private nConsumeEventFactory() {
    }

    public static nConsumeEvent create(String tag, byte[] data, long ttl, boolean persistent) {
        return new nConsumeEvent(tag, data, ttl, persistent);
    }
}
