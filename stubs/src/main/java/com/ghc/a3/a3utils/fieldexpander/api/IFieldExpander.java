// Stand-in for the host program's API (com.ghc.*): turns a field's text into child fields and back.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.a3.a3utils.MessageFieldNode;

public interface IFieldExpander {

    /** Replaces the node's children with the fields its expression gives. */
    void expandField(MessageFieldNode node, ExpandSettings settings) throws Exception;

    /** The text the node's children give. */
    String collapseField(MessageFieldNode node, CollapseSettings settings) throws Exception;
}
