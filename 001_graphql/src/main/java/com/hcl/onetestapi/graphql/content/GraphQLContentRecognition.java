/*
 * Gives a message field a confidence score for holding GraphQL text, based on a pattern match and
 * on where the field sits in the message tree.
 */
package com.hcl.onetestapi.graphql.content;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.contentrecognition.api.IContentRecognition;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;

import java.util.regex.Pattern;

public class GraphQLContentRecognition implements IContentRecognition {

    /**
     * Without the MULTILINE flag, ^ anchors to the start of the whole value, so the text must
     * begin, after whitespace, with query, mutation, or a JSON object whose first key is "query".
     */
    private static Pattern gql = Pattern.compile("(^\\s*query|^\\s*mutation|^\\s*\\{\\s*\"query\")");

    @Override
    public String getID() {
        return GraphQLPluginConstants.GQL_PLUGIN_CONTENTRECOGNITION;
    }

    @Override
    public int getConfidence(MessageFieldNode node) {
        if (node != null) {
            String value = node.getExpression();
            if ((value != null) && (value.length() > 0)) {
                if (gql.matcher(value).find()) {
                    // Walks up the ancestors. Reaching the root without meeting an expanded
                    // ancestor gives 9, while any expanded ancestor gives 0. For example, a node
                    // whose parent is an unexpanded root returns 9. The node's own expanded state
                    // is never checked.
                    do {
                        if (node.getParent() == null) {
                            return 9;
                        }
                        node = (MessageFieldNode) node.getParent();
                    } while (!node.isExpanded());
                    return 0;
                }
            }
        }
        return 0;
    }
}
