// Stand-in for the host program's API (com.ghc.*): the content recognition extension.
package com.ghc.a3.a3utils.contentrecognition.api;

public class ContentRecognitionPlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.contentrecognition";

    private final IContentRecognition contentRecognition;

    public ContentRecognitionPlugin(IContentRecognition contentRecognition) {
        this.contentRecognition = contentRecognition;
    }

    public IContentRecognition getContentRecognition() {
        return contentRecognition;
    }
}
