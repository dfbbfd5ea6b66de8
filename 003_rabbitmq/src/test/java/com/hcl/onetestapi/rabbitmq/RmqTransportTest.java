/*
 * Integration tests that drive a Transport built through the plugin registry against a running
 * broker. A separate admin connection (admin and ch) declares queues, reads what arrived and
 * deletes queues, independently of the transport under test. The helpers build the header layout
 * the transport reads: amq091_Parameter_Fields for publish and subscribe settings,
 * amq091_Header_Fields for AMQP properties, messageProperties for application headers, and
 * MessageType to choose text or raw bytes. The tests cover availability, publishing to each
 * exchange kind, subscribing, timed and interrupted receives, request/reply correlation, a reply
 * without reply-to, and test-scope cleanup. Queue names get random suffixes and are deleted at the
 * end of each test.
 */
package com.hcl.onetestapi.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CallingContext;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.RawByteArrayMessageFormatter;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportContext;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.utils.Wait;
import com.ghc.utils.throwable.GHException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The transport jobs against the local broker (localhost:5672, guest/guest), through RmqPlugin's template. */
class RmqTransportTest {
    /**
     * Every job gets the transport's nullTransportContext, so nothing is collected for cleanup;
     * the test-scope test passes its own context instead.
     */
    private static final CallingContext CC = () -> RmqTransport.nullTransportContext;
    /**
     * Opened once for the whole class with the client library's default connection settings;
     * closing it in disconnect also closes ch.
     */
    private static Connection admin;
    private static Channel ch;

    @BeforeAll
    static void connect() throws Exception {
        admin = new ConnectionFactory().newConnection();
        ch = admin.createChannel();
    }

    @AfterAll
    static void disconnect() throws Exception {
        admin.close();
    }

    /**
     * Adds a random UUID, as in "sub-" followed by the UUID, so a queue left behind by an earlier
     * failed run is never reused.
     */
    static String unique(String name) {
        return name + "-" + UUID.randomUUID();
    }

    /**
     * Takes name/value pairs; an odd count throws ArrayIndexOutOfBoundsException. Only the given
     * keys are set, for example transport("Port", "1") sets just the port.
     */
    static Transport transport(String... settings) throws Exception {
        SimpleXMLConfig config = new SimpleXMLConfig();
        for (int i = 0; i < settings.length; i += 2) {
            config.set(settings[i], settings[i + 1]);
        }
        return RmqPluginTest.transportThroughRegistry(config);
    }

    /**
     * Takes name/value pairs; a value may itself be a Message, which is how nested header groups
     * are built. Each name must be a String or the cast fails.
     */
    static Message fields(Object... nameValues) {
        Message m = new DefaultMessage();
        for (int i = 0; i < nameValues.length; i += 2) {
            m.add(new MessageField((String) nameValues[i], nameValues[i + 1]));
        }
        return m;
    }

    /** The parameter fields an action editor writes: publish and subscribe settings, the given ones replacing the defaults. */
    static Message params(String... overrides) {
        // Defaults: the default exchange "" with direct type, nothing declared on publish, and a
        // subscribe queue that is declared. There is no temporary reply queue, and the reply
        // consumer is created before the call.
        Message p = fields("publishExchange", "", "publishExchangeType", "amqp.Direct", "publishExchangeDurable", "false",
                "publishExchangeAutoDelete", "false", "publishExchangePassiveRedeclare", "false",
                "publishExchangeDeclare", "false", "publishRoutingKey", "", "publishMandatory", "false",
                "publishImmediate", "false", "subscribeQueue", "", "subscribeQueueDurable", "false",
                "subscribeQueueAutoDelete", "false", "subscribeQueueExclusive", "false",
                "subscribeQueuePassiveDeclare", "false", "subscribeQueueDeclare", "true",
                "subscribeBindExchangeName", "", "subscribeBindRoutingKeyExclusive", "",
                "replyRequestTemporaryQueue", "false", "replyRequestCreateConsumerBeforeCall", "true");
        for (int i = 0; i < overrides.length; i += 2) {
            // Overrides go through getChild on the defaults, so each override name must be one of
            // the names above.
            p.getChild(overrides[i]).setValue(overrides[i + 1]);
        }
        return p;
    }

    static A3Message message(Message params, Message headerFields, Object body) {
        // MessageType follows the body's Java type: a byte[] gives a raw-bytes message, and
        // anything else is cast to String as text, so any other type throws ClassCastException.
        Message header = fields("amq091_Parameter_Fields", params, "amq091_Header_Fields", headerFields,
                "messageProperties", fields("color", "blue"),
                "MessageType", body instanceof byte[] ? "amqp.RawBytesMessage" : "amqp.TextMessage");
        return new A3Message(header, body instanceof byte[] ? RawByteArrayMessageFormatter.createMessageFromBytes((byte[]) body)
                : TextMessageFormatter.createMessageFromText((String) body));
    }

