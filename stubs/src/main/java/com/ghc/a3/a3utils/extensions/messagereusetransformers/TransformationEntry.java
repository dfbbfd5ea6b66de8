// Stand-in for the host program's API (com.ghc.*): which header node gets which change.
package com.ghc.a3.a3utils.extensions.messagereusetransformers;

public class TransformationEntry {
    private final String key;
    private final NodeTransformation transformation;

    public TransformationEntry(String key, String path, NodeTransformation transformation) {
        this.key = key;
        this.transformation = transformation;
    }

    public String getKey() {
        return key;
    }

    public NodeTransformation getTransformation() {
        return transformation;
    }
}
