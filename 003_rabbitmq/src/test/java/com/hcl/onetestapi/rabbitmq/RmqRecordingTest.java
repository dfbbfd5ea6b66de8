/*
 * Drives the RabbitMQ proxy-recording transport end to end against a real broker: one shared
 * connection and channel play the system under test, publishing to proxy queues named with a
 * suffix and reading what the recorder forwards to the real queues. Each test builds a transport
 * from recording settings and attaches a monitor whose events land in an Events queue. It then
 * checks both the recorded event's direction and parameter fields and the forwarded body and
 * reply-to. Monitors are removed in finally blocks, and some tests then check that recording and
 * forwarding have stopped.
 */
package com.hcl.onetestapi.rabbitmq;

import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.eventmonitor.UnmaskedMonitorEvent;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Proxy recording against the local broker (localhost:5672, guest/guest); the test plays the system under test. */
class RmqRecordingTest {
    /**
     * Shared by every test through the static helpers; opened once before all tests and closed
     * after them, which also closes ch.
     */
    private static Connection sut;
    private static Channel ch;

    @BeforeAll
    static void connect() throws Exception {
        sut = new ConnectionFactory().newConnection();
        ch = sut.createChannel();
    }

    @AfterAll
    static void disconnect() throws Exception {
        sut.close();
    }

    /** Queues what the recorder hands on. */
    static final class Events implements MonitorEventListener {
        /**
         * Unbounded and thread-safe, so the recorder's delivery thread can add while the test
         * thread polls.
         */
        final BlockingQueue<UnmaskedMonitorEvent> received = new LinkedBlockingQueue<>();

        @Override
        public void eventReceived(com.ghc.eventmonitor.EventControllers c, String monitorId, UnmaskedMonitorEvent event) {
            received.add(event);
        }

        UnmaskedMonitorEvent next() throws InterruptedException {
            // Waits up to 10 seconds and yields null on timeout, which then fails the caller's
            // assertion or dereference.
            return received.poll(10, TimeUnit.SECONDS);
        }
    }