    static A3Message text(Message params, String text) {
        // The UTF-8 content type and app id "tests" are what the publish test later reads back
        // from the broker's properties.
        return message(params, fields("amq091ContentType", "text/plain; charset=UTF-8", "amq091AppId", "tests"), text);
    }

    static Config listenerConfig(Message params) {
        Config config = new SimpleXMLConfig();
        // Listener settings are nested under amq091_Parameter_Fields, the child that RmqRulesTest
        // shows the equality check reads.
        Config.setValue(params, config, "amq091_Parameter_Fields");
        return config;
    }

    /** A listener that queues what it is given. */
    static final class Collecting implements TransportListener {
        /**
         * Unbounded and thread-safe: onMessage adds from the transport's delivery thread, while
         * the test thread polls.
         */
        final BlockingQueue<A3Message> received = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(TransportEvent event) {
            received.add(event.getMessage());
        }

        @Override
        public void destroy() {
        }

        /**
         * Returns null if nothing arrives within the given seconds; tests use that null to prove
         * that nothing was delivered.
         */
        A3Message next(long seconds) throws InterruptedException {
            return received.poll(seconds, TimeUnit.SECONDS);
        }
    }

    static String body(A3Message m) {
        return TextMessageFormatter.getTextFromMessageBody(m.getBody());
    }

    static String header(A3Message m, String field) {
        return m.getHeader().getChildMessage("amq091_Header_Fields").getChildString(field);
    }

    @Test
    void availability() throws Exception {
        assertTrue(transport().isAvailable());

        // The test expects a refused port and a wrong password both to report unavailable with an
        // error text; the broker's ACCESS_REFUSED must reach the error.
        Transport wrongPort = transport("Port", "1");
        assertFalse(wrongPort.isAvailable());
        assertNotNull(wrongPort.getAvailabilityError());

        Transport wrongPassword = transport("Password", "not-the-password");
        assertFalse(wrongPassword.isAvailable());
        assertTrue(wrongPassword.getAvailabilityError().contains("ACCESS_REFUSED"), wrongPassword.getAvailabilityError());
    }

    @Test
    void jobsOnAnUnreachableBrokerFailWithTheConnectionError() throws Exception {
        Transport wrongPort = transport("Port", "1");
        // Both publish and receive must throw GHException carrying the underlying "Connection
        // refused" text, rather than returning false or null.
        GHException publish = assertThrows(GHException.class,
                () -> wrongPort.publish(CC, text(params("publishRoutingKey", "q"), "x"), null, null));
        assertTrue(publish.getMessage().contains("Connection refused"), publish.getMessage());
        GHException receive = assertThrows(GHException.class,
                () -> wrongPort.receive(CC, listenerConfig(params("subscribeQueue", "q")), null, new Wait(100)));
        assertTrue(receive.getMessage().contains("Connection refused"), receive.getMessage());
    }

    @Test
    void publishToEachKindOfExchange() throws Exception {
        Transport t = transport();
        // Each row holds exchange name, exchange type and routing key. A null key means "use the
        // queue's own name", which is how the default exchange "" routes: the last row sends
        // straight to the queue.
        String[][] exchanges = { { "amq.direct", "amqp.Direct", "k" }, { "amq.topic", "amqp.Topic", "a.b" },
                { "amq.fanout", "amqp.Fanout", "" }, { "", "amqp.Direct", null } };
        for (String[] e : exchanges) {
            // With no arguments, the broker names the queue and makes it exclusive and
            // auto-delete.
            String queue = ch.queueDeclare().getQueue();
            String routingKey = e[2] == null ? queue : e[2];
            // The default exchange cannot be bound explicitly; every queue is already reachable
            // through it by name.
            if (!e[0].isEmpty()) {
                ch.queueBind(queue, e[0], routingKey);
            }
            Message p = params("publishExchange", e[0], "publishExchangeType", e[1], "publishRoutingKey", routingKey);
            assertTrue(t.publish(CC, text(p, "hello " + e[1]), null, null));
            assertTrue(t.publish(CC, message(p, fields("amq091Priority", "3"), new byte[] { 1, 2, 3 }), null, null));

            // With autoAck true, the two messages come back in publish order, text first and bytes
            // second.
            GetResponse got = ch.basicGet(queue, true);
            assertEquals("hello " + e[1], new String(got.getBody(), StandardCharsets.UTF_8));
            assertEquals("text/plain; charset=UTF-8", got.getProps().getContentType());
            assertEquals("tests", got.getProps().getAppId());
            // The Java client returns string headers as LongString, hence toString before
            // comparing.
            assertEquals("blue", got.getProps().getHeaders().get("color").toString());
            GetResponse bytes = ch.basicGet(queue, true);
            assertArrayEquals(new byte[] { 1, 2, 3 }, bytes.getBody());
            // The header field string "3" must be published as the numeric AMQP priority 3.
            assertEquals(3, bytes.getProps().getPriority());
            ch.queueDelete(queue);
        }
    }

