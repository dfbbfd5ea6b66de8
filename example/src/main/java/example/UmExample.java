package example;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;
import com.ghc.type.NativeTypes;
import com.ghc.utils.Wait;
import com.ghc.utils.throwable.GHException;
import com.pcbsys.nirvana.client.InProcessRealm;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host for the UM plug-in, and the administrator of a realm it starts in-process at
 * nsp://localhost:9000 with channels "orders" and "replies", queue "jobs" and data group "team".
 * <pre>
 * extensions          list the plug-in's extensions and what getInstance returns for each
 * connect [PORT...]   a transport from the template to localhost:PORT for each port (default 9000 9001)
 * publish KIND NAME TEXT [SELECTOR]
 *                     subscribe to the destination (KIND Channel, Queue or DataGroup), publish TEXT to it with
 *                     attributes, parameters and the properties color='red' and size=length of TEXT; print what arrives
 * receive KIND NAME TEXT [CORRELATION-ID]
 *                     TEXT is published with correlation id "c-1" shortly after a receive (2 s) starts; print what it returns
 * request KIND NAME TEXT [correlation|message]
 *                     a service on the destination answers each request with sendReply; the request, replied to on
 *                     channel "replies", is matched on correlation id (the default) or message id; print the reply
 * gui [SECONDS]       the editors in one window, with the realm running, a second one at nsps://localhost:9443 (TLS:
 *                     a session needs a trust store) and one identity store, file:realm-trust.jks, kept by the host
 * record KIND NAME TEXT [REPLY-TO]
 *                     proxy recording: the administrator also makes each destination's proxy NAME_host (and a channel
 *                     "audit" without one); a consumer on
 *                     the destination answers on the reply-to a message names; TEXT is sent to the proxy (asking for a
 *                     reply on channel REPLY-TO if given); the host records through an operation monitor for NAME
 * record-all KIND NAME TEXT
 *                     the same through the transport's recording settings (target KIND NAME)
 * studio [NAME [SECONDS]]
 *                     a component's monitor definition and the monitor editor and recording studio page in a window
 * </pre>
 */
