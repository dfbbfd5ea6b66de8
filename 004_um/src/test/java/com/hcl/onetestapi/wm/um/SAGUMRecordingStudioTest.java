/*
 * Tests the recording studio and stubbing pieces of SAGUMPlugin: the monitor definition provider,
 * the save wizard's metadata builder and name generator, the template's header transformer, and
 * the template's mappings between publish, subscribe and monitor configs. Extensions are fetched
 * by id from the registered plugin. Messages are built as nested DefaultMessage trees, so each
 * test shows exactly which fields a mapping reads and writes. The mapping tests feed the config
 * that one mapping writes into mapSubToPub and check the message that comes out.
 */
package com.hcl.onetestapi.wm.um;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.A3MsgNode;
import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.MessagingOperationDefinition;
import com.ghc.ghTester.project.core.Project;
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
import org.junit.jupiter.api.Test;

/** Recording studio and stubbing helpers, each taken from SAGUMPlugin as the host takes it. */
class SAGUMRecordingStudioTest {

    /**
     * Looks the plugin up in the ServiceRegistry on each call and asks it for the extension with
     * the given id. orElseThrow fails the test if SAGUMPlugin is not registered, and each caller
     * casts the result to the type it expects.
     */
    static Object extension(String id) {
        A3Plugin plugin = ServiceRegistry.getPlugins().stream().filter(SAGUMPlugin.class::isInstance).findFirst().orElseThrow();
        return plugin.getInstance(id);
    }

    /**
     * Builds a message from alternating name and value arguments: fields("a", 1, "b", x) gives the
     * fields a=1 and b=x, in that order. A value may itself be a Message, which nests it. An odd
     * count throws ArrayIndexOutOfBoundsException on the last name, and a name that is not a
     * String throws ClassCastException.
     */
    static Message fields(Object... nameValues) {
        Message m = new DefaultMessage();
        for (int i = 0; i < nameValues.length; i += 2) {
            m.add(new MessageField((String) nameValues[i], nameValues[i + 1]));
        }
        return m;
    }

    @Test
    void monitorDefinitionForAComponentBoundToAUmTransportAndUnbound() throws Exception {
        OperationMonitorProvider provider = (OperationMonitorProvider) extension("sagum_monitor_definition_provider");
        // The application model maps each endpoint id to a transport type. The component bound to
        // "um-1", which has the UM type, is accepted; the one bound to "other-1" is refused.
        Project project = new Project();
        project.getApplicationModel().put("um-1", "sagum_transport");
        project.getApplicationModel().put("other-1", "other_transport");
        InfrastructureComponentDefinition component = new InfrastructureComponentDefinition();
        component.getProperties().addTestEndpoint("um-1");
        Transport transport = UmHost.transport(9102);

        assertTrue(provider.canProvideMonitorDefinition(project, component, null));
        // without recording settings the source gets an empty config
        Map<?, Config> sources = provider.getMonitorDetails(component, project, id -> "um-1".equals(id) ? transport : null, null).getSources();
        assertEquals(List.of(transport), new ArrayList<>(sources.keySet()));
        assertTrue(sources.get(transport).getParameters_keySet().isEmpty());
        // When the resolver finds no transport for the endpoint, getMonitorDetails throws
        // UnboundTransportException instead of returning details without a source.
        assertThrows(UnboundTransportException.class, () -> provider.getMonitorDetails(component, project, id -> null, null));

        InfrastructureComponentDefinition other = new InfrastructureComponentDefinition();
        other.getProperties().addTestEndpoint("other-1");
        assertFalse(provider.canProvideMonitorDefinition(project, other, null));
    }

