/*
 * Registers GraphQL support with the A3 plugin framework. getExtensions advertises a fixed list of
 * extension-point and ID pairs, and getInstance turns each of those IDs into the matching object.
 * The node formatter refers to the content recognition and field expander by their ID strings. The
 * schema resource, application model item and logical item all share the "gqlschema_schema" ID.
 * The last three extensions supply default values for the GraphQL preferences.
 */
package com.hcl.onetestapi.graphql;

import com.ghc.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.ghc.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.ghTester.applicationmodel.ApplicationModelRoot;
import com.ghc.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.ghc.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.ghc.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.ghc.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.ghc.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.ghc.preferences.api.IPreferencesEditorFactory;
import com.ghc.preferences.api.PreferencePlugin;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaTypeDescriptor;
import com.ghc.schema.SchemaTypePlugin;
import com.ghc.type.NativeTypes;
import com.ghc.type.Type;
import com.hcl.onetestapi.graphql.content.GraphQLContentRecognition;
import com.hcl.onetestapi.graphql.expander.GraphQLFieldExpanderFactory;
import com.hcl.onetestapi.graphql.gui.GraphQLPreferencesEditorFactory;
import com.hcl.onetestapi.graphql.nls.GHMessages;
import com.hcl.onetestapi.graphql.schema.GraphQLGenericSchemaSource;
import com.hcl.onetestapi.graphql.schema.GraphQLSDLSchemaSource;
import com.hcl.onetestapi.graphql.schema.GraphQLSDLSchemaSourceTemplate;

import java.util.Arrays;

