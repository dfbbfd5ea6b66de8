// Stand-in for the host program's API (com.ghc.*): finds nodes in a message node tree.
package com.ghc.a3.a3utils;

public final class MessageFieldNodes {
    private MessageFieldNodes() {
    }

    /** Follows the names down from the node; null when one is missing. */
    public static MessageFieldNode getChildByName(MessageFieldNode node, String[] path) {
        MessageFieldNode current = node;
        for (String name : path) {
            if (current == null) {
                return null;
            }
            current = current.getChild(name);
        }
        return current;
    }
}
