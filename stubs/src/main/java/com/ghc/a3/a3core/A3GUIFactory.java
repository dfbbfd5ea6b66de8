// Stand-in for the host program's API (com.ghc.*): builds a transport's editor panes.
package com.ghc.a3.a3core;

import com.ghc.tags.TagSupport;

public abstract class A3GUIFactory {
    public static final Class<A3GUIFactory> EXTENSION_POINT_ID = A3GUIFactory.class;

    public abstract String[] getSupportedTemplateTypes();

    public abstract A3GUIPane getTransportConfigPane(TagSupport tagSupport);

    public abstract A3GUIPane getConsumerPane(Transport transport, TagSupport tagSupport);

    public abstract A3GUIPane getProducerPane(Transport transport, TagSupport tagSupport);

    public abstract A3GUIPane getSendRequestPane(Transport transport, TagSupport tagSupport);

    public abstract A3GUIPane getReceiveRequestPanel(Transport transport, TagSupport tagSupport);

    public abstract A3GUIPane getSendReplyPanel(Transport transport, TagSupport tagSupport);

    public abstract A3GUIPane getReceiveReplyPanel(Transport transport, TagSupport tagSupport);

    public A3GUIPane getStubConsumerPane(Transport transport, TagSupport tagSupport) {
        return getConsumerPane(transport, tagSupport);
    }
}
