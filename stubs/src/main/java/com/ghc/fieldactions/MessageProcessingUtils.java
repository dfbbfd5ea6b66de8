// Stand-in for the host program's API (com.ghc.*): looks up nodes of a message tree by path.
package com.ghc.fieldactions;

import com.ghc.a3.a3utils.MessageFieldNode;

public final class MessageProcessingUtils {

    private MessageProcessingUtils() {
    }

    /** Follows a path of child names such as "/httpDetails/httpHeaders" from root; null when a name is missing. */
    public static MessageFieldNode getNodeFromPath(String path, MessageFieldNode root) {
        MessageFieldNode node = root;
        for (String name : path.split("/")) {
            if (!name.isEmpty() && node != null) {
                node = node.getChild(name);
            }
        }
        return node;
    }
}
