/*
 * Runs the SAGUM transport end to end against an in-process realm that each test starts on a fixed
 * port, with channels orders and replies, queues jobs and answers and data group team, and stops
 * afterwards. Transports come from the registered template through UmHost, so every case uses the
 * config keys the host saves. Messages and subscriptions are built by UmHost too, and Inbox
 * listeners turn asynchronous delivery into queues that tests poll with a timeout. The cases cover
 * publishing and subscribing, selectors, receive, request and reply under the three correlation
 * modes, and listener equality. They also cover consumer bookkeeping in the destination
 * repository, and session creation that leaves no worker threads or connected sessions behind.
 */
package com.hcl.onetestapi.wm.um;

import static com.hcl.onetestapi.wm.um.UmHost.message;
import static com.hcl.onetestapi.wm.um.UmHost.part;
import static com.hcl.onetestapi.wm.um.UmHost.subscription;
import static com.hcl.onetestapi.wm.um.UmHost.text;
import static com.hcl.onetestapi.wm.um.UmHost.transport;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.NoResponseActionTransportListener;
import com.ghc.a3.a3core.RawByteArrayMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.utils.Wait;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.wm.um.com.ConsumerChannel;
import com.hcl.onetestapi.wm.um.com.DestinationRepository;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionCreation;
import com.hcl.onetestapi.wm.um.nirvana.SAGUMSessionStreamListener;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;
import com.pcbsys.nirvana.client.InProcessRealm;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSessionFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The transport's jobs, on a realm started for each test, through the plug-in's template as the host joins them. */
class SAGUMTransportTest {
    /**
     * Every transport in these tests connects to this port, and the realm from startRealm listens
     * on it.
     */
    private static final int PORT = 9110;
    /**
     * Started in startRealm and stopped in stopRealm around every test.
     */
    private InProcessRealm realm;

    @BeforeEach
    void startRealm() {
        // Creates every destination the tests name; the channels, queues and data group below all
        // refer to these names.
        realm = InProcessRealm.start("nsp://localhost:" + PORT)
            .createChannel("orders").createChannel("replies").createQueue("jobs").createQueue("answers").createDataGroup("team");
    }

    @AfterEach
    void stopRealm() {
        realm.stop();
    }

    @ParameterizedTest
    @CsvSource({"Channel,orders", "Queue,jobs", "DataGroup,team"})
    void publishedTextAndBytesArriveWithTheirHeader(String kind, String name) throws Exception {
        Transport transport = transport(PORT);
        UmHost.Inbox inbox = new UmHost.Inbox();
        // Subscribes before anything is published, so with an empty selector both messages below
        // reach the inbox, and the test expects them in publish order.
        transport.addMessageListener(null, inbox, subscription(kind, name, ""), null);

        assertTrue(transport.publish(null, message(kind, name, "hello"), null, null));
        // Starts from a text message and rewrites it into a raw-bytes one: header type, event
        // attribute type, compression on with a size, and a byte body whose 0 and -1 check that
        // such bytes come through unchanged.
        A3Message bytes = message(kind, name, "ignored");
        bytes.getHeader().getChild("MessageType").setValue("sagum.RawBytesMessage");
        part(bytes, "SagumEventAttributesPath").getChild("MessageType").setValue("2");
        part(bytes, "SagumTransactionFields").getChild("PublisherCompression").setValue(Boolean.TRUE);
        part(bytes, "SagumTransactionFields").add(new MessageField("PublisherCompressionSize", "16"));
        bytes.setBody(RawByteArrayMessageFormatter.createMessageFromBytes(new byte[] {1, 2, 3, 0, -1}));
        transport.publish(null, bytes, null, null);

        // poll waits up to two seconds and returns null on timeout, which would then fail inside
        // text().
        A3Message first = inbox.messages.poll(2, TimeUnit.SECONDS);
        assertEquals("hello", text(first));
        assertEquals("sagum.TextMessage", first.getHeader().getChildString("MessageType"));
        Message parameters = part(first, "SagumEventParametersPath");
        assertEquals("t1", parameters.getChildString("Tag"));
        assertEquals("60000", parameters.getChildString("TTL"));
        assertEquals("true", parameters.getChildString("Persistant"));
        // Data groups report their name under DataGroupName, channels and queues under
        // ChannelName.
        assertEquals(name, parameters.getChildString(kind.equals("DataGroup") ? "DataGroupName" : "ChannelName"));
        // The size property is the text length set by UmHost.message, 5 for hello, and it comes
        // back as a number rather than a string.
        assertEquals(5, part(first, "messageProperties").getChildValue("size"));
        // The event attribute type set by the builder comes back unchanged on the received
        // message.
        assertEquals("5", part(first, "SagumEventAttributesPath").getChildString("MessageType"));

        A3Message second = inbox.messages.poll(2, TimeUnit.SECONDS);
        assertEquals("sagum.RawBytesMessage", second.getHeader().getChildString("MessageType"));
        assertArrayEquals(new byte[] {1, 2, 3, 0, -1}, RawByteArrayMessageFormatter.getBytesFromMessageBody(second.getBody()));
        transport.delete();
    }

