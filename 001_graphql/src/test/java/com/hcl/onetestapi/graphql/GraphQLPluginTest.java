/*
 * Tests that the GraphQL plug-in is found through ServiceRegistry, builds every extension it
 * declares, and scores text through its content recognition. The second test fixes the expected
 * confidence per input. Raw query and mutation text and a JSON body starting with a "query" key
 * score 9. A JSON body starting with "operationName", the shorthand "{ a }", and any node under an
 * expanded parent score 0.
 */
package com.hcl.onetestapi.graphql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.ghc.a3.a3utils.contentrecognition.api.IContentRecognition;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.type.NativeTypes;

import java.util.List;

import org.junit.jupiter.api.Test;

class GraphQLPluginTest {

    @Test
    void pluginLoadsThroughRegistryAndBuildsEveryExtension() {
        List<A3Plugin> plugins = ServiceRegistry.getPlugins();
        // orElseThrow fails the test with NoSuchElementException when the plug-in is not
        // registered.
        A3Plugin plugin = plugins.stream().filter(p -> p instanceof GraphQLPlugin).findFirst().orElseThrow();
        int count = 0;
        for (A3Extension extension : plugin.getExtensions()) {
            // The extension id is the failure message, so a null instance names the extension that
            // failed.
            assertNotNull(plugin.getInstance(extension.getId()), extension.getId());
            count++;
        }
        // Pins the exact number of declared extensions, so adding or removing one requires
        // updating this count.
        assertEquals(12, count);
    }

    @Test
    void contentRecognition() {
        IContentRecognition recognition = ((ContentRecognitionPlugin) ServiceRegistry
                .getExtensionInstances(ContentRecognitionPlugin.EXTENSION_POINT_ID).get(0)).getContentRecognition();
        assertEquals(9, recognition.getConfidence(node("  query Q { a }")));
        assertEquals(9, recognition.getConfidence(node("mutation { b }")));
        assertEquals(9, recognition.getConfidence(node("{ \"query\": \"{ a }\" }")));
        // This is the same query as the line above, but the body starts with "operationName"; it
        // is expected to score 0.
        assertEquals(0, recognition.getConfidence(node("{ \"operationName\": \"Q\", \"query\": \"{ a }\" }")));
        assertEquals(0, recognition.getConfidence(node("{ a }")));

        MessageFieldNode expanded = node("");
        expanded.setExpanded(true);
        MessageFieldNode child = node("query { a }");
        expanded.addChild(child);
        // Alone, this text would score 9 like the mutation above, but under a parent marked
        // expanded it scores 0.
        assertEquals(0, recognition.getConfidence(child), "inside an expanded field");
    }

    /**
     * A bare string node with no name or parent, as content recognition would see a raw field.
     */
    private static MessageFieldNode node(String text) {
        MessageFieldNode node = new MessageFieldNode();
        node.setExpression(text, NativeTypes.STRING.getInstance());
        return node;
    }
}
