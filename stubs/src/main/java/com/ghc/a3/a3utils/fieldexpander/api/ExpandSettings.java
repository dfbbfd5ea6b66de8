// Stand-in for the host program's API (com.ghc.*): what an expansion is given besides the field: the message header.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.a3.a3utils.MessageFieldNode;

public class ExpandSettings {
    private final MessageFieldNode header;

    public ExpandSettings(MessageFieldNode header) {
        this.header = header;
    }

    public MessageFieldNode getHeader() {
        return header;
    }

    /** Settings for new nodes; the stand-in has none. */
    public Object getMessageFieldNodeSettings() {
        return null;
    }

    /** The context a node is built in; the stand-in has none. */
    public Object getContextInfo() {
        return null;
    }
}
