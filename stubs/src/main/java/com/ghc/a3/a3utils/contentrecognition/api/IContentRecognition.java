// Stand-in for the host program's API (com.ghc.*): tells how sure a plug-in is that a field holds its kind of content.
package com.ghc.a3.a3utils.contentrecognition.api;

import com.ghc.a3.a3utils.MessageFieldNode;

public interface IContentRecognition {

    String getID();

    /** 0 for no, higher for surer. */
    int getConfidence(MessageFieldNode node);
}
