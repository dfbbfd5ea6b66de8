/*
 * Drives the GraphQL plug-in through the lookups the host uses, picking one command from the first
 * argument. Extensions are found by ID by scanning every registered plug-in, and the field
 * expander is reached in two steps, from the message format's node formatter to the expander
 * plug-in it names. A request body is expanded into a message field tree against a schema, with a
 * built HTTP header carrying the URL; collapse turns that tree back into a request and re-expands
 * the result to check the round trip. The editor command opens Swing editors for field properties
 * and preferences.
 */
package example;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.ghc.a3.a3utils.fieldexpander.api.AbstractFieldExpanderFactory;
import com.ghc.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.ghc.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.ghc.a3.http.HttpTransportTemplate;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.fieldactions.MessageProcessingUtils;
import com.ghc.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.ghc.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.ghc.schema.AssocDef;
import com.ghc.schema.Definition;
import com.ghc.schema.ExternalSchemaSource;
import com.ghc.schema.FixedSchemaSource;
import com.ghc.schema.Root;
import com.ghc.schema.Schema;
import com.ghc.preferences.api.IPreferencesEditor;
import com.ghc.preferences.api.IPreferencesEditorFactory;
import com.ghc.preferences.api.Preferences;
import com.ghc.type.NativeTypes;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Plays the host for the GraphQL plug-in.
 * <pre>
 * extensions           list the plug-ins' extensions and build each one
 * sdl FILE             import an SDL file as a schema and print it
 * builtin              load the built-in GraphQL schema and print it
 * recognise TEXT...    run content recognition on each text
 * expand [-s SDL] BODY [URL]                 expand a request (a blank BODY reads the URL) and print the tree
 * collapse STYLE PRETTY [-s SDL] BODY [URL]  expand, collapse in STYLE (JSON, GQL, QUERY), print the request
 *                                            and whether it expands again to the same tree
 * editor               show the field expander editor and the preferences page; Apply prints what they store
 * </pre>
 * A request is expanded with the built-in schema, or with the SDL file given after -s.
 */
public final class GraphQLExample {

    public static void main(String[] args) throws Exception {
        // With no arguments the command is empty, which falls through to the usage message.
        String command = args.length > 0 ? args[0] : "";
        switch (command) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    System.out.println(plugin.getClass().getName() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        // getInstance can return null, which is printed as null rather than
                        // dereferenced.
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
                // The built-in schema comes from a fixed schema source under this extension ID;
                // its type and URL are printed before the schema itself.
                FixedSchemaSource source = (FixedSchemaSource) instance("GraphQL.schemasource");
                System.out.println("schema type " + source.getType() + " from " + source.getURL());
                printSchema(source.getSchema());
                break;
            case "recognise":
                for (int i = 1; i < args.length; i++) {
                    MessageFieldNode node = new MessageFieldNode();
                    // Each text becomes the string value of a bare field node, which every
                    // registered content recognition then scores, giving one line for each
                    // recogniser and text.
                    node.setExpression(args[i], NativeTypes.STRING.getInstance());
                    for (Object plugin : ServiceRegistry.getExtensionInstances(ContentRecognitionPlugin.EXTENSION_POINT_ID)) {
                        ContentRecognitionPlugin recognition = (ContentRecognitionPlugin) plugin;
                        System.out.println(recognition.getContentRecognition().getID() + " "
                                + recognition.getContentRecognition().getConfidence(node) + "  " + args[i]);
                    }
                }
                break;
            case "expand": {
                int i = 1;
                // With -s, args[2] is the SDL file and the body moves from args[1] to args[3]:
                // expand -s s.graphql Q U gives i = 3, body Q and URL U, while expand Q U keeps i
                // = 1.
                Schema schema = "-s".equals(args[i]) ? importSdl(new File(args[i + 1])) : builtinSchema();
                i += "-s".equals(args[i]) ? 2 : 0;
                // The URL argument is optional; when it is absent, header gets null and stores an
                // empty url.
                MessageFieldNode header = header(args.length > i + 1 ? args[i + 1] : null);
                MessageFieldNode field = expand(schema, new FieldExpanderProperties(), args[i], header);
                System.out.print(tree(field, ""));
                break;
            }
            case "collapse": {
                FieldExpanderProperties properties = new FieldExpanderProperties();
                // STYLE and PRETTY take args[1] and args[2], so the optional -s and the body start
                // at index 3, and the body moves to index 5 when -s is given.
                int i = 3;
                Schema schema = "-s".equals(args[i]) ? importSdl(new File(args[i + 1])) : builtinSchema();
                i += "-s".equals(args[i]) ? 2 : 0;
                MessageFieldNode header = header(args.length > i + 1 ? args[i + 1] : null);
                // properties now also carries the schema set by expand, and is reused for the
                // collapse and for the re-expansion below.
                MessageFieldNode field = expand(schema, properties, args[i], header);
                // As the host does: the factory's defaults for the field, then the style and pretty flag the user chose
                expanderFactory().updatePropertiesForNode(field, properties);
                properties.put("gql.style", args[1]);
                properties.put("gql.pretty", args[2]);
                String body = expander(properties).collapseField(field, new CollapseSettings(true, header));
                // The URL is read back from the same header passed to the collapse, so whatever
                // url that header holds afterwards is what gets printed and reused below.
                String url = HttpTransportTemplate.getURLNode(header).getExpression();
                System.out.println("body: " + body);
                System.out.println("url: " + url);
                // Content-Type is looked up along the path that header lays out; a missing node
                // prints as an empty value.
                MessageFieldNode contentType = MessageProcessingUtils.getNodeFromPath("/httpDetails/httpHeaders/Content-Type", header);
                System.out.println("Content-Type: " + (contentType == null ? "" : contentType.getExpression()));
                // Re-expands the collapsed body with a fresh header holding that URL and with the
                // same properties, so style and schema match the first expansion.
                MessageFieldNode again = expand(schema, properties, body, header(url));
                // Compares the rendered text of both trees from each root's first child down, so
                // the root body node's own line is not part of the comparison.
                System.out.println("expands again to the same tree: " + tree(field.getChild(0), "").equals(tree(again.getChild(0), "")));
                break;
            }
            case "editor":
                // The editors are built on the event thread; main then returns, and the open frame
                // keeps the program running until EXIT_ON_CLOSE ends it.
                SwingUtilities.invokeLater(GraphQLExample::showEditors);
                break;
            default:
                System.err.println("usage: GraphQLExample extensions | sdl FILE | builtin | recognise TEXT..."
                        + " | expand [-s SDL] BODY [URL] | collapse STYLE PRETTY [-s SDL] BODY [URL] | editor");
                // Exit status 2 marks a usage error.
                System.exit(2);
        }
    }

