// Stand-in for the host program's API (com.ghc.*): applies its entries to a flattened header (node by path).
package com.ghc.a3.a3utils.extensions.messagereusetransformers;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.lang.Provider;

import java.util.List;
import java.util.Map;

public abstract class AbstractMessageHeaderReuseTransformer implements TransportTemplate.MessageHeaderReuseTransformer {
    private final List<TransformationEntry> entries;

    protected AbstractMessageHeaderReuseTransformer(List<TransformationEntry> entries) {
        this.entries = entries;
    }

    /** The header maps each node's path ("/a/b") to the node. */
    @Override
    public void transformMessageHeader(Map<String, MessageFieldNode> header, Provider<Transport> transport) {
        for (TransformationEntry entry : entries) {
            MessageFieldNode node = header.get(entry.getKey());
            if (node != null) {
                entry.getTransformation().apply(node);
            }
        }
    }
}
