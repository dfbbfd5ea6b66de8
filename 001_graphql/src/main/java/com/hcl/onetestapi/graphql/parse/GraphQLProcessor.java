/*
 * Lexes and parses a GraphQL expression string with the generated parser, then walks the whole
 * document tree with a GraphQLExpanderListener built from the caller's parent node, expand
 * settings and internal flag. An IOException while reading the string is logged as a warning
 * instead of being thrown.
 */
package com.hcl.onetestapi.graphql.parse;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.hcl.onetestapi.graphql.nls.GHMessages;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.apache.commons.io.IOUtils;

public class GraphQLProcessor {
    public void walkExpression(final String expression, final MessageFieldNode parentNode, final ExpandSettings ctx,
            final boolean internal) {

        try {
            // The string is encoded as UTF-8 bytes, which CharStreams decodes as UTF-8 by default.
            final CharStream inputStream = CharStreams
                    .fromStream(IOUtils.toInputStream(expression, StandardCharsets.UTF_8));

            final GraphQLNodeExpanderLexer lexer = new GraphQLNodeExpanderLexer(inputStream);
            final CommonTokenStream tokens = new CommonTokenStream(lexer);
            final GraphQLNodeExpanderParser parser = new GraphQLNodeExpanderParser(tokens);
            // The full tree is built here before any listener callback runs.
            final ParseTree tree = parser.document();

            final ParseTreeWalker walker = new ParseTreeWalker();
            final GraphQLExpanderListener listener = new GraphQLExpanderListener(parentNode, ctx, internal);
            // The walk is depth-first, so each rule's enter callback comes before its children's.
            walker.walk(listener, tree);

        } catch (final IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                    MessageFormat.format(GHMessages.GraphQLProcessor_failedToParseAsGraphql, e.getMessage()));
        }
    }
}
