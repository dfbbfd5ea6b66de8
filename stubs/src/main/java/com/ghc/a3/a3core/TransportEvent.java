// Stand-in for the host program's API (com.ghc.*): a message that a transport hands to a listener.
package com.ghc.a3.a3core;

import java.util.EventObject;

public class TransportEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum Type { MESSAGE_RECEIVED_OK, MESSAGE_RECEIVED_ERROR }

    private final transient A3Message message;
    private final Type type;

    public TransportEvent(Object source, A3Message message, String transportId) {
        super(source);
        this.message = message;
        this.type = Type.MESSAGE_RECEIVED_OK;
    }

    public A3Message getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }
}
