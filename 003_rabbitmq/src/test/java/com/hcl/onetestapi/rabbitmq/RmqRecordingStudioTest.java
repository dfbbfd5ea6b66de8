package com.hcl.onetestapi.rabbitmq;

import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.fields;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.A3MsgNode;
import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.ghc.eventmonitor.MonitorEntry;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.ghTester.architectureschool.ui.contribution.LogicalResourceUIContribution;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.MessagingOperationDefinition;
import com.ghc.ghTester.project.core.Project;
import com.ghc.ghTester.recordingstudio.extensions.MonitorableSourcePlugin;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProvider;
import com.ghc.ghTester.recordingstudio.model.UnboundTransportException;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;
import com.ghc.type.NativeTypes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;

/** Recording studio, stubbing and resource helpers, each taken from RmqPlugin as the host takes it. */
class RmqRecordingStudioTest {

    static Object extension(String id) {
        A3Plugin plugin = ServiceRegistry.getPlugins().stream().filter(RmqPlugin.class::isInstance).findFirst().orElseThrow();
        return plugin.getInstance(id);
    }

    static TransportTemplate template() {
        return (TransportTemplate) extension("rabbitmq_transport_template");
    }

    static MessageFieldNode node(String name, String... leaves) {
        MessageFieldNode n = new MessageFieldNode();
        n.setName(name);
        n.setExpression(null, NativeTypes.MESSAGE.getInstance());
        for (int i = 0; i < leaves.length; i += 2) {
            MessageFieldNode leaf = new MessageFieldNode();
            leaf.setName(leaves[i]);
            leaf.setExpression(leaves[i + 1], NativeTypes.STRING.getInstance());
            n.addChild(leaf);
        }
        return n;
    }

    /** A recorded header holding the given parameter fields. */
    static MessageFieldNode header(String... parameters) {
        MessageFieldNode header = node("header");
        header.addChild(node("amq091_Parameter_Fields", parameters));
        return header;
    }

    static RecordingStudioWizardItem item(MessageFieldNode header) {
        Envelope<MessageFieldNode> envelope = () -> header;
        return new RecordingStudioWizardItem(envelope);
    }

    @Test
    void monitorDefinitionForAComponentBoundToARabbitTransportAndUnbound() throws Exception {
        OperationMonitorProvider provider = (OperationMonitorProvider) extension("rabbitmq_monitor_definition_provider");
        Project project = new Project();
        project.getApplicationModel().put("rmq-1", "rabbitmq_transport");
        project.getApplicationModel().put("other-1", "other_transport");
        InfrastructureComponentDefinition component = new InfrastructureComponentDefinition();
        component.getProperties().addTestEndpoint("rmq-1");
        Config settings = new SimpleXMLConfig();
        settings.set("rec_subscribeQueue", "orders");
        component.setRecordingSettings(settings);
        Transport transport = RmqPluginTest.transportThroughRegistry(new SimpleXMLConfig());

        assertTrue(provider.canProvideMonitorDefinition(project, component, null));
        assertEquals(Map.of(transport, settings), provider.getMonitorDetails(component, project, id -> "rmq-1".equals(id) ? transport : null, null).getSources());
        assertThrows(UnboundTransportException.class, () -> provider.getMonitorDetails(component, project, id -> null, null));

        InfrastructureComponentDefinition other = new InfrastructureComponentDefinition();
        other.getProperties().addTestEndpoint("other-1");
        assertFalse(provider.canProvideMonitorDefinition(project, other, null));
    }

    @Test
    void monitorEditorShowsTheMonitoredQueueAndTheLogicalResourceContributesToItsTransport() {
        MonitorableSourcePlugin source = (MonitorableSourcePlugin) extension("rabbitmq_monitorable_source_editor");
        Config monitor = new SimpleXMLConfig();
        monitor.set("rec_subscribeQueue", "orders");
        EventMonitorConfigEditor editor = source.getGuiFactory().createEditor(new MonitorEntry(monitor));
        JPanel panel = new JPanel();
        editor.layoutPanel(panel);
        editor.restoreState(monitor);
        JTextArea queue = (JTextArea) panel.getComponent(0);
        assertEquals("orders", queue.getText());
        assertFalse(queue.isEditable());

        LogicalResourceUIContribution contribution = (LogicalResourceUIContribution) extension("rabbitmq_logical_resource_ui");
        assertTrue(contribution.willContributeTo("rabbitmq_transport"));
        assertFalse(contribution.willContributeTo("other_transport"));
    }

