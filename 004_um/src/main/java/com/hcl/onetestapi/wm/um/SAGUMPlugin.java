/*
 * Registers a messaging transport with the A3 plugin host. A static table pairs each host
 * extension point with a string ID, and getExtensions hands that table out. The host then calls
 * getInstance with one of those IDs to get the object behind it. getInstance is a chain of string
 * comparisons that builds a new object on every call, so the IDs in the table and the branches
 * must stay in step. Many of the objects refer to each other only by shared strings: the message
 * plugins name the transport template ID, the type plugins name the message plugin IDs, and
 * several plugins share the "sagum_transport" resource type.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3GUIFactory;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.BytesMessageTypePlugin;
import com.ghc.a3.a3utils.TextMessageTypePlugin;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.ghTester.applicationmodel.ApplicationModelRoot;
import com.ghc.ghTester.applicationmodel.compare.PhysicalResourceMatcher;
import com.ghc.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.ghc.ghTester.architectureschool.ui.contribution.LogicalResourceUIContribution;
import com.ghc.ghTester.domainmodel.extensions.DomainModelPhysicalItemPlugin;
import com.ghc.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.ghc.ghTester.network.extensions.NetworkModelPlugin;
import com.ghc.ghTester.recordingstudio.extensions.MonitorableSourcePlugin;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProvider;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;
import com.ghc.passthrough.PassThroughFactory;
import com.ghc.type.TypePlugin;
import com.hcl.onetestapi.wm.um.gui.SAGUMGuiFactory;
import com.hcl.onetestapi.wm.um.gui.SAGUMLogicalResourceUIContribution;
import com.hcl.onetestapi.wm.um.gui.SAGUMPhysicalResourceMatcher;
import com.hcl.onetestapi.wm.um.msg.SAGUMByteArrayMessageType;
import com.hcl.onetestapi.wm.um.msg.SAGUMBytesArrayMessageFormatter;
import com.hcl.onetestapi.wm.um.msg.SAGUMTextMessageFormatter;
import com.hcl.onetestapi.wm.um.msg.SAGUMTextMessageType;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.recording.SAGUMBrokerMonitorDefinitionProvider;
import com.hcl.onetestapi.wm.um.recordingstudio.SAGUMMonitorEditorFactory;
import com.hcl.onetestapi.wm.um.recordingstudio.SAGUMRecordingStudioWizardExtensionFactory;
import com.hcl.onetestapi.wm.um.utils.SAGUMTransportPhysicalHostTranslator;

import java.util.Arrays;

@SuppressWarnings("rawtypes")
public class SAGUMPlugin extends A3Plugin {
    /**
     * getExtensions reports the entries in this order. Both message plugins share one extension
     * point and both type plugins share another, so only the ID tells them apart.
     */
    private static final transient A3Extension[] extensions = {
            new A3Extension(TransportTemplate.EXTENSION_POINT_ID, "sagum_transport_template"),
            new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "sagum_transport_resource"),
            new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "sagum_transport_item"),
            new A3Extension(DomainModelPhysicalItemPlugin.EXTENSION_POINT_ID, "sagum_transport_physical"),
            new A3Extension(A3GUIFactory.EXTENSION_POINT_ID, "sagum_gui_factory"),
            new A3Extension(NetworkModelPlugin.EXTENSION_POINT_ID, "sagum_transport_net_model"),
            new A3Extension(MessageFormatter.EXTENSION_POINT_ID, "sagum_formatter"),
            new A3Extension(MonitorableSourcePlugin.EXTENSION_POINT_ID, "sagum_monitorable_source_editor"),
            new A3Extension(SAGUMMessagePlugin.EXTENSION_POINT_ID, "sagum.TextMessage"),
            new A3Extension(SAGUMMessagePlugin.EXTENSION_POINT_ID, "sagum.RawBytesMessage"),
            new A3Extension(TypePlugin.EXTENSION_POINT_ID, "sagum.TextMessage_type"),
            new A3Extension(TypePlugin.EXTENSION_POINT_ID, "sagum.RawBytesMessage_type"),
            new A3Extension(PassThroughFactory.EXTENSION_POINT_ID, "sagum_pass_through"),
            new A3Extension(OperationMonitorProvider.EXTENSION_POINT_ID, "sagum_monitor_definition_provider"),
            new A3Extension(RecordingStudioWizardExtensionFactory.EXTENSION_POINT_ID, "sagum_recording_studio_wizard"),
            new A3Extension(LogicalResourceUIContribution.EXTENSION_POINT_ID, "sagum_logical_resource_ui"),
            new A3Extension(PhysicalResourceMatcher.EXTENSION_POINT_ID, "sagum_physical_resource_matcher") };

    /**
     * Matches the suffix that the two type-plugin IDs add to their message plugin IDs:
     * "sagum.TextMessage" plus "_type" gives "sagum.TextMessage_type".
     */
    public static final String SAGUM_TYPE = "_type";
    /**
     * These four constants equal the table strings, and getInstance compares against them, so a
     * constant and its table entry must be changed together.
     */
    public static final String SAGUM_TRANSPORT_RESOURCE = "sagum_transport_resource";
    public static final String SAGUM_TRANSPORT_ITEM = "sagum_transport_item";
    public static final String SAGUM_PHYSICAL = "sagum_transport_physical";
    public static final String SAGUM_NET_MODEL = "sagum_transport_net_model";

    /**
     * @see com.ghc.a3.plugins.A3Plugin#getDescription()
     */
    @Override
    public String getDescription() {
        return GHMessages.SAGUMTransportTemplate_transportDescription;
    }

    /**
     * @see com.ghc.a3.plugins.A3Plugin#getExtensions()
     */
    @Override
    public Iterable<A3Extension> getExtensions() {
        // Arrays.asList returns a fixed-size list backed by the shared static array, so callers
        // cannot add or remove entries.
        return Arrays.asList(extensions);
    }

    @Override
    public Object getInstance(String extensionID) {
        // equals is called on the argument, so a null ID throws NullPointerException before any
        // branch is tried.
        if (extensionID.equals("sagum_transport_template")) {
            return new SAGUMTransportTemplate();
        }
        if (extensionID.equals("sagum_formatter")) {
            return new SAGUMFormatter();
        }
        if (extensionID.equals("sagum_gui_factory")) {
            return new SAGUMGuiFactory();
        }
        if (extensionID.equals(SAGUM_TRANSPORT_RESOURCE)) {
            // The resource template is built with no project and serves as a prototype. Its
            // create(Project) method makes copies bound to a project. The display name given here
            // is the same text as SAGUMTransportTemplate.TRANSPORT_NAME.
            return EditableResourcePlugin.createPluginTransport(new SAGUMTransportEditableResourceTemplate(null, new SAGUMTransportTemplate()), "software AG UM");
        }
        if (extensionID.equals(SAGUM_TRANSPORT_ITEM)) {
            // Places "sagum_transport" items under the physical root of the application model.
            return new ApplicationModelPlugin("sagum_transport", ApplicationModelRoot.PHYSICAL);
        }
        if (extensionID.equals(SAGUM_PHYSICAL)) {
            // Maps the "sagum_transport" type one-to-one onto the
            // "infrastructure_component_resource" type in the domain model.
            return DomainModelPhysicalItemPlugin.createSingleMapping("sagum_transport", "infrastructure_component_resource");
        }
        if (extensionID.equals(SAGUM_NET_MODEL)) {
            // Network model entries for "sagum_transport" resources get their host through this
            // translator.
            return new NetworkModelPlugin("sagum_transport", new SAGUMTransportPhysicalHostTranslator());
        }
        if (extensionID.equals("sagum.TextMessage")) {
            // Joins the text message type to its formatter under the transport template ID
            // "sagum_transport_template", which equals SAGUMTransportTemplate.TEMPLATE_ID. The
            // bytes branch below does the same for raw bytes.
            return new SAGUMMessagePlugin("sagum_transport_template", new SAGUMTextMessageType(), new SAGUMTextMessageFormatter());
        }
        if (extensionID.equals("sagum.RawBytesMessage")) {
            return new SAGUMMessagePlugin("sagum_transport_template", new SAGUMByteArrayMessageType(), new SAGUMBytesArrayMessageFormatter());
        }
        if (extensionID.equals("sagum.TextMessage_type")) {
            // This anonymous subclass overrides only getMessageFormatterID. It points back at the
            // "sagum.TextMessage" message plugin ID, which links the type to its formatter. If
            // either ID changes, the other must change with it.
            return new TextMessageTypePlugin() {
                @Override
                public String getMessageFormatterID() {
                    return "sagum.TextMessage";
                }
            };
        }
        if (extensionID.equals("sagum.RawBytesMessage_type")) {
            // Same link as the text type, here from the bytes type to the "sagum.RawBytesMessage"
            // plugin.
            return new BytesMessageTypePlugin() {
                @Override
                public String getMessageFormatterID() {
                    return "sagum.RawBytesMessage";
                }
            };
        }
        // Monitoring of "sagum_transport" resources is edited through the editor factory given
        // here.
        if(extensionID.equals("sagum_monitorable_source_editor")) {
            return new MonitorableSourcePlugin("sagum_transport", new SAGUMMonitorEditorFactory());
        }
        if (extensionID.equals("sagum_pass_through")) {
            return new SAGUMPassThroughFactory();
        }
        if (extensionID.equals("sagum_monitor_definition_provider")) {
            return new SAGUMBrokerMonitorDefinitionProvider();
        }
        if (extensionID.equals("sagum_recording_studio_wizard")) {
            return new SAGUMRecordingStudioWizardExtensionFactory();
        }
        if (extensionID.equals("sagum_logical_resource_ui")) {
            return new SAGUMLogicalResourceUIContribution();
        }
        if (extensionID.equals("sagum_physical_resource_matcher")) {
            return new SAGUMPhysicalResourceMatcher();
        }
        // Any ID not matched above returns null, including a new table entry that has no branch.
        return null;
    }

    /**
     * @see com.ghc.a3.plugins.A3Plugin#getUniqueIdentifier()
     */
    @Override
    public String getUniqueIdentifier() {
        // The identifier is the fully qualified class name, so renaming or moving this class
        // changes it.
        return getClass().getName();
    }
}