    @ParameterizedTest
    @CsvSource({"Channel,orders", "Queue,jobs"})
    void aSelectorLetsMatchingEventsThroughUntilTheListenerIsRemoved(String kind, String name) throws Exception {
        Transport transport = transport(PORT);
        UmHost.Inbox inbox = new UmHost.Inbox();
        // Worked example: hi has size 2 and fails size > 3, seven!! has size 7 and is excluded by
        // NOT size = 7, so hello with size 5 is the only message delivered.
        transport.addMessageListener(null, inbox, subscription(kind, name, "size > 3 AND NOT size = 7"), null);

        for (String text : new String[] {"hi", "seven!!", "hello"}) {
            transport.publish(null, message(kind, name, text), null, null);
        }
        // If hi or seven!! had passed the selector they would be polled first and this assertion
        // would fail.
        assertEquals("hello", text(inbox.messages.poll(2, TimeUnit.SECONDS)));
        // Once the listener is removed, a further publish must not reach the inbox; the test waits
        // 300 ms to see that nothing arrives.
        transport.removeMessageListener(null, inbox);
        transport.publish(null, message(kind, name, "again"), null, null);
        assertNull(inbox.messages.poll(300, TimeUnit.MILLISECONDS));
        transport.delete();
    }

    @Test
    void receiveTakesTheNextMatchingMessageAndLeavesTheOthersQueued() throws Exception {
        Transport transport = transport(PORT);
        A3Message sent = message("Queue", "jobs", "work");
        // The correlation id on the published message is what the SubscribeCorrelationId of each
        // receive below filters on.
        part(sent, "SagumEventAttributesPath").add(new MessageField("CorrelationId", "c-1"));
        transport.publish(null, sent, null, null);

        Config other = subscription("Queue", "jobs", "");
        other.getChild("SagumTransactionFields").set("SubscribeCorrelationId", "c-2");
        // A receive filtering on c-2 finds nothing and returns null once its 500 ms wait ends, and
        // the message has to stay queued for the next receive.
        assertNull(transport.receive(null, other, null, new Wait(500)));

        Config mine = subscription("Queue", "jobs", "");
        mine.getChild("SagumTransactionFields").set("SubscribeCorrelationId", "c-1");
        A3Message received = transport.receive(null, mine, null, new Wait(2000));
        assertEquals("work", text(received));
        assertEquals("c-1", part(received, "SagumEventAttributesPath").getChildString("CorrelationId"));
        // The matching receive consumed the only message, so even an unfiltered receive now times
        // out with null.
        assertNull(transport.receive(null, subscription("Queue", "jobs", ""), null, new Wait(300)));
        transport.delete();
    }