public class GraphQLPlugin extends A3Plugin {
    /**
     * Each entry pairs an extension point with an ID that getInstance has to recognise; an ID
     * listed here without a matching branch there would be answered with null. PreferencePlugin
     * appears three times, once for each preference key.
     */
    private static A3Extension[] extensions = new A3Extension[] {
            new A3Extension(NodeFormatterFeature.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_PLUGIN_NODEFORMATTER),
            new A3Extension(SchemaSource.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_PLUGIN_SCHEMASOURCE),
            new A3Extension(FieldExpanderPlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_PLUGIN_FIELDEXPANDER),
            new A3Extension(ContentRecognitionPlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_PLUGIN_CONTENTRECOGNITION),
            new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_RESOURCE ),
            new A3Extension(SchemaTypePlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_SCHEMA_TYPE),
            new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_ITEM),
            new A3Extension(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_LOGICAL),
            new A3Extension(IPreferencesEditorFactory.EXTENSION_POINT_ID, GraphQLPluginConstants.PREF_EDITOR),
            new A3Extension(PreferencePlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.TRANSMIT_PREF),
            new A3Extension(PreferencePlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.PRETTY_PREF),
            new A3Extension(PreferencePlugin.EXTENSION_POINT_ID, GraphQLPluginConstants.PREFIX_PREF),

    };

    @Override
    public String getDescription() {
        return GHMessages.Plugin_Description;
    }

    @Override
    public Iterable<A3Extension> getExtensions() {
        return Arrays.asList(extensions);
    }

    @Override
    public Object getInstance(String extensionID) {

        // A null ID gets the same answer as an unknown one; returning early here matters because
        // the first branches call equals on extensionID itself.
        if (extensionID == null) {
            return null;
        }

        // The formatter links GraphQL messages to the content recognition and field expander
        // extensions only through these ID constants, so they must stay in step with the branches
        // below. It uses the String native type and an empty array of further types.
        if (extensionID.equals(GraphQLPluginConstants.GQL_PLUGIN_NODEFORMATTER)) {
            return new NodeFormatterFeature(
                    GraphQLPluginConstants.GQL_PLUGIN_NODEFORMATTER,
                    new SchemaTypeDescriptor(GraphQLPluginConstants.GRAPHQL,
                            GraphQLPluginConstants.GQL_PLUGIN_IMAGE_PATH,
                            GHMessages.GraphQLPlugin_useThisCreateGraphQLBasedMsg,
                            SchemaTypeDescriptor.SchemaCategory.Web),
                    null,
                    GraphQLPluginConstants.GQL_PLUGIN_CONTENTRECOGNITION,
                    GraphQLPluginConstants.GQL_PLUGIN_FIELDEXPANDER,
                    null,
                    null,
                    NodeFormatterFeature.RetainDataModifier.CANONICAL,
                    NativeTypes.STRING.getInstance(),
                    new Type[0]);
        }

        // Expansion is delegated to GraphQLFieldExpanderFactory and registered against the shared
        // GQL_SCHEMA_TYPE, which is also the super type given to the SDL schema type further down.
        if (extensionID.equals(GraphQLPluginConstants.GQL_PLUGIN_FIELDEXPANDER)) {
            return new FieldExpanderPlugin(
                    GraphQLPluginConstants.GQL_PLUGIN_FIELDEXPANDER,
                    new GraphQLFieldExpanderFactory(),
                    GraphQLPluginConstants.GQL_SCHEMA_TYPE);
        }

        if (extensionID.equals(GraphQLPluginConstants.GQL_PLUGIN_CONTENTRECOGNITION)) {
            return new ContentRecognitionPlugin(new GraphQLContentRecognition());
        }

        if (extensionID.equals(GraphQLPluginConstants.GQL_PLUGIN_SCHEMASOURCE)) {
            return new GraphQLGenericSchemaSource();
        }

        // The "gqlschema_schema" ID is repeated in the item and logical branches below, which
        // keeps all three keyed to the same editable schema resource.
        if (extensionID.equals(GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_RESOURCE)) {
            SimpleSchemaSourceDefinition resourceFactory =
                    new SimpleSchemaSourceDefinition(
                            "gqlschema_schema",
                            new GraphQLSDLSchemaSourceTemplate());

            SchemaTypeDescriptor descriptor =
                    new SchemaTypeDescriptor(
                            GHMessages.GraphQLPlugin_graphqlSchema,
                            GraphQLPluginConstants.GQL_PLUGIN_IMAGE_PATH,
                            GHMessages.GraphQLPlugin_GraphQLSchemaDescription,
                            SchemaTypeDescriptor.SchemaCategory.Web);


            // Recognises schema locations by the file extensions declared in
            // GraphQLSDLSchemaSource and routes them to the same resource factory.
            SchemaSourceDefinitionLocationRecognition locationRecognition =
                    new SchemaSourceDefinitionLocationRecognition(resourceFactory, GraphQLSDLSchemaSource.GQL_SCHEMA_FILE_EXTENSIONS);

            return EditableResourcePlugin.createPluginSchema(resourceFactory, descriptor, "graphql", locationRecognition);
        }

        if (extensionID.equals(GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_SCHEMA_TYPE)) {
            SchemaTypeDescriptor descriptor =
                    new SchemaTypeDescriptor(
                            GHMessages.GraphQLPlugin_graphqlSchema,
                            GraphQLPluginConstants.GQL_PLUGIN_IMAGE_PATH,
                            GHMessages.GraphQLPlugin_GraphQLSchemaDescription,
                            SchemaTypeDescriptor.SchemaCategory.Web);

            // The SDL schema type is placed under the generic GraphQL type, so it sits below the
            // type that the field expander is registered for.
            return new SchemaTypePlugin(GraphQLSDLSchemaSource.SCHEMA_TYPE, descriptor, true, null)
                    .superType(GraphQLPluginConstants.GQL_SCHEMA_TYPE);
        }

        if (extensionID.equals(GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_ITEM)) {
            return new ApplicationModelPlugin("gqlschema_schema", ApplicationModelRoot.LOGICAL);
        }

        if (extensionID.equals(GraphQLPluginConstants.GQL_SCHEMA_PLUGIN_LOGICAL)) {
            return new DomainModelLogicalItemPlugin("gqlschema_schema");
        }

        // From here on the constant is the receiver of equals, which would also cope with a null
        // ID.
        if(GraphQLPluginConstants.PREF_EDITOR.equals(extensionID)) {
            return new GraphQLPreferencesEditorFactory();
        }

        // The default is stored as name(), "JSON", not toString(), because STYLE overrides
        // toString with a localised label; the stored value therefore does not change with the
        // display language.
        if(GraphQLPluginConstants.TRANSMIT_PREF.equals(extensionID)) {
            return new PreferencePlugin(
                    GraphQLPluginConstants.TRANSMITION_STYLE,
                    GraphQLPluginConstants.STYLE.JSON.name());
        }

        // Pretty printing defaults to on and is stored as the string "true".
        if(GraphQLPluginConstants.PRETTY_PREF.equals(extensionID)) {
            return new PreferencePlugin(
                    GraphQLPluginConstants.PRETTY_PRINT,
                    Boolean.TRUE.toString());
        }

        if(GraphQLPluginConstants.PREFIX_PREF.equals(extensionID)) {
            return new PreferencePlugin(
                    GraphQLPluginConstants.PREFIX,
                    "");
        }

        // Any ID not matched above gets null.
        return null;
    }

}
