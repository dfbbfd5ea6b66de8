/*
 * Runs the plug-in's field expander end to end. Each test builds a "body" field, expands it with
 * an expander made by the registered factory, and compares a one-line rendering of the tree. Some
 * tests then collapse the tree in a chosen style and expand the result again to check the round
 * trip. The shared properties map carries the schema and style settings into each new expander, so
 * style() has to be called before expander() to affect it. A header node with httpDetails, url and
 * httpHeaders is where the expander reads a request URL from and where collapse writes the URL and
 * Content-Type.
 */
package com.hcl.onetestapi.graphql.expander;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.ghc.a3.http.HttpTransportTemplate;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.fieldactions.MessageProcessingUtils;
import com.ghc.schema.ExternalSchemaSource;
import com.ghc.schema.FixedSchemaSource;
import com.ghc.schema.Schema;
import com.ghc.schema.SchemaSource;
import com.ghc.type.NativeTypes;
import com.hcl.onetestapi.graphql.nls.GHMessages;
import com.hcl.onetestapi.graphql.schema.GraphQLSDLSchemaSourceTemplate;

import java.net.URI;

import org.junit.jupiter.api.Test;

class GraphQLFieldExpanderTest {

    /**
     * Covers each argument value kind: variable, string, int, float, boolean, null, enum, list,
     * object and empty string. It also includes an alias, a directive, a fragment spread, an
     * inline fragment and a named fragment defined after the operation.
     */
    static final String REQUEST = "query Hero($ep: Episode = JEDI, $id: ID!) {\n"
            + "  hero(episode: $ep, id: \"7\", n: 3, f: 1.5, ok: true, none: null, kind: DROID, l: [1, 2], o: {a: \"x\"}, e: \"\") {\n"
            + "    name\n    pic: picture(size: 64)\n    friends @include(if: true) { name }\n"
            + "    ...Parts\n    ... on Droid { primaryFunction }\n  }\n}\n"
            + "fragment Parts on Character { id }";

    /**
     * One map per test instance; expander() overwrites the schema on every call, while entries set
     * by style() last for the rest of the test.
     */
    private final FieldExpanderProperties properties = new FieldExpanderProperties();

    /** The plug-in's field expander, built by its factory as the host does. */
    private IFieldExpander expander(Schema schema) {
        properties.setSchema(schema);
        FieldExpanderPlugin plugin = (FieldExpanderPlugin) ServiceRegistry
                .getExtensionInstances(FieldExpanderPlugin.EXTENSION_POINT_ID).get(0);
        return plugin.getFactory().createFieldExpanderInstance(properties);
    }

    static Schema builtIn() {
        // Takes the first registered schema source and casts it to FixedSchemaSource; the tests
        // treat its schema as the built-in one.
        return ((FixedSchemaSource) ServiceRegistry.getExtensionInstances(SchemaSource.EXTENSION_POINT_ID).get(0)).getSchema();
    }

    static MessageFieldNode header(String url) {
        MessageFieldNode header = new MessageFieldNode();
        // A null expression marks a container node; url and httpHeaders sit under httpDetails,
        // where the expander and contentType() look for them.
        MessageFieldNode details = node(header, "httpDetails", null);
        node(details, "url", url);
        node(details, "httpHeaders", null);
        return header;
    }

    private static MessageFieldNode node(MessageFieldNode parent, String name, String expression) {
        MessageFieldNode node = new MessageFieldNode();
        node.setName(name);
        node.setExpression(expression, NativeTypes.STRING.getInstance());
        if (parent != null) {
            parent.addChild(node);
        }
        return node;
    }

    MessageFieldNode expand(Schema schema, String body, MessageFieldNode header) throws Exception {
        // expandField adds the parsed tree as children of this node, so the returned field is the
        // same object that was passed in.
        MessageFieldNode field = node(null, "body", body);
        expander(schema).expandField(field, new ExpandSettings(header));
        return field;
    }

    /**
     * Renders name[metaType], then "=expression" only for non-message nodes, then the children in
     * braces, each followed by ";". For example, a leaf id with meta String and an empty
     * expression appears as "id[String]=;" inside its parent's braces.
     */
    static String tree(MessageFieldNode node) {
        StringBuilder text = new StringBuilder(node.getName() + "[" + node.getMetaType() + "]"
                + (node.isMessage() ? "" : "=" + node.getExpression()));
        if (!node.getChildren().isEmpty()) {
            text.append('{');
            node.getChildren().forEach(child -> text.append(tree(child)).append(';'));
            text.append('}');
        }
        return text.toString();
    }

