// Stand-in for the host program's API (com.ghc.*): what a collapse is given besides the field: the message header, and whether
// values (rather than expressions) are being fetched, as when a message is sent.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.a3.a3utils.MessageFieldNode;

public class CollapseSettings {
    private final boolean getValue;
    private final MessageFieldNode header;

    public CollapseSettings(boolean getValue, MessageFieldNode header) {
        this.getValue = getValue;
        this.header = header;
    }

    public boolean isGetValue() {
        return getValue;
    }

    public MessageFieldNode getHeader() {
        return header;
    }
}