    @Test
    void saveWizardFillsAndNamesARecordedOperation() {
        RecordingStudioWizardExtensionFactory wizard = (RecordingStudioWizardExtensionFactory) extension("rabbitmq_recording_studio_wizard");
        MessageFieldNode request = header("publishExchange", "", "publishRoutingKey", "orders", "subscribeQueue", "replies");
        A3MsgNode recorded = new A3MsgNode("transport-1", request);
        MessagingOperationDefinition operation = new MessagingOperationDefinition();
        Map<String, Object> endpoint = new HashMap<>();
        wizard.createOperationMetadataBuilder().build(operation, recorded, new MEPProperties.EndpointSetter() {
            public void setTransportID(String id) { endpoint.put("transport", id); }
            public void setFormatterID(String id) { endpoint.put("formatter", id); }
            public void setDynamicFormatterID(String id) { endpoint.put("dynamic", id); }
            public void setHeader(A3MsgNode header) { endpoint.put("header", header); }
        });
        assertEquals(List.of("transport-1"), new ArrayList<>(operation.getDependencies().mutable()));
        assertEquals("transport-1", endpoint.get("transport"));
        assertEquals(RmqFormatter.FORMATTER_ID, endpoint.get("formatter"));
        assertTrue(endpoint.containsKey("dynamic") && endpoint.get("dynamic") == null);
        assertSame(recorded, endpoint.get("header"));

        NameGeneratorProcessor.NameGenerator names = wizard.createNameGenerator();
        NameGeneratorProcessor.INameGeneratorResult.CurryResult partial =
                (NameGeneratorProcessor.INameGeneratorResult.CurryResult) names.generateNameFor(item(request));
        assertEquals("[  orders ]  replies ", partial.getPartialName());
        assertEquals(NameGeneratorProcessor.Status.OPTIONAL_REPLY, partial.getStatus());
        NameGeneratorProcessor.INameGeneratorResult.EndResult name = (NameGeneratorProcessor.INameGeneratorResult.EndResult)
                partial.generateNameFor(item(header("publishExchange", "audit", "publishRoutingKey", "done")));
        assertEquals("[  orders ]  replies  - [ audit   done ]   ", name.getName());
        assertSame(NameGeneratorProcessor.INameGeneratorResult.UnknownResult.INSTANCE, names.generateNameFor(item(header("publishExchange", ""))));
    }

    @Test
    void reuseTransformerClearsTheCorrelationMessageIdExpirationAndTimestamp() {
        Map<String, MessageFieldNode> flattened = new HashMap<>();
        for (String name : new String[] { "amq091CorrelationId", "amq091MessageId", "amq091Expiration", "amq091TimeStamp", "amq091ContentType" }) {
            MessageFieldNode n = new MessageFieldNode();
            n.setExpression("recorded", NativeTypes.STRING.getInstance());
            flattened.put("/amq091_Header_Fields/" + name, n);
        }
        template().getTransformer().transformMessageHeader(flattened, null);
        flattened.forEach((path, n) -> assertEquals(path.endsWith("ContentType") ? "recorded" : null, n.getExpression(), path));
    }

    @Test
    void publishedMessageMapsToASubscriberConfigAndBack() {
        TransportTemplate template = template();
        Message published = fields(
                "amq091_Parameter_Fields", fields("publishExchange", "orders-ex", "publishRoutingKey", "orders", "subscribeQueue", "replies",
                        "subtransactionHeadersArgProperties", fields("x-match", "all")),
                "amq091_Header_Fields", fields("amq091CorrelationId", "c1", "amq091ReplyTo", "replies"));
        Config subscriber = new SimpleXMLConfig();
        template.mapPubToSub(published, subscriber);
        assertEquals("replies", subscriber.getChild("amq091_Parameter_Fields").getString("subscribeQueue"));
        assertEquals("replies", template.getSettings(TransportTemplate.Feature.CONSUMER, subscriber, null).toString());

        Message back = new DefaultMessage();
        template.mapSubToPub(subscriber, back);
        Message parameters = back.getChildMessage("amq091_Parameter_Fields");
        assertEquals("orders-ex", parameters.getChildString("publishExchange"));
        assertEquals("orders", parameters.getChildString("publishRoutingKey"));
        assertEquals("replies", parameters.getChildString("subscribeQueue"));
        assertEquals("all", parameters.getChildMessage("subtransactionHeadersArgProperties").getChildString("x-match"));
        assertEquals("c1", back.getChildMessage("amq091_Header_Fields").getChildString("amq091CorrelationId"));
        // the message's fields do not leak into the queue's binding arguments
        assertEquals(List.of("x-match"), new ArrayList<>(subscriber.getChild("subtransactionHeadersArgProperties").getParameters_keySet()));
    }

    @Test
    void onTheDefaultExchangeTheRequestQueueIsSubscribedAndTheReplyGoesToReplyToElseTheSubscribeQueue() {
        TransportTemplate template = template();
        Config withReplyTo = new SimpleXMLConfig();
        template.mapPubToMonitor(fields("amq091_Parameter_Fields", fields("publishExchange", "", "publishRoutingKey", "orders", "subscribeQueue", "q"),
                "amq091_Header_Fields", fields("amq091ReplyTo", "replies")), withReplyTo);
        assertEquals("orders", withReplyTo.getChild("amq091_Parameter_Fields").getString("subscribeQueue"));
        assertEquals("replies", withReplyTo.getChild("amq091_Parameter_Fields").getString("publishRoutingKey"));

        Config withoutReplyTo = new SimpleXMLConfig();
        template.mapPubToMonitor(fields("amq091_Parameter_Fields", fields("publishExchange", "", "publishRoutingKey", "orders", "subscribeQueue", "q")),
                withoutReplyTo);
        Message reply = new DefaultMessage();
        template.mapSubToPub(withoutReplyTo, reply);
        assertEquals("q", reply.getChildMessage("amq091_Parameter_Fields").getChildString("publishRoutingKey"));
    }
}