    /** The instance of the extension with this ID, from whichever plug-in registers it. */
    static Object instance(String extensionId) {
        // Scans every plug-in's extensions in registry order and asks the first plug-in that lists
        // the ID for its instance, which may be null; with no match it throws.
        for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
            for (A3Extension extension : plugin.getExtensions()) {
                if (extension.getId().equals(extensionId)) {
                    return plugin.getInstance(extensionId);
                }
            }
        }
        throw new IllegalStateException("No extension " + extensionId);
    }

    static Schema builtinSchema() {
        return ((FixedSchemaSource) instance("GraphQL.schemasource")).getSchema();
    }

    /** The field expander that the GraphQL message format names, as the host finds it. */
    static AbstractFieldExpanderFactory expanderFactory() {
        // Two lookups: the GraphQL node formatter names a field expander ID, and the extension
        // under that ID is a plug-in holding the factory; both are repeated on every call.
        NodeFormatterFeature formatter = (NodeFormatterFeature) instance("GraphQL.nodeformatter");
        return ((FieldExpanderPlugin) instance(formatter.getFieldExpanderId())).getFactory();
    }

    static IFieldExpander expander(FieldExpanderProperties properties) {
        // A new expander is created on each call, configured from the given properties.
        return expanderFactory().createFieldExpanderInstance(properties);
    }

    static MessageFieldNode expand(Schema schema, FieldExpanderProperties properties, String body,
            MessageFieldNode header) throws Exception {
        // The field starts as a string node named body holding the raw request; expandField then
        // fills it in place, so the node returned is this same object.
        MessageFieldNode field = new MessageFieldNode();
        field.setName("body");
        field.setExpression(body, NativeTypes.STRING.getInstance());
        // Sets the schema on the caller's properties object, which the collapse command keeps
        // using after this call.
        properties.setSchema(schema);
        expander(properties).expandField(field, new ExpandSettings(header));
        return field;
    }

    /** An HTTP message header: httpDetails holding the url and the httpHeaders. */
    static MessageFieldNode header(String url) {
        // Builds an unnamed root holding httpDetails, which holds url and httpHeaders, the layout
        // that the Content-Type path in main walks.
        MessageFieldNode header = new MessageFieldNode();
        MessageFieldNode details = new MessageFieldNode();
        details.setName("httpDetails");
        header.addChild(details);
        MessageFieldNode urlNode = new MessageFieldNode();
        urlNode.setName("url");
        // A null URL is stored as the empty string, so the url node always has a value.
        urlNode.setExpression(url == null ? "" : url, NativeTypes.STRING.getInstance());
        details.addChild(urlNode);
        MessageFieldNode headers = new MessageFieldNode();
        headers.setName("httpHeaders");
        details.addChild(headers);
        return header;
    }

    static String tree(MessageFieldNode node, String indent) {
        // Each node gives one line with its name, its meta type in brackets and, for non-message
        // nodes, its value; children follow, indented two more spaces, so a grandchild of the
        // start node begins with four spaces after indent.
        StringBuilder text = new StringBuilder(indent + node.getName() + " [" + node.getMetaType() + "]"
                + (node.isMessage() ? "" : " = " + node.getExpression()) + "\n");
        for (MessageFieldNode child : node.getChildren()) {
            text.append(tree(child, indent + "  "));
        }
        return text.toString();
    }

    static void showEditors() {
        // The field editor works on a fresh properties object, which Apply later writes back into.
        IFieldExpanderPropertiesEditor fieldEditor = expanderFactory().createEditor();
        FieldExpanderProperties fieldProperties = new FieldExpanderProperties();
        fieldEditor.setProperties(fieldProperties);
        IPreferencesEditor preferencesEditor = ((IPreferencesEditorFactory) instance("gql.pref.editor")).createEditor();
        JComponent field = fieldEditor.getEditorComponent();
        field.setBorder(BorderFactory.createTitledBorder("New GraphQL field"));
        JComponent preferences = preferencesEditor.getEditorComponent();
        preferences.setBorder(BorderFactory.createTitledBorder("Preferences: " + preferencesEditor.getTitle()));
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> {
            // Apply copies the field editor's state into fieldProperties and commits the
            // preferences editor, then prints the same three keys from both stores side by side.
            fieldEditor.applyChanges(fieldProperties);
            preferencesEditor.applyChanges();
            for (String key : new String[] {"gql.style", "gql.pretty",
                    "gql.prefix"}) {
                System.out.println("field " + key + "=" + fieldProperties.get(key) + "   preference " + key + "="
                        + Preferences.getInstance().get(key));
            }
        });
        JPanel panes = new JPanel(new GridLayout(1, 2));
        panes.add(field);
        panes.add(preferences);
        JFrame frame = new JFrame("GraphQL editors");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panes, BorderLayout.CENTER);
        frame.add(apply, BorderLayout.SOUTH);
        frame.pack();
        frame.setLocation(0, 0);
        frame.setVisible(true);
    }

    /** Imports an SDL file through the schema resource type that takes its extension, as the host does. */
    static Schema importSdl(File file) throws Exception {
        String name = file.getName();
        // The extension is the text after the last dot, so api.graphql gives graphql; a name
        // without a dot yields the whole name, since lastIndexOf returns -1.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        // The first editable resource type whose location recognition is a schema-source
        // recognition listing this extension is used; the loop skips all others.
        for (Object plugin : ServiceRegistry.getExtensionInstances(EditableResourcePlugin.EXTENSION_POINT_ID)) {
            Object recognition = ((EditableResourcePlugin) plugin).getLocationRecognition();
            if (recognition instanceof SchemaSourceDefinitionLocationRecognition
                    && ((SchemaSourceDefinitionLocationRecognition) recognition).getFileExtensions().contains(extension)) {
                // The resource definition's factory creates the external source, with all three
                // arguments null.
                ExternalSchemaSource source = (ExternalSchemaSource) ((SchemaSourceDefinitionLocationRecognition) recognition)
                        .getDefinition().getFactory().create(null, null, null);
                URI uri = file.toURI();
                // Warnings are printed rather than stopping the import, and the file is read by
                // opening its URI as a URL stream.
                return source.getSchema(uri,
                        (where, message) -> System.out.println("warning: " + where + ": " + message),
                        u -> u.toURL().openStream());
            }
        }
        // Reached only when no resource type lists the extension.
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
                // A negative max occurrence prints as *, so min 0 and max -1 show [0..*]; a value
                // is appended only when it is not null.
                System.out.println("    " + child.getName() + ": " + child.getMetaType() + " -> " + child.getID() + " ["
                        + child.getMinOccurs() + ".." + (child.getMaxOccurs() < 0 ? "*" : child.getMaxOccurs()) + "]"
                        + (child.getValue() != null ? " = " + child.getValue() : ""));
            }
        }
    }
}
