// Stand-in for the host program's API (com.ghc.*): the HTTP transport's view of a message header.
package com.ghc.a3.http;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.fieldactions.MessageProcessingUtils;

public class HttpTransportTemplate {

    public static final String URL_PATH = "/httpDetails/url";

    /** The header's URL node, or null when the header has none. */
    public static MessageFieldNode getURLNode(MessageFieldNode header) {
        return header == null ? null : MessageProcessingUtils.getNodeFromPath(URL_PATH, header);
    }
}
