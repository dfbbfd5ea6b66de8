package example;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.ghc.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.ghc.schema.AssocDef;
import com.ghc.schema.Definition;
import com.ghc.schema.ExternalSchemaSource;
import com.ghc.schema.FixedSchemaSource;
import com.ghc.schema.Root;
import com.ghc.schema.Schema;
import com.ghc.schema.SchemaSource;
import com.ghc.type.NativeTypes;

import java.io.File;
import java.net.URI;

/**
 * Plays the host for the GraphQL plug-in.
 * <pre>
 * extensions           list the plug-ins' extensions and build each one
 * sdl FILE             import an SDL file as a schema and print it
 * builtin              load the built-in GraphQL schema and print it
 * recognise TEXT...    run content recognition on each text
 * </pre>
 */
public final class GraphQLExample {

    public static void main(String[] args) throws Exception {
        String command = args.length > 0 ? args[0] : "";
        switch (command) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    System.out.println(plugin.getClass().getName() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        Object instance = plugin.getInstance(extension.getId());
                        System.out.println("  " + extension.getExtensionPointId() + "  " + extension.getId() + "  -> "
                                + (instance == null ? "null" : instance.getClass().getName()));
                    }
                }
                break;
            case "sdl":
                printSchema(importSdl(new File(args[1])));
                break;
            case "builtin":
                for (Object source : ServiceRegistry.getExtensionInstances(SchemaSource.EXTENSION_POINT_ID)) {
                    if (source instanceof FixedSchemaSource) {
                        System.out.println("schema type " + ((FixedSchemaSource) source).getType() + " from "
                                + ((FixedSchemaSource) source).getURL());
                        printSchema(((FixedSchemaSource) source).getSchema());
                    }
                }
                break;
            case "recognise":
                for (int i = 1; i < args.length; i++) {
                    MessageFieldNode node = new MessageFieldNode();
                    node.setExpression(args[i], NativeTypes.STRING.getInstance());
                    for (Object plugin : ServiceRegistry.getExtensionInstances(ContentRecognitionPlugin.EXTENSION_POINT_ID)) {
                        ContentRecognitionPlugin recognition = (ContentRecognitionPlugin) plugin;
                        System.out.println(recognition.getContentRecognition().getID() + " "
                                + recognition.getContentRecognition().getConfidence(node) + "  " + args[i]);
                    }
                }
                break;
            default:
                System.err.println("usage: GraphQLExample extensions | sdl FILE | builtin | recognise TEXT...");
                System.exit(2);
        }
    }

    /** Imports an SDL file through the schema resource type that takes its extension, as the host does. */
    static Schema importSdl(File file) throws Exception {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        for (Object plugin : ServiceRegistry.getExtensionInstances(EditableResourcePlugin.EXTENSION_POINT_ID)) {
            Object recognition = ((EditableResourcePlugin) plugin).getLocationRecognition();
            if (recognition instanceof SchemaSourceDefinitionLocationRecognition
                    && ((SchemaSourceDefinitionLocationRecognition) recognition).getFileExtensions().contains(extension)) {
                ExternalSchemaSource source = (ExternalSchemaSource) ((SchemaSourceDefinitionLocationRecognition) recognition)
                        .getDefinition().getFactory().create(null, null, null);
                URI uri = file.toURI();
                return source.getSchema(uri,
                        (where, message) -> System.out.println("warning: " + where + ": " + message),
                        u -> u.toURL().openStream());
            }
        }
        throw new IllegalArgumentException("No schema resource type takes ." + extension + " files");
    }

    static void printSchema(Schema schema) {
        System.out.println("schema " + schema.getName());
        for (Root root : schema.getRoots().getChildrenRO()) {
            System.out.println("root " + root.getName() + " -> " + root.getID());
        }
        for (Definition def : schema.getDefinitions().getChildrenRO()) {
            System.out.println("definition " + def.getID() + " (" + def.getName() + ", " + def.getMetaType() + ")");
            for (AssocDef child : def.getChildren()) {
                System.out.println("    " + child.getName() + ": " + child.getMetaType() + " -> " + child.getID() + " ["
                        + child.getMinOccurs() + ".." + (child.getMaxOccurs() < 0 ? "*" : child.getMaxOccurs()) + "]"
                        + (child.getValue() != null ? " = " + child.getValue() : ""));
            }
        }
    }
}
