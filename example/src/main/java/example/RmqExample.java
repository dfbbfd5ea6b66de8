/*
 * Runs one job of the RabbitMQ plug-in, chosen by the first argument, with the plug-in's transport
 * template, formatter and other extensions looked up by id through the service registry. The
 * broker jobs share one transport built from the rmq.* system properties, with a TEST-mode
 * transport context handed to every call through a calling context; both are released when the job
 * ends. Outgoing messages are built as a header holding action parameters (defaults, then
 * overrides), AMQP header fields, properties and a message type, and the same field names are read
 * back when messages are printed. Incoming messages go into a blocking queue that the main thread
 * polls with a timeout.
 */
package example;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CallingContext;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportContext;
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
import com.ghc.type.NativeTypes;
import com.ghc.utils.Wait;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host for the RabbitMQ plug-in: loads it through the registry and runs its jobs.
 */
public final class RmqExample {

    public static void main(String[] args) throws Exception {
        // With no arguments the job is "extensions".
        String job = args.length == 0 ? "extensions" : args[0];
        switch (job) {
            case "extensions":
                for (A3Plugin plugin : ServiceRegistry.getPlugins()) {
                    System.out.println(plugin.getUniqueIdentifier() + ": " + plugin.getDescription());
                    for (A3Extension extension : plugin.getExtensions()) {
                        Object instance = plugin.getInstance(extension.getId());
                        Object point = extension.getExtensionPointId();
                        // An extension point id may be a Class, shown by its simple name, or any
                        // other object, shown as it prints; an extension whose getInstance returns
                        // null is listed as "null".
                        System.out.println("  " + (point instanceof Class ? ((Class<?>) point).getSimpleName() : point) + " " + extension.getId()
                                + " -> " + (instance == null ? "null" : instance.getClass().getName()));
                    }
                }
                break;
            case "describe":
                System.out.println(createTransport(args).getDescription());
                break;
            case "gui":
                // The optional second argument is the seconds to keep the window open; 0 keeps it
                // until it is closed.
                Editors.show("RabbitMQ editors", "rabbitmq_gui_factory", template(), args.length > 1 ? Integer.parseInt(args[1]) : 0);
                System.exit(0);
                break;
            case "record":
                record(args);
                break;
            case "studio":
                // The queue is required; the seconds are optional and default to 0.
                studio(args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
                break;
            case "check":
            case "publish":
            case "subscribe":
            case "receive":
            case "request":
                // All five broker jobs fall through to one shared transport setup.
                runOnBroker(args);
                break;
            default:
                System.err.println("usage: RmqExample extensions | describe [host port user password vhost] | gui [seconds]\n"
                        + "  | check | publish <exchange|default> <direct|topic|fanout> <routingKey> <text> | subscribe <queue> <exchange> <bindingKey> <seconds>\n"
                        + "  | receive <queue> <waitMs> | request <text> <correlation|message> <named|temporary>\n"
                        + "  | record <queue> <seconds> [<exchange> <bindingKey>] | studio <queue> [seconds]\n"
                        + "  (broker settings: -Drmq.host -Drmq.port -Drmq.user -Drmq.password -Drmq.vhost)");
                // Exit status 2 marks a usage error, as distinct from 1 for an unavailable broker.
                System.exit(2);
        }
    }

    /** The broker jobs, on a transport configured from the rmq.* system properties. */
    private static void runOnBroker(String[] args) throws Exception {
        Transport t = template().create(brokerSettings());
        // The calling context below is a lambda that always returns this one TEST-mode context.
        TransportContext context = t.createTransportContext(TransportContext.Mode.TEST);
        CallingContext cc = () -> context;
        // Availability is checked before any job runs, so a broker that cannot be reached ends the
        // program with status 1.
        if (!t.isAvailable()) {
            System.out.println("not available: " + t.getAvailabilityError());
            System.exit(1);
        }
        Listener listener = new Listener();
        try {
            runJob(t, cc, listener, args);
        } finally {
            // The transport is deleted before the context it was used with is closed.
            t.delete();
            context.close();
        }
    }

    /**
     * Only check, publish, subscribe, receive and request reach here, so the default branch
     * handles request.
     */
    private static void runJob(Transport t, CallingContext cc, Listener listener, String[] args) throws Exception {
        switch (args[0]) {
            case "check":
                System.out.println("available: " + t.getDescription());
                break;
            case "publish":
                // "default" becomes the empty exchange name, which AMQP uses for its default
                // exchange.
                String exchange = args[1].equals("default") ? "" : args[1];
                // The type is prefixed and capitalised, e.g. "topic" becomes "amqp.Topic"; no
                // reply-to is set.
                t.publish(cc, text(params("publishExchange", exchange, "publishExchangeType", "amqp." + capitalised(args[2]),
                        "publishRoutingKey", args[3]), args[4], null), formatter(), null);
                System.out.println("published to exchange '" + args[1] + "' with routing key '" + args[3] + "'");
                break;
            case "subscribe":
                t.addMessageListener(cc, listener, listenerConfig(params("subscribeQueue", args[1],
                        "subscribeBindExchangeName", args[2], "subscribeBindRoutingKeyExclusive", args[3])), formatter());
                System.out.println("subscribed to " + args[1] + " (bound to '" + args[2] + "' with '" + args[3] + "')");
                // The deadline is fixed once, so each poll waits only for the time left; once it
                // passes, poll returns null, that null prints as "no message" and the loop ends.
                long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.parseLong(args[4]));
                A3Message m;
                do {
                    m = listener.received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                    print(m);
                } while (m != null);
                t.removeMessageListener(cc, listener);
                break;
            case "receive":
                // The wait is args[2] milliseconds; a null result prints "no message".
                print(t.receive(cc, listenerConfig(params("subscribeQueue", args[1])), formatter(), new Wait(Long.parseLong(args[2]))));
                break;
            default:
                // Only the first letters are checked: an argument starting with "m" matches on
                // message id and one starting with "t" uses a temporary reply queue.
                request(cc, args[1], args[2].startsWith("m"), args[3].startsWith("t"));
        }
    }

