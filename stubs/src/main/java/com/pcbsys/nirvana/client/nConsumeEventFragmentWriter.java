// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: sends events to a channel or a queue in pieces of at most a given size.
package com.pcbsys.nirvana.client;

/** In-process there is no packet to fit, so every event goes whole, as a single fragment. */
public class nConsumeEventFragmentWriter {
    private final nChannel channel;
    private final nQueue queue;

    public nConsumeEventFragmentWriter(nChannel channel, int fragmentSize) throws nIllegalArgumentException {
        this(channel, null, fragmentSize);
    }

    public nConsumeEventFragmentWriter(nQueue queue, int fragmentSize) throws nIllegalArgumentException {
        this(null, queue, fragmentSize);
    }

    private nConsumeEventFragmentWriter(nChannel channel, nQueue queue, int fragmentSize) throws nIllegalArgumentException {
        if (fragmentSize <= 0) {
            throw new nIllegalArgumentException("Fragment size must be positive: " + fragmentSize);
        }
        this.channel = channel;
        this.queue = queue;
    }

    void publish(nConsumeEvent event) throws nSessionNotConnectedException {
        if (channel != null) {
            channel.publish(event);
        } else {
            queue.push(event);
        }
    }
}
