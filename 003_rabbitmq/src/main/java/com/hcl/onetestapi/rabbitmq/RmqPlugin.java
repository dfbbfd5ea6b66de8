/*
 * Registers this plugin's extensions with the A3 engine and builds the object behind each one on
 * request. getExtensions returns the fixed list of seventeen pairs of extension point and ID. The
 * engine then calls getInstance with one of those IDs, which matches it against a chain of string
 * comparisons and returns a newly built object. Each listed ID has a branch, so adding an
 * extension means editing both the array and the chain.
 */
package com.hcl.onetestapi.rabbitmq;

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
import com.hcl.onetestapi.rabbitmq.gui.RmqGuiFactory;
import com.hcl.onetestapi.rabbitmq.gui.RmqLogicalResourceUIContribution;
import com.hcl.onetestapi.rabbitmq.gui.RmqPhysicalResourceMatcher;
import com.hcl.onetestapi.rabbitmq.msg.RmqBytesArrayMessageFormatter;
import com.hcl.onetestapi.rabbitmq.msg.RmqTextMessageFormatter;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.recording.RmqBrokerMonitorDefinitionProvider;
import com.hcl.onetestapi.rabbitmq.recordingstudio.RmqMonitorEditorFactory;
import com.hcl.onetestapi.rabbitmq.recordingstudio.RmqRecordingStudioWizardExtensionFactory;
import com.hcl.onetestapi.rabbitmq.utils.RmqTransportPhysicalHostTranslator;

import java.util.Arrays;

/**
 * Provides a bridge between this plugin's classes and the A3 engine.
 * All key extension points must be registered here.
 */
public class RmqPlugin extends A3Plugin {