    @Test
    void subscribeUntilRemoved() throws Exception {
        Transport t = transport();
        String queue = unique("sub");
        Collecting listener = new Collecting();
        // The listener declares the uniquely named queue and binds it to amq.topic with
        // "orders.*"; "orders.new" matches because * stands for exactly one word.
        t.addMessageListener(CC, listener, listenerConfig(params("subscribeQueue", queue,
                "subscribeBindExchangeName", "amq.topic", "subscribeBindRoutingKeyExclusive", "orders.*")), RmqFormatter.INSTANCE);

        Message p = params("publishExchange", "amq.topic", "publishExchangeType", "amqp.Topic", "publishRoutingKey", "orders.new");
        t.publish(CC, text(p, "order 1"), null, null);
        A3Message got = listener.next(10);
        assertEquals("order 1", body(got));
        assertEquals("tests", header(got, "amq091AppId"));
        assertEquals("blue", got.getHeader().getChildMessage("messageProperties").getChildString("color"));
        // The delivery's routing key is exposed as a top-level header field.
        assertEquals("orders.new", got.getHeader().getChildString("rabbitMQImplMessageRoutingKeyTag"));
        t.publish(CC, text(p, "order 2"), null, null);
        assertEquals("order 2", body(listener.next(10)));

        // After removal the queue stays bound, so "order 3" is still routed to it. The listener
        // gets nothing within a second, while basicGet finds the message, which shows the consumer
        // is gone but the queue is not.
        t.removeMessageListener(CC, listener);
        t.publish(CC, text(p, "order 3"), null, null);
        assertNull(listener.next(1));
        assertEquals("order 3", new String(ch.basicGet(queue, true).getBody(), StandardCharsets.UTF_8));
        ch.queueDelete(queue);
    }

    @Test
    void receiveNextOrNothing() throws Exception {
        Transport t = transport();
        String queue = unique("recv");
        // Because the admin declares the queue and subscribeQueueDeclare is false, receive uses
        // the existing queue as is.
        ch.queueDeclare(queue, false, false, false, null);
        Config config = listenerConfig(params("subscribeQueue", queue, "subscribeQueueDeclare", "false"));
        // Published through the default exchange with the queue name as routing key.
        t.publish(CC, text(params("publishRoutingKey", queue), "first"), null, null);

        assertEquals("first", body(t.receive(CC, config, null, new Wait(10_000))));
        long start = System.currentTimeMillis();
        // On an empty queue, receive must wait out its whole 300 ms and then return null; the
        // elapsed-time check shows it did not return at once.
        assertNull(t.receive(CC, config, null, new Wait(300)));
        assertTrue(System.currentTimeMillis() - start >= 300);
        ch.queueDelete(queue);
    }