    @Test
    void saveWizardFillsARecordedOperationAndLeavesItsNameToTheHost() {
        RecordingStudioWizardExtensionFactory wizard = (RecordingStudioWizardExtensionFactory) extension("sagum_recording_studio_wizard");
        // The recorded header is an empty node of message type, so the transport id the builder
        // uses can only come from the A3MsgNode that wraps it.
        MessageFieldNode header = new MessageFieldNode();
        header.setExpression(null, NativeTypes.MESSAGE.getInstance());
        A3MsgNode recorded = new A3MsgNode("transport-1", header);
        MessagingOperationDefinition operation = new MessagingOperationDefinition();
        Map<String, Object> endpoint = new HashMap<>();
        // The anonymous EndpointSetter records each call in the map, so the asserts can tell which
        // setters ran and with what value.
        wizard.createOperationMetadataBuilder().build(operation, recorded, new MEPProperties.EndpointSetter() {
            public void setTransportID(String id) { endpoint.put("transport", id); }
            public void setFormatterID(String id) { endpoint.put("formatter", id); }
            public void setDynamicFormatterID(String id) { endpoint.put("dynamic", id); }
            public void setHeader(A3MsgNode h) { endpoint.put("header", h); }
        });
        assertEquals(List.of("transport-1"), new ArrayList<>(operation.getDependencies().mutable()));
        assertEquals("transport-1", endpoint.get("transport"));
        assertEquals("sagum_formatter", endpoint.get("formatter"));
        // containsKey tells a call that set the dynamic formatter to null apart from no call at
        // all; the builder must make that call.
        assertTrue(endpoint.containsKey("dynamic") && endpoint.get("dynamic") == null);
        // The builder passes the recorded node itself as the header, not a copy.
        assertSame(recorded, endpoint.get("header"));

        // Envelope is implemented by a lambda that wraps the same header. The generator returns
        // UnknownResult for it, which leaves naming the operation to the host.
        Envelope<MessageFieldNode> envelope = () -> header;
        assertSame(NameGeneratorProcessor.INameGeneratorResult.UnknownResult.INSTANCE,
                wizard.createNameGenerator().generateNameFor(new RecordingStudioWizardItem(envelope)));
    }

    @Test
    void reuseTransformerKeepsClearsAndRemovesTheHeadersItLists() {
        // flattened maps each "/part/name" path to its node, as the transformer takes them.
        // parents keeps each part's node, so removals can be seen afterwards.
        Map<String, MessageFieldNode> flattened = new HashMap<>();
        Map<String, MessageFieldNode> parents = new HashMap<>();
        for (String path : new String[] { "SagumEventAttributesPath/ReplyToName", "SagumEventAttributesPath/CorrelationId",
                "SagumEventParametersPath/TTL", "SagumEventAttributesPath/SubscriberHost", "SagumEventParametersPath/SubscriberHost" }) {
            // For "SagumEventAttributesPath/ReplyToName" the part is "SagumEventAttributesPath",
            // and the name, cut from part.length() + 1 onwards, is "ReplyToName".
            String part = path.substring(0, path.indexOf('/'));
            MessageFieldNode parent = parents.computeIfAbsent(part, p -> new MessageFieldNode());
            MessageFieldNode n = new MessageFieldNode();
            n.setName(path.substring(part.length() + 1));
            // Every header starts with the expression "recorded", so a cleared one shows up as
            // null.
            n.setExpression("recorded", NativeTypes.STRING.getInstance());
            parent.addChild(n);
            flattened.put("/" + path, n);
        }
        // The transformer works in place on the nodes. ReplyToName keeps its recorded value,
        // CorrelationId and TTL are cleared, and SubscriberHost is detached from whichever part
        // holds it.
        UmHost.template().getTransformer().transformMessageHeader(flattened, null);
        assertEquals("recorded", flattened.get("/SagumEventAttributesPath/ReplyToName").getExpression());
        assertEquals(null, flattened.get("/SagumEventAttributesPath/CorrelationId").getExpression());
        assertEquals(null, flattened.get("/SagumEventParametersPath/TTL").getExpression());
        // both SubscriberHost headers are taken out of their parts
        assertEquals(List.of("ReplyToName", "CorrelationId"), names(parents.get("SagumEventAttributesPath")));
        assertEquals(List.of("TTL"), names(parents.get("SagumEventParametersPath")));
    }

