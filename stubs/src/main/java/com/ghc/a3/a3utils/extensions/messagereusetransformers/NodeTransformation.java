// Stand-in for the host program's API (com.ghc.*): a change made to a header node when a recorded message is reused.
package com.ghc.a3.a3utils.extensions.messagereusetransformers;

import com.ghc.a3.a3utils.MessageFieldNode;

public interface NodeTransformation {
    void apply(MessageFieldNode node);
}