    @Test
    void interruptedReceiveDeletesItsConsumerAndStopsWaiting() throws Exception {
        Transport t = transport();
        String queue = unique("recv");
        ch.queueDeclare(queue, false, false, false, null);
        Config config = listenerConfig(params("subscribeQueue", queue, "subscribeQueueDeclare", "false"));
        BlockingQueue<Throwable> ended = new LinkedBlockingQueue<>();
        // The thread records whatever ends receive: an AssertionError if a message came back, or
        // the thrown exception. With a FOREVER wait, only the interrupt can end it.
        Thread receiver = new Thread(() -> {
            try {
                ended.add(new AssertionError("received " + t.receive(CC, config, null, new Wait(Wait.FOREVER))));
            } catch (Throwable e) {
                ended.add(e);
            }
        });
        receiver.start();
        // Polls until receive has registered its consumer, so the interrupt lands during the wait
        // and not before the consumer exists.
        while (ch.queueDeclarePassive(queue).getConsumerCount() == 0) {
            Thread.sleep(50);
        }
        receiver.interrupt();
        // The interrupt must surface as InterruptedException within 10 seconds, and the queue's
        // consumer count must drop back to 0.
        assertTrue(ended.poll(10, TimeUnit.SECONDS) instanceof InterruptedException);
        assertEquals(0, ch.queueDeclarePassive(queue).getConsumerCount());
        // Gives any helper thread time to exit before every live thread's stack is scanned for
        // frames of RmqTransport's nested or anonymous classes, whose names contain "$".
        Thread.sleep(200);
        // no thread is left in receive's wait loop
        assertFalse(Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(RmqTransport.class.getName() + "$")));
        ch.queueDelete(queue);
    }

    /** A replier on the request queue answers each request; the reply must reach the request's listener. */
    void requestReply(String mode, boolean temporary) throws Exception {
        // Turns the given correlation setting on and keeps correlation enabled.
        Transport t = transport("disableCorrelationIdMatchesRequestToResponse", "false", mode, "true");
        String requests = unique("requests");
        String replies = unique("replies");
        ch.queueDeclare(requests, false, false, false, null);
        Collecting replier = new Collecting();
        // The replier consumes the request queue, which the admin declared.
        t.addMessageListener(CC, replier, listenerConfig(params("subscribeQueue", requests, "subscribeQueueDeclare", "false")), RmqFormatter.INSTANCE);

        // a temporary reply queue is named by the broker, whatever name the editor holds
        Message p = params("publishRoutingKey", requests, "subscribeQueue", replies,
                "replyRequestTemporaryQueue", String.valueOf(temporary));
        // In the named case the request carries reply-to set to the replies queue. In the
        // temporary case it carries none, so the reply must find the broker-named queue.
        Message headerFields = fields("amq091ContentType", "text/plain; charset=UTF-8");
        if (!temporary) {
            headerFields.add(new MessageField("amq091ReplyTo", replies));
        }
        Collecting requester = new Collecting();
        // sendRequest publishes the request and attaches the requester to wait for its reply.
        assertTrue(t.sendRequest(CC, message(p, headerFields, "ping"), null, requester, null, new Wait(10_000)));

        A3Message request = replier.next(10);
        assertEquals("ping", body(request));
        // an answer to some other request is passed over
        A3Message other = message(params(), fields("amq091ContentType", "text/plain", "amq091CorrelationId", "other"), "stray");
        if (!temporary) {
            // The stray is sent before "pong", so the requester's first message being "pong" shows
            // the stray was dropped.
            t.sendReply(CC, other, request, null);
        }
        t.sendReply(CC, message(params(), fields("amq091ContentType", "text/plain"), "pong"), request, null);

        A3Message reply = requester.next(10);
        assertEquals("pong", body(reply), mode + (temporary ? " temporary" : " named"));
        // Message-id modes expect the reply's correlation id to be the request's message id;
        // correlation-id modes expect the request's own correlation id.
        String expected = mode.startsWith("message") ? header(request, "amq091MessageId") : header(request, "amq091CorrelationId");
        assertEquals(expected, header(reply, "amq091CorrelationId"));
        // The transport is deleted before the queues, so its consumers go first.
        t.delete();
        ch.queueDelete(requests);
        ch.queueDelete(replies);
    }

    @Test
    void requestReplyOnNamedAndTemporaryQueues() throws Exception {
        // Runs all four combinations: two correlation modes, each with a named and with a
        // temporary reply queue.
        for (String mode : new String[] { "correlationIdMatchesRequestToResponse", "messageIdMatchesRequestToResponse" }) {
            requestReply(mode, false);
            requestReply(mode, true);
        }
    }

    @Test
    void replyWithoutReplyToFails() throws Exception {
        // The request has a message id but no amq091ReplyTo, so sendReply has nowhere to send and
        // must throw.
        A3Message request = message(params(), fields("amq091MessageId", "m1"), "ping");
        GHException e = assertThrows(GHException.class,
                () -> transport().sendReply(CC, text(params(), "pong"), request, null));
        assertTrue(e.getMessage().contains("no reply-to queue"), e.getMessage());
    }

    @Test
    void testScopeContextDeletesWhatItCollected() throws Exception {
        Transport t = transport();
        // A TEST-mode context gathers the exchanges and queues that publishes declare through it,
        // so it can remove them when closed.
        TransportContext context = t.createTransportContext(TransportContext.Mode.TEST);
        String exchange = unique("temp-exchange");
        String queue = unique("temp-queue");
        // The first publish declares a fanout exchange. The second uses the default exchange and
        // must still leave the queue behind, since queuePurge below fails on a missing queue.
        Message p = params("publishExchange", exchange, "publishExchangeType", "amqp.Fanout", "publishExchangeDeclare", "true");
        t.publish(() -> context, text(p, "x"), null, null);
        t.publish(() -> context, text(params("publishRoutingKey", queue, "publishExchangeDeclare", "true"), "y"), null, null);
        // Passive declare and purge both throw if the object is missing, so they prove both exist
        // before close.
        ch.exchangeDeclarePassive(exchange);
        ch.queuePurge(queue);

        context.close();
        // A failed passive declare closes its AMQP channel, so the second check needs a fresh
        // channel.
        Channel probe = admin.createChannel();
        assertThrows(IOException.class, () -> probe.exchangeDeclarePassive(exchange));
        Channel probe2 = admin.createChannel();
        assertThrows(IOException.class, () -> probe2.queueDeclarePassive(queue));
    }

}
