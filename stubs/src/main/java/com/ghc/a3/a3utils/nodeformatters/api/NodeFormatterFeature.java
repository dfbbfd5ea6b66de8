// Stand-in for the host program's API (com.ghc.*): a message format: how a field of that format is recognised, expanded and kept.
package com.ghc.a3.a3utils.nodeformatters.api;

import com.ghc.schema.SchemaTypeDescriptor;
import com.ghc.type.Type;

public class NodeFormatterFeature {
    public static final String EXTENSION_POINT_ID = "com.ghc.nodeformatter";

    public enum RetainDataModifier {
        CANONICAL
    }

    private final String fieldExpanderId;

    public NodeFormatterFeature(String id, SchemaTypeDescriptor descriptor, Object formatter,
            String contentRecognitionId, String fieldExpanderId, Object compiler, Object decompiler,
            RetainDataModifier retainData, Type defaultType, Type[] otherTypes) {
        this.fieldExpanderId = fieldExpanderId;
    }

    public String getFieldExpanderId() {
        return fieldExpanderId;
    }
}
