package com.hcl.onetestapi.graphql.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.ghc.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.ghc.schema.AssocDef;
import com.ghc.schema.Definition;
import com.ghc.schema.ExternalSchemaSource;
import com.ghc.schema.Schema;
import com.ghc.schema.SchemaSource;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphQLSchemaTest {

    private final List<String> warnings = new ArrayList<>();

    /** Imports SDL text through the schema resource the plug-in registers, as the host does. */
    private Schema importSdl(String sdl) throws Exception {
        EditableResourcePlugin resource = (EditableResourcePlugin) ServiceRegistry
                .getExtensionInstances(EditableResourcePlugin.EXTENSION_POINT_ID).get(0);
        SchemaSourceDefinitionLocationRecognition recognition =
                (SchemaSourceDefinitionLocationRecognition) resource.getLocationRecognition();
        assertTrue(recognition.getFileExtensions().contains("graphql"));
        ExternalSchemaSource source = (ExternalSchemaSource) recognition.getDefinition().getFactory().create(null, null, null);
        return source.getSchema(URI.create("file:/test.graphql"), (where, message) -> warnings.add(where + ": " + message),
                uri -> new ByteArrayInputStream(sdl.getBytes(StandardCharsets.UTF_8)));
    }

    private String resource(String name) throws Exception {
        return new String(getClass().getResourceAsStream(name).readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Definition def(Schema schema, String id) {
        Definition def = schema.getDefinitions().getChild(id);
        assertNotNull(def, id);
        return def;
    }

    @Test
    void importsSdlFile() throws Exception {
        Schema schema = importSdl(resource("/library.graphql"));
        assertEquals("test.graphql", schema.getName());
        assertNotNull(schema.getRoots().getChild("queryDocument"));
        assertNotNull(schema.getRoots().getChild("mutationDocument"));
        assertEquals("sdlquery", def(schema, "queryDocument").getChildByName("query").getID());

        AssocDef book = def(schema, "sdlquery").getChildByName("book");
        assertEquals("Book-book", book.getID());
        AssocDef id = def(schema, "Book-book").getChildByName("id");
        assertEquals(1, id.getMinOccurs());
        assertEquals("argumentvalue", id.getValue());
        AssocDef genre = def(schema, "Author-authors").getChildByName("books");
        assertEquals("List", genre.getMetaType());
        assertEquals("Book", genre.getID());
        AssocDef addBook = def(schema, "sdlmutation").getChildByName("addBook");
        assertEquals("BookInput", def(schema, addBook.getID()).getChildByName("book").getMetaType());
        assertEquals("#String", def(schema, "Book").getChildByName("published").getID());
        assertNotNull(def(schema, "BookInput").getChildByName("authorId"));
        assertNotNull(def(schema, "Node").getChildByName("id"));
        assertNotNull(def(schema, "Author").getChildByName("schemaVersion"));
        assertEquals("#String", def(schema, "Book").getChildByName("isbn").getID());
        assertTrue(warnings.isEmpty(), warnings.toString());
    }

    @Test
    void sdlDefaultsDirectivesKeywordsAndExtensionsGoWhereTheyBelong() throws Exception {
        Schema schema = importSdl(resource("/defaults-directives-extensions.graphql"));
        List<String> ids = new ArrayList<>();
        schema.getDefinitions().getChildrenRO().forEach(def -> ids.add(def.getID()));
        assertEquals(List.of("Object", "fragment", "Variables", "Boolean", "DateTime", "Float", "Found", "ID", "Int",
                "Other", "Prototype", "String", "Tagged", "Timestamped", "Venumber", "sdlquery", "String-posts", "queryDocument"), ids);
        assertNull(def(schema, "String-posts").getChildByName("role"));
        assertEquals("Int", def(schema, "String-posts").getChildByName("first").getMetaType());
        assertEquals("Int", def(schema, "Prototype").getChildByName("stars").getMetaType());
        assertEquals("#String", def(schema, "Other").getChildByName("when").getID());
        assertNotNull(def(schema, "sdlquery").getChildByName("rating"));
        assertTrue(warnings.isEmpty(), warnings.toString());
    }

    @Test
    void schemaBlockNamingAnUndefinedTypeWarns() throws Exception {
        Schema schema = importSdl("schema { query: Query mutation: Missing } type Query { a: String }");
        assertNull(schema.getRoots().getChild("mutationDocument"));
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).contains("Missing"));
    }

    @Test
    void builtInSchemaLoads() {
        SchemaSource source = (SchemaSource) ServiceRegistry.getExtensionInstances(SchemaSource.EXTENSION_POINT_ID).get(0);
        Schema schema = ((GraphQLGenericSchemaSource) source).getSchema();
        assertNotNull(schema.getRoots().getChild("queryDocument"));
        for (String id : new String[] {"Object", "fragment", "Variables", "queryDocument"}) {
            def(schema, id);
        }
    }
}