    private void style(String style, boolean pretty) {
        properties.put("gql.style", style);
        properties.put("gql.pretty", pretty);
        // With the prefix fixed to "graphql", a QUERY-style collapse gives a URL that starts
        // "graphql?query=", which the round-trip test checks.
        properties.put("gql.prefix", "graphql");
    }

    @Test
    void expandsRawRequest() throws Exception {
        // Child 0 is the document node. A string argument such as id: "7" loses its quotes and
        // becomes String, but e: "" keeps them as Literal. friends keeps its directive in its
        // name, and an operationName node with an empty meta type follows the fragment.
        MessageFieldNode document = expand(builtIn(), REQUEST, header("")).getChild(0);
        assertEquals("queryDocument[queryDocument]{"
                + "query Hero[query]{$ep[VariableDefinition]=Episode = JEDI;$id[VariableDefinition]=ID!;"
                + "hero[Object]{episode[Variable]=$ep;id[String]=7;n[Literal]=3;f[Literal]=1.5;ok[Literal]=true;"
                + "none[Literal]=null;kind[Literal]=DROID;l[Literal]=[1, 2];o[Literal]={a: \"x\"};e[Literal]=\"\";"
                + "name[String]=;pic: picture[Object]{size[Literal]=64;};friends @include(if: true)[Object]{name[String]=;};"
                + "...Parts[fragment]=;... on Droid[fragment]{primaryFunction[String]=;};};};"
                + "fragment Parts on Character[fragment]{id[String]=;};operationName[]=;}", tree(document));
    }

    @Test
    void collapsesInEachStyleAndExpandsAgain() throws Exception {
        // The query's string argument holds &, =, and + characters, so the QUERY style must encode
        // them in the URL and decode them back without change.
        String json = "{\"query\": \"query Q($id: ID) { user(id: $id, q: \\\"a&b=c+d\\\") { name } }\","
                + " \"operationName\": \"Q\", \"variables\": {\"id\": \"7\"}}";
        // For each JSON and QUERY style, and with pretty printing on and off, the re-expanded tree
        // must match the first one. JSON sets application/json, QUERY sets no Content-Type and
        // moves the request into the URL.
        for (String style : new String[] {"JSON", "QUERY"}) {
            for (boolean pretty : new boolean[] {true, false}) {
                style(style, pretty);
                MessageFieldNode header = header("");
                MessageFieldNode field = expand(builtIn(), json, header);
                // Collapse writes the URL and headers into this header, which is why the same
                // header is read right after.
                String body = expander(builtIn()).collapseField(field, new CollapseSettings(true, header));
                String url = HttpTransportTemplate.getURLNode(header).getExpression();
                // The new header carries the collapsed URL, so in QUERY style the second expansion
                // reads the request from the URL rather than from the body.
                MessageFieldNode again = expand(builtIn(), body, header(url));
                assertEquals(tree(field.getChild(0)), tree(again.getChild(0)), style + " " + pretty + ": " + body + url);
                assertEquals(style.equals("JSON") ? "application/json" : null, contentType(header));
                assertEquals(style.equals("QUERY"), url.startsWith("graphql?query="), url);
            }
        }
        // The GQL style is tried on the raw request: pretty printing alone decides whether the
        // body has line breaks, and the Content-Type becomes application/graphql.
        for (boolean pretty : new boolean[] {true, false}) {
            style("GQL", pretty);
            MessageFieldNode header = header("");
            MessageFieldNode field = expand(builtIn(), REQUEST, header);
            String body = expander(builtIn()).collapseField(field, new CollapseSettings(true, header));
            assertEquals(pretty, body.contains("\n"));
            assertEquals(tree(field.getChild(0)), tree(expand(builtIn(), body, header("")).getChild(0)));
            assertEquals("application/graphql", contentType(header));
        }
    }

    @Test
    void stringArgumentsAreUnescapedAndEscapedAgain() throws Exception {
        MessageFieldNode field = expand(builtIn(), "{ a(q: \"say \\\"hi\\\" \\\\ \\u0021\") }", header(""));
        assertEquals("queryDocument[queryDocument]{query[query]{a[Object]{q[String]=say \"hi\" \\ !;};};operationName[]=;}",
                tree(field.getChild(0)));
        style("GQL", false);
        // Collapse escapes the quotes and the backslash again, but writes the unicode escape as a
        // plain "!".
        assertEquals("query { a(q: \"say \\\"hi\\\" \\\\ !\") }",
                expander(builtIn()).collapseField(field, new CollapseSettings(true, header(""))));
    }

    private static String contentType(MessageFieldNode header) {
        // Returns null when collapse wrote no Content-Type header, which is the expected result
        // for the QUERY style.
        MessageFieldNode node = MessageProcessingUtils.getNodeFromPath("/httpDetails/httpHeaders/Content-Type", header);
        return node == null ? null : node.getExpression();
    }

