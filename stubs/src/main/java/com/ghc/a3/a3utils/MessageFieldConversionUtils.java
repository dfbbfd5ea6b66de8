// Stand-in for the host program's API (com.ghc.*): turns a message node tree into message fields.
package com.ghc.a3.a3utils;

import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.type.NativeTypes;

public final class MessageFieldConversionUtils {
    private MessageFieldConversionUtils() {
    }

    /** A node with children becomes a field holding a message; a leaf keeps its expression as value. */
    public static MessageField createMessageField(MessageFieldNode node) {
        if (!node.isMessage()) {
            return new MessageField(node.getName(), node.getValue(), node.getType().getName());
        }
        Message message = new DefaultMessage();
        for (MessageFieldNode child : node.getChildren()) {
            message.add(createMessageField(child));
        }
        return new MessageField(node.getName(), message, NativeTypes.MESSAGE.getType());
    }
}
