// Stand-in for the host program's API (com.ghc.*): the usual header node changes.
package com.ghc.a3.a3utils.extensions.messagereusetransformers;

public final class NodeTransformations {
    /** Empties the node. */
    public static final NodeTransformation CLEAR_NODE = node -> node.setExpression(null, node.getType());
    /** Leaves the node as it is. */
    public static final NodeTransformation KEEP_NODE = node -> { };
    /** Takes the node out of its parent. */
    public static final NodeTransformation REMOVE_NODE = node -> {
        if (node.getParent() != null) {
            node.getParent().getChildren().remove(node);
        }
    };

    private NodeTransformations() {
    }
}
