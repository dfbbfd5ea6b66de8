// Stand-in for the host program's API (com.ghc.*): a message format: how a field of that format is recognised, expanded and kept.
package com.ghc.a3.a3utils.nodeformatters.api;

import com.ghc.schema.SchemaTypeDescriptor;
import com.ghc.type.Type;

public class NodeFormatterFeature {
    public static final String EXTENSION_POINT_ID = "com.ghc.nodeformatter";

    public enum RetainDataModifier {
        CANONICAL, ORIGINAL
    }

    private final String id;
    private final SchemaTypeDescriptor descriptor;
    private final String contentRecognitionId;
    private final String fieldExpanderId;
    private final RetainDataModifier retainData;
    private final Type defaultType;

    public NodeFormatterFeature(String id, SchemaTypeDescriptor descriptor, Object formatter,
            String contentRecognitionId, String fieldExpanderId, Object compiler, Object decompiler,
            RetainDataModifier retainData, Type defaultType, Type[] otherTypes) {
        this.id = id;
        this.descriptor = descriptor;
        this.contentRecognitionId = contentRecognitionId;
        this.fieldExpanderId = fieldExpanderId;
        this.retainData = retainData;
        this.defaultType = defaultType;
    }

    public String getId() {
        return id;
    }

    public SchemaTypeDescriptor getDescriptor() {
        return descriptor;
    }

    public String getContentRecognitionId() {
        return contentRecognitionId;
    }

    public String getFieldExpanderId() {
        return fieldExpanderId;
    }

    public RetainDataModifier getRetainData() {
        return retainData;
    }

    public Type getDefaultType() {
        return defaultType;
    }
}