    /**
     * Lists a node's child names in order, so the asserts check both which headers remain and that
     * removal leaves the others in their order.
     */
    static List<String> names(MessageFieldNode parent) {
        List<String> names = new ArrayList<>();
        parent.getChildren().forEach(c -> names.add(c.getName()));
        return names;
    }

    @Test
    void recordedMessageMapsToAMonitorConfigAndBack() {
        TransportTemplate template = UmHost.template();
        // A recorded publish with transaction, attribute and parameter parts. Mapping it to a
        // monitor config and back must return the same target name, target kind, subscribe target,
        // correlation id and tag.
        Message published = fields(
                "SagumTransactionFields", fields("PublishTargetName", "orders", "PublishTarget", "Channel", "SubscribeTargetName", "replies"),
                "SagumEventAttributesPath", fields("CorrelationId", "c1", "ReplyToName", "replies"),
                "SagumEventParametersPath", fields("Tag", "t1"));
        Config monitor = new SimpleXMLConfig();
        template.mapPubToMonitor(published, monitor);
        Message back = new DefaultMessage();
        // mapSubToPub reads the config that mapPubToMonitor wrote, so the two must agree on where
        // each value is stored.
        template.mapSubToPub(monitor, back);
        assertEquals("orders", back.getChildMessage("SagumTransactionFields").getChildString("PublishTargetName"));
        assertEquals("Channel", back.getChildMessage("SagumTransactionFields").getChildString("PublishTarget"));
        assertEquals("replies", back.getChildMessage("SagumTransactionFields").getChildString("SubscribeTargetName"));
        assertEquals("c1", back.getChildMessage("SagumEventAttributesPath").getChildString("CorrelationId"));
        assertEquals("t1", back.getChildMessage("SagumEventParametersPath").getChildString("Tag"));
    }

    @Test
    void forASubscriberTheReplyGoesToTheReplyToNameElseToTheSubscribedTarget() {
        TransportTemplate template = UmHost.template();
        Config withReplyTo = new SimpleXMLConfig();
        // The request names a ReplyToName, so the stub's reply must go there rather than to the
        // request's own target.
        template.mapPubToSub(fields("SagumTransactionFields", fields("PublishTargetName", "orders", "PublishTarget", "Queue",
                "SubscribeTargetName", "in", "SubscribeSelector", "a = 1"), "SagumEventAttributesPath", fields("ReplyToName", "replies")), withReplyTo);
        Message reply = new DefaultMessage();
        template.mapSubToPub(withReplyTo, reply);
        Message transaction = reply.getChildMessage("SagumTransactionFields");
        assertEquals("replies", transaction.getChildString("PublishTargetName"));
        // The reply's subscribe side points back at the request's publish target and its kind,
        // Queue "orders".
        assertEquals("orders", transaction.getChildString("SubscribeTargetName"));
        assertEquals("Queue", transaction.getChildString("SubscribeTarget"));
        // The request's selector "a = 1" is not carried into the reply, which gets an empty
        // selector instead.
        assertEquals("", transaction.getChildString("SubscribeSelector"));

        Config withoutReplyTo = new SimpleXMLConfig();
        // With no ReplyToName and no publish target, the reply goes to the subscribed target "in"
        // of kind DataGroup.
        template.mapPubToSub(fields("SagumTransactionFields", fields("SubscribeTargetName", "in", "SubscribeTarget", "DataGroup")), withoutReplyTo);
        reply = new DefaultMessage();
        template.mapSubToPub(withoutReplyTo, reply);
        assertEquals("in", reply.getChildMessage("SagumTransactionFields").getChildString("PublishTargetName"));
        assertEquals("DataGroup", reply.getChildMessage("SagumTransactionFields").getChildString("PublishTarget"));
    }
}