    /** A replier answers on the request queue; the requester's listener prints the reply. */
    private static void request(CallingContext cc, String text, boolean byMessageId, boolean temporary) throws Exception {
        SimpleXMLConfig config = brokerSettings();
        // Matching has to be switched on by clearing the disable flag and then setting exactly one
        // of the two matching flags.
        config.set("disableCorrelationIdMatchesRequestToResponse", false);
        config.set(byMessageId ? "messageIdMatchesRequestToResponse" : "correlationIdMatchesRequestToResponse", true);
        // A second transport carries the request settings; the broker job's transport is left
        // unused and deleted by the caller.
        Transport t = template().create(config);
        try {
            request(t, cc, text, temporary);
        } finally {
            t.delete();
        }
    }

    private static void request(Transport t, CallingContext cc, String text, boolean temporary) throws Exception {
        Listener replier = new Listener();
        // The replier subscribes first; since subscribeQueueDeclare defaults to true, the request
        // queue is declared before the request is routed to it by name.
        t.addMessageListener(cc, replier, listenerConfig(params("subscribeQueue", "example.requests")), formatter());
        Listener requester = new Listener();
        // With a temporary queue no reply-to is given (null); otherwise replies are addressed to
        // the named queue "example.replies".
        t.sendRequest(cc, text(params("publishRoutingKey", "example.requests", "subscribeQueue", "example.replies",
                "replyRequestTemporaryQueue", String.valueOf(temporary)), text, temporary ? null : "example.replies"),
                formatter(), requester, formatter(), new Wait(10_000));
        // Each side waits at most 10 seconds for its message.
        A3Message request = replier.received.poll(10, TimeUnit.SECONDS);
        System.out.print("request: ");
        print(request);
        // The reply carries only default parameters; the request is passed along so the transport
        // can address and correlate the reply.
        t.sendReply(cc, text(params(), "reply to " + text, null), request, formatter());
        System.out.print("reply: ");
        print(requester.received.poll(10, TimeUnit.SECONDS));
    }

    private static String capitalised(String s) {
        // Upper-cases only the first character, e.g. "fanout" becomes "Fanout"; an empty string
        // throws.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static void print(A3Message m) {
        if (m == null) {
            System.out.println("no message");
            return;
        }
        // The AMQP header fields form a child message of the header, while exchange, routing key
        // and properties are read from the header itself.
        Message h = m.getHeader().getChildMessage("amq091_Header_Fields");
        System.out.println("'" + TextMessageFormatter.getTextFromMessageBody(m.getBody()) + "' exchange="
                + m.getHeader().getChildString("rabbitMQImplMessageExchangeTag") + " routingKey="
                + m.getHeader().getChildString("rabbitMQImplMessageRoutingKeyTag") + " contentType="
                + h.getChildString("amq091ContentType") + " messageId=" + h.getChildString("amq091MessageId")
                + " correlationId=" + h.getChildString("amq091CorrelationId") + " replyTo=" + h.getChildString("amq091ReplyTo")
                + " properties=" + m.getHeader().getChildMessage("messageProperties"));
    }