    /** A transport from the registered template, with the recording tab's settings (suffix ".rec", queues declared). */
    static MonitorableEventSource recordingTransport(String... settings) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("rec_ProxyQueueSuffix", ".rec");
        config.set("rec_subscribeQueueDeclare", "true");
        // Settings come as name/value pairs applied after the defaults, so a caller can override
        // ".rec" or the declare flag; an odd count throws on the last name.
        for (int i = 0; i < settings.length; i += 2) {
            config.set(settings[i], settings[i + 1]);
        }
        return (MonitorableEventSource) RmqPluginTest.transportThroughRegistry(config);
    }

    static String queue(String name) throws Exception {
        // Non-durable, exclusive and auto-deleted, so each queue lives only as long as this
        // connection; the broker's chosen name is returned.
        return ch.queueDeclare(name, false, true, true, null).getQueue();
    }

    static String take(String queue) throws Exception {
        // Polls with auto-ack up to 100 times, 100 ms apart (about 10 s), because forwarding
        // happens asynchronously. Body and reply-to are joined by "|", so "world|null" means no
        // reply-to was set; null means nothing arrived.
        for (int i = 0; i < 100; i++) {
            GetResponse r = ch.basicGet(queue, true);
            if (r != null) {
                return new String(r.getBody(), StandardCharsets.UTF_8) + "|" + r.getProps().getReplyTo();
            }
            Thread.sleep(100);
        }
        return null;
    }

    static Message parameters(UnmaskedMonitorEvent event) {
        // The recorder reports its AMQP parameters in this child of the event header.
        return event.getMessage().getHeader().getChildMessage("amq091_Parameter_Fields");
    }

    @Test
    void operationMonitorRecordsAndForwardsARequestAndItsReplyUntilRemoved() throws Exception {
        String orders = queue(unique("orders"));
        String replies = queue(unique("replies"));
        MonitorableEventSource t = recordingTransport();
        Events events = new Events();
        // The monitor names the real queue and the default exchange; the producer below targets
        // the proxy orders + ".rec".
        t.addMonitor("m1", operation("publishRoutingKey", orders, "publishExchange", ""), events, DirectionType.PUBLISH, null);
        try {
            // the producer, pointed at the proxy queue, sends a request
            ch.basicPublish("", orders + ".rec", new AMQP.BasicProperties.Builder().replyTo(replies).correlationId("c1").build(),
                    "hello".getBytes(StandardCharsets.UTF_8));
            UnmaskedMonitorEvent request = events.next();
            // The request event carries the real routing key and, taken from the reply-to, the
            // queue where replies go.
            assertEquals(DirectionType.REQUEST, request.getDirection());
            assertEquals(orders, parameters(request).getChildString("publishRoutingKey"));
            assertEquals(replies, parameters(request).getChildString("subscribeQueue"));
            // the consumer gets it, with the reply-to pointed at the proxy
            assertEquals("hello|" + replies + ".rec", take(orders));
            ch.basicPublish("", replies + ".rec", new AMQP.BasicProperties.Builder().correlationId("c1").build(),
                    "world".getBytes(StandardCharsets.UTF_8));
            // The reply sent to the proxy reply queue is recorded as REPLY and forwarded with no
            // reply-to.
            assertEquals(DirectionType.REPLY, events.next().getDirection());
            assertEquals("world|null", take(replies));
        } finally {
            t.removeMonitor("m1");
        }
        // After removal, a message to the proxy must produce neither an event within one second
        // nor a forwarded copy.
        ch.basicPublish("", orders + ".rec", null, "late".getBytes(StandardCharsets.UTF_8));
        assertNull(events.received.poll(1, TimeUnit.SECONDS));
        assertNull(ch.basicGet(orders, true));
    }

    static Config operation(String... parameters) {
        Config monitor = new SimpleXMLConfig();
        // Parameters go in the same child that parameters() reads back from events, given as
        // name/value pairs.
        Config p = monitor.createNew("amq091_Parameter_Fields");
        for (int i = 0; i < parameters.length; i += 2) {
            p.set(parameters[i], parameters[i + 1]);
        }
        monitor.addChild(p);
        return monitor;
    }

    @Test
    void subscribeSideMonitorRecordsItsQueueAndTheReplyDirectionAndANamedExchangeAreRefused() throws Exception {
        String jobs = queue(unique("jobs"));
        MonitorableEventSource t = recordingTransport();
        Events events = new Events();
        // A SUBSCRIBE-side monitor names only the queue, yet the event reports it under
        // publishRoutingKey.
        t.addMonitor("s", operation("subscribeQueue", jobs), events, DirectionType.SUBSCRIBE, null);
        try {
            ch.basicPublish("", jobs + ".rec", null, "job".getBytes(StandardCharsets.UTF_8));
            assertEquals(jobs, parameters(events.next()).getChildString("publishRoutingKey"));
            assertEquals("job|null", take(jobs));
        } finally {
            t.removeMonitor("s");
        }
        // Both refusals come from addMonitor itself, before any message is sent: the REPLY
        // direction is rejected, and a non-empty publishExchange fails with a message naming that
        // exchange.
        EventMonitorException reply = assertThrows(EventMonitorException.class,
                () -> t.addMonitor("r", operation("publishRoutingKey", jobs), new Events(), DirectionType.REPLY, null));
        assertEquals(com.hcl.onetestapi.rabbitmq.nls.GHMessages.RMQRecording_ReplyDirectionIsNotSupportedforMonitor, reply.getMessage());
        EventMonitorException exchange = assertThrows(EventMonitorException.class, () -> t.addMonitor("x",
                operation("publishRoutingKey", jobs, "publishExchange", "orders-ex"), new Events(), DirectionType.PUBLISH, null));
        assertTrue(exchange.getMessage().contains("orders-ex"), exchange.getMessage());
    }

    @Test
    void operationMonitorWithoutADirectionRecordsThePublishSide() throws Exception {
        String orders = queue(unique("orders"));
        MonitorableEventSource t = recordingTransport();
        Events events = new Events();
        // With a null direction the event still names the queue as publishRoutingKey, as for the
        // publish side.
        t.addMonitor("n", operation("publishRoutingKey", orders), events, null, null);
        try {
            ch.basicPublish("", orders + ".rec", null, "x".getBytes(StandardCharsets.UTF_8));
            assertEquals(orders, parameters(events.next()).getChildString("publishRoutingKey"));
            assertEquals("x|null", take(orders));
        } finally {
            t.removeMonitor("n");
        }
    }

    @Test
    void transportWideRecordingCapturesExchangeAndRoutingKeyAndRefusesAQueueAlreadyMonitored() throws Exception {
        String exchange = unique("ex");
        // Non-durable and not auto-deleted, so it is deleted explicitly at the end.
        ch.exchangeDeclare(exchange, BuiltinExchangeType.DIRECT, false, false, null);
        String name = unique("audit");
        String forward = queue(name);
        // Runs the same scenario with the suffix stripped and kept; each pass creates a fresh
        // transport and removes its monitor before the next.
        for (String remove : new String[] { "true", "false" }) {
            MonitorableEventSource t = recordingTransport("rec_subscribeQueue", name, "rec_subscribeBindExchangeName", exchange,
                    "rec_subscribeBindRoutingKeyExclusive", "k.rec", "rec_captureExchangeAndRoutingKey", "true",
                    "rec_removeSuffixFromRoutingKey", remove);
            Events events = new Events();
            // An empty monitor config records what the transport settings describe; a second such
            // monitor must be refused while this one is active, naming name + ".rec".
            t.addMonitor("all", new SimpleXMLConfig(), events, DirectionType.PUBLISH, null);
            try {
                EventMonitorException refused = assertThrows(EventMonitorException.class,
                        () -> t.addMonitor("again", new SimpleXMLConfig(), new Events(), DirectionType.PUBLISH, null));
                assertTrue(refused.getMessage().contains(name + ".rec"), refused.getMessage());

                ch.basicPublish(exchange, "k.rec", null, "event".getBytes(StandardCharsets.UTF_8));
                UnmaskedMonitorEvent event = events.next();
                assertEquals(DirectionType.PUBLISH, event.getDirection());
                assertEquals(exchange, parameters(event).getChildString("publishExchange"));
                // With removal on, "k.rec" is reported as "k"; with it off, the key stays "k.rec".
                assertEquals("true".equals(remove) ? "k" : "k.rec", parameters(event).getChildString("publishRoutingKey"));
                // The forwarded copy lands on the queue named by rec_subscribeQueue, without the
                // suffix.
                assertEquals("event|null", take(forward));
            } finally {
                t.removeMonitor("all");
            }
        }
        ch.exchangeDelete(exchange);
    }

    @Test
    void recordingQueueNamesComeFromTheRecordingSettingsOrTheirDefaults() throws Exception {
        // an empty queue name is refused; a name without saved settings gets the default suffix
        MonitorableEventSource t = recordingTransport("rec_subscribeQueue", "");
        EventMonitorException refused = assertThrows(EventMonitorException.class,
                () -> t.addMonitor("m", new SimpleXMLConfig(), new Events(), DirectionType.PUBLISH, null));
        assertEquals(com.hcl.onetestapi.rabbitmq.nls.GHMessages.RmqTransport_noQueueNameWasSpecified, refused.getMessage());

        String orders = queue(unique("orders"));
        SimpleXMLConfig unsaved = new SimpleXMLConfig();
        // No recording settings at all, not even the suffix and declare flag that
        // recordingTransport adds.
        MonitorableEventSource plain = (MonitorableEventSource) RmqPluginTest.transportThroughRegistry(unsaved);
        // Non-exclusive, unlike queue(), so a connection other than this test's can consume from
        // it; ".host" is the suffix expected when no setting gives one.
        ch.queueDeclare(orders + ".host", false, false, true, null);
        Config monitor = new SimpleXMLConfig();
        // The routing key sits directly on the monitor config rather than in the parameter child,
        // yet the event still reports it in its parameter fields.
        monitor.set("publishRoutingKey", orders);
        Events events = new Events();
        plain.addMonitor("m", monitor, events, DirectionType.PUBLISH, null);
        try {
            ch.basicPublish("", orders + ".host", null, "x".getBytes(StandardCharsets.UTF_8));
            assertEquals(orders, parameters(events.next()).getChildString("publishRoutingKey"));
            assertEquals("x|null", take(orders));
        } finally {
            plain.removeMonitor("m");
        }
    }
}