    /**
     * Pairs each extension point with the ID that getInstance recognises; the two text and two
     * byte IDs appear twice, once as a message plugin and once, with the _type suffix, as a type
     * plugin.
     */
    private static final transient A3Extension[] extensions = {
        new A3Extension(TransportTemplate.EXTENSION_POINT_ID, "rabbitmq_transport_template"),
        new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "rabbitmq_transport_resource"),
        new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "rabbitmq_transport_item"),
        new A3Extension(DomainModelPhysicalItemPlugin.EXTENSION_POINT_ID, "rabbitmq_physical"),
        new A3Extension(A3GUIFactory.EXTENSION_POINT_ID, "rabbitmq_gui_factory"),
        new A3Extension(NetworkModelPlugin.EXTENSION_POINT_ID, "rabbitmq_net_model"),
        new A3Extension(MessageFormatter.EXTENSION_POINT_ID, RmqFormatter.FORMATTER_ID),
        new A3Extension(RmqMessagePlugin.EXTENSION_POINT_ID, "amqp.TextMessage"),
        new A3Extension(RmqMessagePlugin.EXTENSION_POINT_ID, "amqp.RawBytesMessage"),
        new A3Extension(TypePlugin.EXTENSION_POINT_ID, "amqp.TextMessage_type"),
        new A3Extension(TypePlugin.EXTENSION_POINT_ID, "amqp.RawBytesMessage_type"),
        new A3Extension(MonitorableSourcePlugin.EXTENSION_POINT_ID, "rabbitmq_monitorable_source_editor"),
        new A3Extension(PassThroughFactory.EXTENSION_POINT_ID, "rabbitmq_pass_through"),
        new A3Extension(OperationMonitorProvider.EXTENSION_POINT_ID, "rabbitmq_monitor_definition_provider"),
        new A3Extension(RecordingStudioWizardExtensionFactory.EXTENSION_POINT_ID, "rabbitmq_recording_studio_wizard"),
        new A3Extension(LogicalResourceUIContribution.EXTENSION_POINT_ID, "rabbitmq_logical_resource_ui"),
        new A3Extension(PhysicalResourceMatcher.EXTENSION_POINT_ID, "rabbitmq_physical_resource_matcher"),
    };
    
    /**
     * Suffix appended to a message ID to form its type plugin ID, for example "amqp.TextMessage" +
     * "_type" gives "amqp.TextMessage_type", the entry listed above.
     */
    public static final String RMQ_TYPE = "_type";
    public static final String RMQ_TRANSPORT_RESOURCE = "rabbitmq_transport_resource";
    public static final String RMQ_TRANSPORT_ITEM = "rabbitmq_transport_item";
    public static final String RMQ_PHYSICAL = "rabbitmq_physical";
    public static final String RMQ_NET_MODEL = "rabbitmq_net_model";

    @Override
    public String getDescription() {
        return GHMessages.RmqTransportTemplate_transportDescription;
    }

    @Override
    public Iterable<A3Extension> getExtensions() {
        // Wraps the static array without copying it, so every call reflects the same seventeen
        // entries.
        return Arrays.asList(extensions);
    }

    @Override
    public Object getInstance(String extensionID) {
        // Each matching branch builds a new object on every call rather than caching one.
        if (extensionID.equals("rabbitmq_transport_template")) {
            return new RmqTransportTemplate();
        } else if (extensionID.equals(RmqFormatter.FORMATTER_ID)) {
            // Returns a new formatter rather than the shared RmqFormatter.INSTANCE.
            return new RmqFormatter();
        } else if (extensionID.equals("rabbitmq_gui_factory")) {
            return new RmqGuiFactory();
        } else if (extensionID.equals(RMQ_TRANSPORT_RESOURCE)) {
            // Wraps an editable resource template, built with a null first argument and a new
            // transport template, under the name "rabbitmq".
            return EditableResourcePlugin.createPluginTransport(new RmqTransportEditableResourceTemplate(null, new RmqTransportTemplate()), "rabbitmq");
        } else if (extensionID.equals(RMQ_TRANSPORT_ITEM)) {
            return new ApplicationModelPlugin("rabbitmq_transport", ApplicationModelRoot.PHYSICAL);
        } else if (extensionID.equals(RMQ_PHYSICAL)) {
            return DomainModelPhysicalItemPlugin.createSingleMapping("rabbitmq_transport", "infrastructure_component_resource");
        } else if (extensionID.equals(RMQ_NET_MODEL)) {
            return new NetworkModelPlugin("rabbitmq_transport", new RmqTransportPhysicalHostTranslator());
        } else if (extensionID.equals("amqp.TextMessage")) {
            // Both message plugins name rabbitmq_transport_template, the same ID registered for
            // the transport template above.
            return new RmqMessagePlugin("rabbitmq_transport_template", new RmqTextMessageType(), new RmqTextMessageFormatter());
        } else if (extensionID.equals("amqp.RawBytesMessage")) {
            return new RmqMessagePlugin("rabbitmq_transport_template", new RmqByteArrayMessageType(), new RmqBytesArrayMessageFormatter());
        } else if (extensionID.equals("amqp.TextMessage" + RMQ_TYPE)) {
            // The anonymous subclasses point each type plugin at its message plugin's ID, so the
            // text and byte type IDs resolve back to those plugins.
            return new TextMessageTypePlugin() {
                @Override
                public String getMessageFormatterID() {
                    return "amqp.TextMessage";
                }
            };
        } else if (extensionID.equals("amqp.RawBytesMessage" + RMQ_TYPE)) {
            return new BytesMessageTypePlugin() {
                @Override
                public String getMessageFormatterID() {
                    return "amqp.RawBytesMessage";
                }
            };
        }
        else if (extensionID.equals("rabbitmq_monitorable_source_editor")) {
            return new MonitorableSourcePlugin("rabbitmq_transport", new RmqMonitorEditorFactory());
        } else if (extensionID.equals("rabbitmq_pass_through")) {
            return new RmqPassThroughFactory();
        } else if (extensionID.equals("rabbitmq_monitor_definition_provider")) {
            return new RmqBrokerMonitorDefinitionProvider();
        } else if (extensionID.equals("rabbitmq_recording_studio_wizard")) {
            return new RmqRecordingStudioWizardExtensionFactory();
        } else if (extensionID.equals("rabbitmq_logical_resource_ui")) {
            return new RmqLogicalResourceUIContribution();
        } else if (extensionID.equals("rabbitmq_physical_resource_matcher")) {
            return new RmqPhysicalResourceMatcher();
        }
        
        // Any ID not in the list gets null instead of an exception.
        return null;
    }

    @Override
    public String getUniqueIdentifier() {
        // Uses the runtime class name, so a subclass would report its own name rather than this
        // one.
        return getClass().getName();
    }

}