    /** Queues what it is given. */
    private static final class Listener implements TransportListener {
        /**
         * Unbounded and thread-safe: the transport adds from its delivery thread while the main
         * thread polls.
         */
        final BlockingQueue<A3Message> received = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(TransportEvent event) {
            received.add(event.getMessage());
        }

        @Override
        public void destroy() {
        }
    }

    private static Message fields(String... nameValues) {
        Message m = new DefaultMessage();
        // Arguments come in name, value pairs, e.g. ("a", "1", "b", "2") yields fields a=1 and
        // b=2; an odd count throws on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            m.add(new MessageField(nameValues[i], nameValues[i + 1]));
        }
        return m;
    }

    /** The action settings an editor writes, the given ones replacing the defaults. */
    private static Message params(String... overrides) {
        // All values are strings; subscribeQueueDeclare and replyRequestCreateConsumerBeforeCall
        // default to "true", every other flag to "false".
        Message p = fields("publishExchange", "", "publishExchangeType", "amqp.Direct", "publishExchangeDurable", "false",
                "publishExchangeAutoDelete", "false", "publishExchangePassiveRedeclare", "false", "publishExchangeDeclare", "false",
                "publishRoutingKey", "", "publishMandatory", "false", "publishImmediate", "false", "subscribeQueue", "",
                "subscribeQueueDurable", "false", "subscribeQueueAutoDelete", "false", "subscribeQueueExclusive", "false",
                "subscribeQueuePassiveDeclare", "false", "subscribeQueueDeclare", "true", "subscribeBindExchangeName", "",
                "subscribeBindRoutingKeyExclusive", "", "replyRequestTemporaryQueue", "false",
                "replyRequestCreateConsumerBeforeCall", "true");
        for (int i = 0; i < overrides.length; i += 2) {
            // Each override pair sets the value of the default field with that name, e.g.
            // params("subscribeQueue", "q") changes only the queue.
            p.getChild(overrides[i]).setValue(overrides[i + 1]);
        }
        return p;
    }

    private static A3Message text(Message params, String text, String replyTo) {
        Message headerFields = fields("amq091ContentType", "text/plain; charset=UTF-8");
        // A reply-to header is added only when one is given.
        if (replyTo != null) {
            headerFields.add(new MessageField("amq091ReplyTo", replyTo));
        }
        Message header = new DefaultMessage();
        // These child names are the ones print, record and the studio header read back.
        header.add(new MessageField("amq091_Parameter_Fields", params));
        header.add(new MessageField("amq091_Header_Fields", headerFields));
        header.add(new MessageField("messageProperties", fields("sentBy", "example")));
        header.add(new MessageField("MessageType", "amqp.TextMessage"));
        return new A3Message(header, TextMessageFormatter.createMessageFromText(text));
    }

    private static Config listenerConfig(Message params) {
        Config config = new SimpleXMLConfig();
        // The listener config keeps the parameters under the same name the message header uses.
        Config.setValue(params, config, "amq091_Parameter_Fields");
        return config;
    }

    /** The transport template that the plug-in registered, as the host finds it. */
    static TransportTemplate template() {
        // Throws IllegalStateException if no registered extension has this id.
        return RecordingStudio.extension(TransportTemplate.EXTENSION_POINT_ID, "rabbitmq_transport_template");
    }

    /** The plug-in's message formatter, as the host finds it. */
    static MessageFormatter formatter() {
        return RecordingStudio.extension(MessageFormatter.EXTENSION_POINT_ID, "rabbitmq_formatter");
    }

    /** Host, port, user, password and vhost, as many as given, under the keys the transport reads. */
    private static SimpleXMLConfig settings(String... values) {
        SimpleXMLConfig config = new SimpleXMLConfig();
        String[] keys = { "Host", "Port", "User", "Password", "VirtualHost" };
        // Keys are filled in order until either array runs out, e.g. two values set only Host and
        // Port.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            config.set(keys[i], values[i]);
        }
        return config;
    }

    /** The broker settings from the rmq.* system properties. */
    private static SimpleXMLConfig brokerSettings() {
        // Unset properties fall back to localhost:5672, user and password "guest", and vhost "/".
        return settings(System.getProperty("rmq.host", "localhost"), System.getProperty("rmq.port", "5672"),
                System.getProperty("rmq.user", "guest"), System.getProperty("rmq.password", "guest"),
                System.getProperty("rmq.vhost", "/"));
    }

    /** A transport from the template, configured from args[1..5]: host port user password vhost. */
    static Transport createTransport(String[] args) throws Exception {
        // Everything after the job name is settings, so "describe" alone gives an empty config.
        return template().create(settings(Arrays.copyOfRange(args, 1, args.length)));
    }

    /**
     * Records through the plug-in's proxy for the given seconds, as the recording studio does, and prints each
     * recorded message. With a queue only, an operation monitor: the producer sends to the queue plus the recording
     * suffix and the consumer gets the message on the queue. With an exchange and a binding key too, transport-wide
     * recording of the queue plus suffix bound to that exchange, with the exchange and routing key captured.
     */
    static void record(String[] args) throws Exception {
        SimpleXMLConfig settings = brokerSettings();
        // The recording queue is always declared.
        settings.set("rec_subscribeQueueDeclare", "true");
        SimpleXMLConfig monitor = new SimpleXMLConfig();
        // More than four arguments means an exchange and binding key were given, so recording is
        // set transport-wide; otherwise the monitor config names the queue as its routing key.
        if (args.length > 4) {
            settings.set("rec_subscribeQueue", args[1]);
            settings.set("rec_subscribeBindExchangeName", args[3]);
            settings.set("rec_subscribeBindRoutingKeyExclusive", args[4]);
            settings.set("rec_captureExchangeAndRoutingKey", "true");
            settings.set("rec_removeSuffixFromRoutingKey", "true");
        } else {
            monitor.set("publishRoutingKey", args[1]);
        }
        Transport transport = template().create(settings);
        // The transport has to implement MonitorableEventSource, or this cast throws.
        MonitorableEventSource source = (MonitorableEventSource) transport;
        try {
            source.addMonitor("example", monitor, (controllers, id, event) -> {
                A3Message m = event.getMessage();
                Message p = m.getHeader().getChildMessage("amq091_Parameter_Fields");
                String text = TextMessageFormatter.getTextFromMessageBody(m.getBody());
                System.out.println(event.getDirection() + " " + event.getSource() + ": " + (text != null ? "'" + text + "'" : m.getBody())
                        + " publishExchange='" + p.getChildString("publishExchange") + "' publishRoutingKey='"
                        + p.getChildString("publishRoutingKey") + "' subscribeQueue='" + p.getChildString("subscribeQueue") + "'");
            }, DirectionType.PUBLISH, null);
            System.out.println("recording " + args[1] + " for " + args[2] + " s");
            // The duration argument is in seconds.
            Thread.sleep(Long.parseLong(args[2]) * 1000);
            source.removeMonitor("example");
            System.out.println("stopped");
        } catch (EventMonitorException e) {
            System.out.println("not recording: " + e.getMessage());
        } finally {
            transport.delete();
        }
    }

    /**
     * The recording studio's parts: prints the monitor definition of a component bound to a RabbitMQ transport and the
     * name the save wizard gives an operation recorded on the queue; then shows the monitor editor and the component's
     * recording studio page in a window (needs a display) until it closes, or for the given seconds if not 0.
     */
    static void studio(String queue, int seconds) throws Exception {
        SimpleXMLConfig recording = new SimpleXMLConfig();
        recording.set("rec_subscribeQueue", queue);
        InfrastructureComponentDefinition component = RecordingStudio.monitorDefinition("rabbitmq_monitor_definition_provider",
                "rabbitmq_transport", template().create(new SimpleXMLConfig()), recording);

        // Builds the header tree text() would produce, an unnamed root holding
        // amq091_Parameter_Fields with publishRoutingKey set to the queue, so the name generator
        // sees a recorded publish to it.
        MessageFieldNode parameters = new MessageFieldNode();
        parameters.setName("amq091_Parameter_Fields");
        parameters.setExpression(null, NativeTypes.MESSAGE.getInstance());
        MessageFieldNode routingKey = new MessageFieldNode();
        routingKey.setName("publishRoutingKey");
        routingKey.setExpression(queue, NativeTypes.STRING.getInstance());
        parameters.addChild(routingKey);
        MessageFieldNode header = new MessageFieldNode();
        header.setExpression(null, NativeTypes.MESSAGE.getInstance());
        header.addChild(parameters);
        System.out.println("operation name: " + RecordingStudio.operationName("rabbitmq_recording_studio_wizard", header));

        RecordingStudio.show("RabbitMQ recording studio", "rabbitmq_monitorable_source_editor", "rabbitmq_logical_resource_ui",
                recording, component, seconds);
        // Exits once the window closes or its time runs out.
        System.exit(0);
    }
}