    @Test
    void anInterruptedReceiveWithoutTimeLimitStopsWaiting() throws Exception {
        Transport transport = transport(PORT);
        // Waits with no time limit on a channel nobody publishes to, so only the interrupt can end
        // it.
        Thread receiving = new Thread(() -> {
            try {
                transport.receive(null, subscription("Channel", "orders", ""), null, new Wait(Wait.FOREVER));
            } catch (Exception e) {
                // the interrupt ends the receive with an error
            }
        });
        receiving.start();
        // Gives the receive time to start waiting before it is interrupted.
        Thread.sleep(300);
        receiving.interrupt();
        receiving.join(2000);
        // The receiving thread itself has to end within two seconds of the interrupt.
        assertFalse(receiving.isAlive());
        // Work started by the receive may stop a little after the thread ends, so the check is
        // retried every 20 ms for up to two seconds before the final assert.
        long end = System.currentTimeMillis() + 2000;
        while (spinning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(spinning(), "the receive's waiting thread still runs");
        transport.delete();
    }

    /**
     * True while any thread has a stack frame in SAGUMTransport whose method name starts with
     * lambda$receive, which is how the test sees whether receive's waiting work still runs.
     */
    private static boolean spinning() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(frame ->
            frame.getClassName().equals(SAGUMTransport.class.getName()) && frame.getMethodName().startsWith("lambda$receive"));
    }

