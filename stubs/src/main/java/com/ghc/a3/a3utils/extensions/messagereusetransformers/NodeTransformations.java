// Stand-in for the host program's API (com.ghc.*): the usual header node changes.
package com.ghc.a3.a3utils.extensions.messagereusetransformers;

public final class NodeTransformations {
    /** Empties the node. */
    public static final NodeTransformation CLEAR_NODE = node -> node.setExpression(null, node.getType());

    private NodeTransformations() {
    }
}
