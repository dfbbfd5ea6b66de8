package com.hcl.onetestapi.graphql.parse;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;

public class GraphQLExpanderListener extends GraphQLNodeExpanderBaseListener {
    private final MessageFieldNode parentNode;
    private final ExpandSettings settings;
    private final boolean internal;

    public GraphQLExpanderListener(MessageFieldNode parentNode, ExpandSettings settings, boolean internal) {
        this.parentNode = parentNode;
        this.settings = settings;
        this.internal = internal;
    }
}