    @ParameterizedTest
    @CsvSource({"correlation,Channel,replies", "message,Queue,answers"})
    void aRequestIsAnsweredThroughSendReply(String matching, String replyKind, String replyName) throws Exception {
        // The service answers each request on jobs with its text prefixed by re:, passing the
        // request to sendReply as the message being answered.
        Transport service = transport(PORT, matching);
        service.addMessageListener(null, new TransportListener() {
            @Override
            public void onMessage(TransportEvent event) {
                try {
                    service.sendReply(null, message(null, null, "re: " + text(event.getMessage())), event.getMessage(), null);
                } catch (GHException e) {
                    // onMessage cannot throw the checked GHException, so a failed reply is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void destroy() {
            }
        }, subscription("Queue", "jobs", ""), null);

        Transport client = transport(PORT, matching);
        A3Message request = message("Queue", "jobs", "ping");
        // The request names where replies go, the Channel replies or the Queue answers from the
        // CSV row, with no selector.
        Message fields = part(request, "SagumTransactionFields");
        fields.add(new MessageField("SubscribeTarget", replyKind));
        fields.add(new MessageField("SubscribeTargetName", replyName));
        fields.add(new MessageField("SubscribeSelector", ""));
        // Both ids are set, so the reply's correlation id shows which one the matching mode
        // picked: corr-1 for correlation, msg-1 for message.
        Message attributes = part(request, "SagumEventAttributesPath");
        attributes.add(new MessageField("CorrelationId", "corr-1"));
        attributes.add(new MessageField("MessageId", "msg-1"));
        UmHost.Inbox replies = new UmHost.Inbox();
        // The test expects true from sendRequest and then reads the reply from the replies inbox.
        assertTrue(client.sendRequest(null, request, null, replies, null, new Wait(2000)));

        A3Message reply = replies.messages.poll(2, TimeUnit.SECONDS);
        assertEquals("re: ping", text(reply));
        assertEquals(matching.equals("correlation") ? "corr-1" : "msg-1",
            part(reply, "SagumEventAttributesPath").getChildString("CorrelationId"));
        client.delete();
        service.delete();
    }

    @Test
    void aRequestWhoseReplyIsNotAwaitedIsSentWithoutAReplySubscription() throws Exception {
        Transport client = transport(PORT);
        // A listener of the no-response kind means no reply is awaited, and the request is still
        // expected to be sent.
        TransportListener noResponse = new NoResponseActionTransportListener() {
            @Override
            public void onMessage(TransportEvent event) {
            }

            @Override
            public void destroy() {
            }
        };
        assertTrue(client.sendRequest(null, message("Queue", "jobs", "ping"), null, noResponse, null, new Wait(500)));
        // The request is still on jobs afterwards, and receive takes it off the queue.
        assertEquals("ping", text(client.receive(null, subscription("Queue", "jobs", ""), null, new Wait(2000))));
        client.delete();
    }

    /** The reply's correlation id: its own, else with correlation-id matching the request's correlation id (else message id), with message-id matching the other way round, and none without matching. */
    @ParameterizedTest
    @CsvSource({
        "correlation, C1, M1, , C1",
        "correlation,   , M1, , M1",
        "message,     C1, M1, , M1",
        "message,     C1,   , , C1",
        "none,        C1, M1, , ",
        "message,     C1, M1, R1, R1"})
    void theReplyCorrelationIdIsFilledFromTheRequest(String matching, String corr, String msg, String own, String expected)
        throws Exception {
        // Every request below names replies as its ReplyToName, so this listener is where each
        // reply lands.
        Transport listening = transport(PORT);
        UmHost.Inbox inbox = new UmHost.Inbox();
        listening.addMessageListener(null, inbox, subscription("Channel", "replies", ""), null);

        A3Message received = message(null, null, "request");
        Message attributes = part(received, "SagumEventAttributesPath");
        attributes.add(new MessageField("ReplyToName", "replies"));
        // Blank CSV cells arrive as null, so a blank corr or msg leaves that attribute off the
        // request; for example, the row with correlation, a blank and M1 expects M1 because no
        // correlation id is present.
        if (corr != null) {
            attributes.add(new MessageField("CorrelationId", corr));
        }
        if (msg != null) {
            attributes.add(new MessageField("MessageId", msg));
        }
        A3Message reply = message(null, null, "reply");
        // A correlation id of the reply's own is kept, as the last row shows: R1 stays even with
        // message matching.
        if (own != null) {
            part(reply, "SagumEventAttributesPath").add(new MessageField("CorrelationId", own));
        }
        // A separate transport with the row's matching mode sends the reply; the listening
        // transport uses none because it only receives here.
        transport(PORT, matching).sendReply(null, reply, received, null);

        A3Message arrived = inbox.messages.poll(2, TimeUnit.SECONDS);
        // A blank expected value is null, so the none row checks that the reply carries no
        // CorrelationId.
        assertEquals(expected, part(arrived, "SagumEventAttributesPath").getChildString("CorrelationId"));
    }

    @Test
    void listenerConfigsAreEqualOnlyForTheSameDestination() throws Exception {
        Transport transport = transport(PORT);
        // Listeners count as equal for the same kind and name even when their selectors differ; a
        // different name or kind makes them unequal.
        assertTrue(transport.messageListenersAreEqual(null, subscription("Queue", "jobs", ""), null, subscription("Queue", "jobs", "a = 1")));
        assertFalse(transport.messageListenersAreEqual(null, subscription("Queue", "jobs", ""), null, subscription("Queue", "answers", "")));
        assertFalse(transport.messageListenersAreEqual(null, subscription("Queue", "jobs", ""), null, subscription("Channel", "jobs", "")));
    }

    @Test
    void sendReplyWithoutAReplyToFails() throws Exception {
        GHException e = assertThrows(GHException.class,
            () -> transport(PORT).sendReply(null, message(null, null, "reply"), message(null, null, "request"), null));
        assertTrue(e.getMessage().contains("No reply to information"), e.getMessage());
    }

    @Test
    void contextCloseForgetsUnusedConsumersAndTheTransportReconnectsAfterDelete() throws Exception {
        // Cast so the test can reach the connection and the destination repository.
        SAGUMTransport transport = (SAGUMTransport) transport(PORT);
        UmHost.Inbox first = new UmHost.Inbox();
        transport.addMessageListener(null, first, subscription("Channel", "orders", "size = 1"), null);
        nChannelAttributes orders = new nChannelAttributes();
        orders.setName("orders");
        // Looks up the channel object that the repository keys consumers by.
        nChannel channel = transport.getAndCreateAsRequiredConnection().findChannel(orders);
        transport.removeMessageListener(null, first);
        // Removing the listener leaves the consumer recorded for the channel; only closing a
        // transport context forgets it.
        assertNotNull(transport.getDestinationRepository().get(channel));
        transport.createTransportContext(null).close();
        assertNull(transport.getDestinationRepository().get(channel));

        // Two selectors on one channel take a second session; delete closes both.
        transport.addMessageListener(null, first, subscription("Channel", "orders", "size = 1"), null);
        transport.addMessageListener(null, new UmHost.Inbox(), subscription("Channel", "orders", "size = 2"), null);
        // With two selectors on orders a second session is expected, and delete has to close both
        // and leave the transport able to connect again.
        transport.delete();
        // After delete the transport is expected to be available again.
        assertTrue(transport.isAvailable());

        UmHost.Inbox one = new UmHost.Inbox(), two = new UmHost.Inbox();
        transport.addMessageListener(null, one, subscription("Channel", "orders", "size = 1"), null);
        transport.addMessageListener(null, two, subscription("Channel", "orders", "size = 2"), null);
        // The selectors route by size: x has size 1 and reaches one, and xy has size 2 and reaches
        // two.
        transport.publish(null, message("Channel", "orders", "x"), null, null);
        transport.publish(null, message("Channel", "orders", "xy"), null, null);
        assertEquals("x", text(one.messages.poll(2, TimeUnit.SECONDS)));
        assertEquals("xy", text(two.messages.poll(2, TimeUnit.SECONDS)));
        // first was subscribed again before the delete, so the test expects it to get nothing
        // afterwards.
        assertNull(first.messages.poll(100, TimeUnit.MILLISECONDS));
        transport.delete();
    }

    @Test
    void aConsumerForgottenByClearNoLongerRemovesTheOneRegisteredAfterIt() throws Exception {
        SAGUMTransport transport = (SAGUMTransport) transport(PORT);
        nChannelAttributes orders = new nChannelAttributes();
        orders.setName("orders");
        nChannel channel = transport.getAndCreateAsRequiredConnection().findChannel(orders);
        DestinationRepository repository = transport.getDestinationRepository();
        // Two distinct consumers for the same channel and selector, so only object identity tells
        // them apart.
        ConsumerChannel old = new ConsumerChannel(channel, true, ""), fresh = new ConsumerChannel(channel, true, "");
        repository.add(channel, "", old);
        repository.clear();
        repository.add(channel, "", fresh);
        // Removing the consumer that clear already forgot must not take out fresh, which now holds
        // the channel's slot.
        repository.remove(old);
        assertSame(fresh, repository.get(channel));
        transport.delete();
    }

    /** Creating a session leaves no worker thread running, and a session that comes after the timeout is closed, not left connected. */
    @Test
    void sessionCreationLeavesNoWorkerThreadAndNoLateSession() throws Exception {
        // Threads alive before the test starts, so new ones can be told apart later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        nSessionAttributes attrs = SAGUMSessionCreation.constructSessionAttribute("nsp://localhost:" + PORT, "", false, false, false);
        // A session created within a 5000 ms timeout is closed straight away.
        nSessionFactory.close(SAGUMSessionCreation.createNSessionWithListener(attrs, "guest", "", 5000).getSession());
        // With a timeout of 0 ms a session is nearly always late; one that is not is closed and asked for again.
        SAGUMSessionStreamListener early;
        // createNSessionWithListener returns null for a late session; the loop closes every early
        // one and stops at the first null.
        while ((early = SAGUMSessionCreation.createNSessionWithListener(attrs, "guest", "", 0)) != null) {
            nSessionFactory.close(early.getSession());
        }
        SimpleXMLConfig settings = new SimpleXMLConfig();
        settings.set("Port", PORT);
        settings.set("ConnectionTimeout", 0);
        // Does the same through a transport built with a zero timeout, deleting it while it is
        // available so that any session it holds is closed before the checks.
        Transport late = UmHost.template().create(settings);
        while (late.isAvailable()) {
            late.delete();
        }

        // Workers may wind down after the calls return, so for up to two seconds the test looks
        // for threads absent at the start whose names begin with pool-, the default naming of
        // executor threads.
        long end = System.currentTimeMillis() + 2000;
        List<String> workers;
        while (!(workers = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().startsWith("pool-"))
            .map(Thread::getName).collect(Collectors.toList())).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(List.of(), workers);

        // The list accepts records added from any thread while the realm stops.
        List<String> logged = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        SAGUMLogger.getLogger().addHandler(handler);
        try {
            // Stopping the realm disconnects any session still open, so a logged nSession
            // Disconnected means a late session stayed connected.
            realm.stop();
        } finally {
            // The handler is removed even if stop throws, so it does not stay on the shared
            // logger.
            SAGUMLogger.getLogger().removeHandler(handler);
        }
        assertFalse(logged.contains("nSession Disconnected"), "a session was still connected");
    }
}