public final class UmExample {

    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (GHException e) {
            System.out.println("failed: " + e.getMessage());
            System.exit(1);
        }
    }

    static void run(String[] args) throws Exception {
        String job = args.length == 0 ? "extensions" : args[0];
        switch (job) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    if (!plugin.getUniqueIdentifier().endsWith("SAGUMPlugin")) {
                        continue;
                    }
                    System.out.println(plugin.getUniqueIdentifier() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        Object instance = plugin.getInstance(extension.getId());
                        Object point = extension.getExtensionPointId();
                        System.out.println("  " + (point instanceof Class ? ((Class<?>) point).getSimpleName() : point) + " "
                                + extension.getId() + " -> " + (instance == null ? "null" : instance.getClass().getName()));
                    }
                }
                break;
            case "connect":
                startRealm();
                String[] ports = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[] {"9000", "9001"};
                for (String port : ports) {
                    Transport transport = createTransport("localhost", port);
                    boolean available = transport.isAvailable();
                    System.out.println(transport.getDescription() + (available ? " is available"
                            : " is not available: " + ((com.ghc.a3.a3core.DefaultTransport) transport).getAvailabilityError()));
                    transport.delete();
                }
                break;
            case "publish": {
                startRealm();
                Transport transport = createTransport("localhost", "9000");
                BlockingQueue<A3Message> received = new LinkedBlockingQueue<>();
                TransportListener listener = listener(received);
                transport.addMessageListener(null, listener, subscription(args[1], args[2], args.length > 4 ? args[4] : ""), null);
                transport.publish(null, message(args[1], args[2], args[3], null), null, null);
                print(received.poll(2, TimeUnit.SECONDS));
                transport.removeMessageListener(null, listener);
                transport.delete();
                break;
            }
            case "receive": {
                startRealm();
                Transport transport = createTransport("localhost", "9000");
                Config subscription = subscription(args[1], args[2], "");
                subscription.getChild("SagumTransactionFields").set("SubscribeCorrelationId", args.length > 4 ? args[4] : "");
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                        transport.publish(null, message(args[1], args[2], args[3], null), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
                print(transport.receive(null, subscription, null, new Wait(2000)));
                transport.delete();
                break;
            }
            case "request": {
                startRealm();
                String mode = args.length > 4 ? args[4] : "correlation";
                Transport service = createTransport("localhost", "9000", mode);
                TransportListener answering = new TransportListener() {
                    @Override
                    public void onMessage(TransportEvent event) {
                        A3Message request = event.getMessage();
                        String text = TextMessageFormatter.getTextFromMessageBody(request.getBody());
                        try {
                            service.sendReply(null, message(null, null, "re: " + text, null), request, null);
                        } catch (Exception e) {
                            System.out.println("the service could not reply: " + e.getMessage());
                        }
                    }

                    @Override
                    public void destroy() {
                    }
                };
                service.addMessageListener(null, answering, subscription(args[1], args[2], ""), null);
                Transport client = createTransport("localhost", "9000", mode);
                BlockingQueue<A3Message> replies = new LinkedBlockingQueue<>();
                A3Message request = message(args[1], args[2], args[3], "replies");
                client.sendRequest(null, request, null, listener(replies), null, new Wait(2000));
                print(replies.poll(2, TimeUnit.SECONDS));
                client.delete();
                service.delete();
                break;
            }
            case "gui":
                startRealm();
                InProcessRealm.start("nsps://localhost:9443");
                AuthenticationManager.getInstance().addIdentityStore(new IdentityStoreResource("file:realm-trust.jks", "changeit"));
                Editors.show("UM editors", "sagum_gui_factory", template(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
                System.exit(0);
                break;
            case "record":
            case "record-all":
                record(job.equals("record-all"), args[1], args[2], args[3], args.length > 4 ? args[4] : null);
                break;
            case "studio":
                studio(args.length > 1 ? args[1] : "orders", args.length > 2 ? Integer.parseInt(args[2]) : 0);
                break;
            default:
                System.err.println("usage: UmExample extensions | connect [PORT...] | publish KIND NAME TEXT [SELECTOR]"
                        + " | receive KIND NAME TEXT [CORRELATION-ID] | request KIND NAME TEXT [correlation|message] | gui [SECONDS]"
                        + " | record KIND NAME TEXT [REPLY-TO] | record-all KIND NAME TEXT | studio [NAME [SECONDS]]");
                System.exit(2);
        }
    }

    /** The realm the example administers. */
    static InProcessRealm startRealm() {
        return InProcessRealm.start("nsp://localhost:9000")
                .createChannel("orders").createChannel("replies").createQueue("jobs").createDataGroup("team");
    }

    /** The transport template that the plug-in registered, as the host finds it. */
    static TransportTemplate template() {
        return RecordingStudio.extension(TransportTemplate.EXTENSION_POINT_ID, "sagum_transport_template");
    }

    static Transport createTransport(String host, String port) throws Exception {
        return createTransport(host, port, "none");
    }

    /** Replies matched on "correlation" id, on "message" id, or on "none". */
    static Transport createTransport(String host, String port, String matching) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Protocol", "nsp");
        config.set("Host", host);
        config.set("Port", port);
        config.set("ConnectionTimeout", 5000);
        config.set("disableCorrelationIdMatchesRequestToResponse", matching.equals("none"));
        config.set("correlationIdMatchesRequestToResponse", matching.equals("correlation"));
        config.set("messageIdMatchesRequestToResponse", matching.equals("message"));
        return template().create(config);
    }

    /** A listener config as the subscribe pane saves it. */
    static Config subscription(String kind, String name, String selector) {
        SimpleXMLConfig config = new SimpleXMLConfig();
        Config fields = config.createNew("SagumTransactionFields");
        fields.set("SubscribeTarget", kind);
        fields.set("SubscribeTargetName", name);
        fields.set("SubscribeSelector", selector);
        config.addChild(fields);
        return config;
    }

    /**
     * A text message as the publish pane fills it: the target (none for a reply), the reply subscription (when
     * replyTo is given), attributes, parameters and properties.
     */
    static A3Message message(String kind, String name, String text, String replyTo) {
        Message header = new DefaultMessage();
        header.add(new MessageField("MessageType", "sagum.TextMessage"));
        Message fields = new DefaultMessage();
        if (kind != null) {
            fields.add(new MessageField("PublishTarget", kind));
            fields.add(new MessageField("PublishTargetName", name));
        }
        fields.add(new MessageField("GenerateSubjectName", Boolean.TRUE));
        fields.add(new MessageField("PublisherCompression", Boolean.FALSE));
        fields.add(new MessageField("replyRequestCreateConsumerBeforeCall", Boolean.TRUE));
        if (replyTo != null) {
            fields.add(new MessageField("SubscribeTarget", "Channel"));
            fields.add(new MessageField("SubscribeTargetName", replyTo));
            fields.add(new MessageField("SubscribeSelector", ""));
        }
        header.add(new MessageField("SagumTransactionFields", fields));
        Message attributes = new DefaultMessage();
        attributes.add(new MessageField("MessageType", "5"));
        attributes.add(new MessageField("Type", "example"));
        if (replyTo == null && kind != null) {
            attributes.add(new MessageField("CorrelationId", "c-1"));
        }
        header.add(new MessageField("SagumEventAttributesPath", attributes));
        Message parameters = new DefaultMessage();
        parameters.add(new MessageField("Tag", "demo"));
        parameters.add(new MessageField("TTL", "60000"));
        parameters.add(new MessageField("Persistant", Boolean.TRUE));
        header.add(new MessageField("SagumEventParametersPath", parameters));
        Message properties = new DefaultMessage();
        properties.add(new MessageField("color", "red"));
        properties.add(new MessageField("size", text.length()));
        header.add(new MessageField("messageProperties", properties));
        return new A3Message(header, TextMessageFormatter.createMessageFromText(text));
    }

    static TransportListener listener(BlockingQueue<A3Message> received) {
        return new TransportListener() {
            @Override
            public void onMessage(TransportEvent event) {
                received.add(event.getMessage());
            }

            @Override
            public void destroy() {
            }
        };
    }

    static void print(A3Message message) {
        if (message == null) {
            System.out.println("nothing arrived");
            return;
        }
        System.out.println("body: " + TextMessageFormatter.getTextFromMessageBody(message.getBody()));
        for (MessageField field : message.getHeader()) {
            System.out.println("  " + field.getName() + ": " + field.getValue());
        }
    }

    /** Proxy recording (see the class comment); prints what the host records and what the consumer and requester get. */
    static void record(boolean transportWide, String kind, String name, String text, String replyTo) throws Exception {
        startRealm().createChannel("orders_host").createChannel("replies_host").createQueue("jobs_host").createDataGroup("team_host")
                .createChannel("audit");
        Transport system = createTransport("localhost", "9000");
        SimpleXMLConfig settings = new SimpleXMLConfig();
        system.saveState(settings);
        SimpleXMLConfig monitor = new SimpleXMLConfig();
        Config target = transportWide ? settings.createNew("SagumRecordingPath") : monitor.createNew("SagumTransactionFields");
        target.set(transportWide ? "RecordingTargetType" : "PublishTarget", kind);
        target.set(transportWide ? "RecordingTargetName" : "PublishTargetName", name);
        (transportWide ? settings : monitor).addChild(target);
        Transport host = template().create(settings);

        system.addMessageListener(null, new TransportListener() {
            @Override
            public void onMessage(TransportEvent event) {
                A3Message m = event.getMessage();
                Object rt = m.getHeader().getChildMessage("SagumEventAttributesPath").getChildValue("ReplyToName");
                System.out.println("consumer got '" + TextMessageFormatter.getTextFromMessageBody(m.getBody()) + "' reply-to " + rt);
                try {
                    if (rt != null && !rt.toString().isEmpty()) {
                        system.publish(null, message("Channel", rt.toString(), "re: " + text, null), null, null);
                    }
                } catch (Exception e) {
                    System.out.println("the consumer could not reply: " + e.getMessage());
                }
            }

            @Override
            public void destroy() {
            }
        }, subscription(kind, name, ""), null);
        BlockingQueue<A3Message> replies = new LinkedBlockingQueue<>();
        if (replyTo != null) {
            system.addMessageListener(null, listener(replies), subscription("Channel", replyTo, ""), null);
        }
        try {
            ((MonitorableEventSource) host).addMonitor("example", monitor, (controllers, id, event) -> {
                Message fields = event.getMessage().getHeader().getChildMessage("SagumTransactionFields");
                System.out.println("recorded " + event.getDirection() + " '" + TextMessageFormatter.getTextFromMessageBody(event.getMessage().getBody())
                        + "' publish " + fields.getChildString("PublishTarget") + " " + fields.getChildString("PublishTargetName")
                        + ", subscribe " + fields.getChildString("SubscribeTarget") + " " + fields.getChildString("SubscribeTargetName"));
            }, DirectionType.REQUEST, null);
            A3Message sent = message(kind, name + "_host", text, null);
            if (replyTo != null) {
                sent.getHeader().getChildMessage("SagumEventAttributesPath").add(new MessageField("ReplyToName", replyTo));
            }
            system.publish(null, sent, null, null);
            A3Message reply = replies.poll(2, TimeUnit.SECONDS);
            if (reply != null) {
                System.out.println("requester got '" + TextMessageFormatter.getTextFromMessageBody(reply.getBody()) + "'");
            }
            Thread.sleep(500);
            ((MonitorableEventSource) host).removeMonitor("example");
        } catch (EventMonitorException e) {
            System.out.println("not recording: " + e.getMessage());
        } finally {
            host.delete();
            system.delete();
        }
    }

    /**
     * The recording studio's parts: the monitor definition of a component bound to a UM transport recording NAME and
     * the name the save wizard gives a recorded operation; then the monitor editor and the component's recording
     * studio page in a window (needs a display) until it closes, or for the given seconds if not 0.
     */
    static void studio(String name, int seconds) throws Exception {
        SimpleXMLConfig monitor = new SimpleXMLConfig();
        Config recording = monitor.createNew("SagumRecordingPath");
        recording.set("RecordingTargetName", name);
        monitor.addChild(recording);
        InfrastructureComponentDefinition component = RecordingStudio.monitorDefinition("sagum_monitor_definition_provider",
                "sagum_transport", createTransport("localhost", "9000"), monitor);
        MessageFieldNode header = new MessageFieldNode();
        header.setExpression(null, NativeTypes.MESSAGE.getInstance());
        System.out.println("operation name: " + RecordingStudio.operationName("sagum_recording_studio_wizard", header));
        RecordingStudio.show("UM recording studio", "sagum_monitorable_source_editor", "sagum_logical_resource_ui", monitor, component, seconds);
        System.exit(0);
    }
}