    @Test
    void collapseErrors() throws Exception {
        style("GQL", true);
        // The body carries variables, which a GQL-style body is expected to refuse with the
        // GQLStyle_NoOP_or_Var message.
        MessageFieldNode field = expand(builtIn(), "{\"query\": \"query { a }\", \"variables\": {\"v\": \"1\"}}", header(""));
        Exception error = assertThrows(Exception.class,
                () -> expander(builtIn()).collapseField(field, new CollapseSettings(true, header(""))));
        assertEquals(GHMessages.GQLStyle_NoOP_or_Var, error.getMessage());

        // A body whose only child is a "query" node, with no document node, is rejected with
        // Invalid_Message_Structure.
        MessageFieldNode noDocument = node(null, "body", "");
        node(noDocument, "query", "");
        error = assertThrows(Exception.class,
                () -> expander(builtIn()).collapseField(noDocument, new CollapseSettings(true, header(""))));
        assertEquals(GHMessages.Invalid_Message_Structure, error.getMessage());
    }

    @Test
    void expandsWithSchemaAndEmptyBodyGivesSkeleton() throws Exception {
        // Builds an SDL schema from library.graphql in the test resources; the error callback
        // ignores every message.
        Schema sdl = ((ExternalSchemaSource) new GraphQLSDLSchemaSourceTemplate().create(null, null, null)).getSchema(
                URI.create("file:/library.graphql"), (where, message) -> { },
                uri -> getClass().getResourceAsStream("/library.graphql"));
        // replaceAll removes everything from the first brace, so only the operation node's own
        // name and meta type are compared: sdlquery under the SDL schema, query under the built-in
        // one.
        assertEquals("query[sdlquery]", tree(expand(sdl, "{ version }", header("")).getChild(0).getChild(0))
                .replaceAll("\\{.*", ""));
        assertEquals("query[query]", tree(expand(builtIn(), "{ version }", header("")).getChild(0).getChild(0))
                .replaceAll("\\{.*", ""));

        // A body of only blanks, under the SDL schema, gives a skeleton built from the schema.
        // Fields carry their schema types, such as book[Book], and arguments hold the text
        // "argumentvalue".
        String skeleton = tree(expand(sdl, "  ", header("")).getChild(0));
        assertTrue(skeleton.startsWith("queryDocument[queryDocument]{query[query]{"), skeleton);
        assertTrue(skeleton.contains("book[Book]{"), skeleton);
        assertTrue(skeleton.contains("id[ID]=argumentvalue"), skeleton);
        // With the built-in schema, an empty body gives only an empty query node, a variables node
        // and an operationName node.
        assertEquals("queryDocument[queryDocument]{query[query];variables[Variables];operationName[String]=;}",
                tree(expand(builtIn(), "", header("")).getChild(0)));
    }

    @Test
    void urlWithAnEmptyParameterExpands() throws Exception {
        // The URL's query parameter is the form-encoded text { a(q: "x=y") }: the "=" inside the
        // string must not split the parameter, and the trailing empty operationName must not break
        // parsing.
        MessageFieldNode field = expand(builtIn(), "", header("graphql?query=%7B+a%28q%3A+%22x=y%22%29+%7D&operationName="));
        assertEquals("queryDocument[queryDocument]{query[query]{a[Object]{q[String]=x=y;};};operationName[]=;}",
                tree(field.getChild(0)));
    }

    @Test
    void variablesKeepTheirJsonTypes() throws Exception {
        // The variables mix a string, an int, a boolean, a nested object, a float and a null, and
        // each must keep its JSON type through expand and collapse.
        String variables = "{\"id\": \"5\", \"n\": 3, \"on\": true, \"o\": {\"k\": [1.5, null]}}";
        MessageFieldNode field = expand(builtIn(), "{\"query\": \"query Q($n: Int) { a(n: $n) }\", \"variables\": " + variables + "}", header(""));
        style("JSON", false);
        String body = expander(builtIn()).collapseField(field, new CollapseSettings(true, header("")));
        // The two JSON trees are compared with Jackson, so formatting does not matter; the values
        // and their JSON types must match.
        assertEquals(new ObjectMapper().readTree(variables), new ObjectMapper().readTree(body).get("variables"), body);
        style("QUERY", false);
        MessageFieldNode header = header("");
        expander(builtIn()).collapseField(field, new CollapseSettings(true, header));
        String url = HttpTransportTemplate.getURLNode(header).getExpression();
        // The QUERY-style URL alone, with an empty body, must expand back to the same tree,
        // including the variables.
        assertEquals(tree(field.getChild(0)), tree(expand(builtIn(), "", header(url)).getChild(0)), url);
    }
}
