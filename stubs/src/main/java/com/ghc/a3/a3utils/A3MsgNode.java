// Stand-in for the host program's API (com.ghc.*): a recorded message as the save wizard holds it.
package com.ghc.a3.a3utils;

public class A3MsgNode {
    private final String transportId;
    private final MessageFieldNode header;

    public A3MsgNode(String transportId, MessageFieldNode header) {
        this.transportId = transportId;
        this.header = header;
    }

    public String getTransportID() {
        return transportId;
    }

    public MessageFieldNode getHeader() {
        return header;
    }
}
