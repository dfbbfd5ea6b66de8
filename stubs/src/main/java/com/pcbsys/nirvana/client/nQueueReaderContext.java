// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: what a queue reader delivers to, with which selector, and how many uncommitted events it may hold.
package com.pcbsys.nirvana.client;

public class nQueueReaderContext {
    final nEventListener listener;
    final String selector;
    final int window;

    public nQueueReaderContext(nEventListener listener, String selector, int window) {
        this.listener = listener;
        this.selector = selector;
        this.window = window;
    }

    public nQueueReaderContext(nEventListener listener, int window) {
        this(listener, null, window);
    }
}
