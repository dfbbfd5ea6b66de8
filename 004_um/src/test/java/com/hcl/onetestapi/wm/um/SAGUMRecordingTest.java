/*
 * Runs proxy recording against an in-process realm, started afresh on one port for each test. A
 * client publishes to a destination's proxy, whose name is the destination name plus "_host". A
 * monitor records the message as an event naming the real destination and republishes it there, so
 * a consumer on the real name still receives it. The tests cover one destination of each kind, a
 * request and reply through a rewritten reply-to, recording driven by the transport's recording
 * settings, and the error raised when a proxy is absent.
 */
package com.hcl.onetestapi.wm.um;

import static com.hcl.onetestapi.wm.um.UmHost.message;
import static com.hcl.onetestapi.wm.um.UmHost.part;
import static com.hcl.onetestapi.wm.um.UmHost.subscription;
import static com.hcl.onetestapi.wm.um.UmHost.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.Transport;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.eventmonitor.DirectionType;
import com.ghc.eventmonitor.EventControllers;
import com.ghc.eventmonitor.EventMonitorException;
import com.ghc.eventmonitor.MonitorEventListener;
import com.ghc.eventmonitor.MonitorableEventSource;
import com.ghc.eventmonitor.UnmaskedMonitorEvent;
import com.pcbsys.nirvana.client.InProcessRealm;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Proxy recording on a realm whose administrator made each destination and its proxy (name + "_host"). */
class SAGUMRecordingTest {
    /**
     * Every test uses this port; the realm is started and stopped around each test, so
     * destinations and monitors do not carry over from one test to the next.
     */
    private static final int PORT = 9120;
    private InProcessRealm realm;

    @BeforeEach
    void startRealm() {
        realm = InProcessRealm.start("nsp://localhost:" + PORT);
        for (String name : new String[] { "orders", "replies" }) {
            // Each channel is created together with its "_host" proxy. Nothing here creates
            // "invoices" or its proxy, and the last test relies on that.
            realm.createChannel(name).createChannel(name + "_host");
        }
        realm.createQueue("jobs").createQueue("jobs_host").createDataGroup("team").createDataGroup("team_host");
    }

    @AfterEach
    void stopRealm() {
        realm.stop();
    }

    /** Queues what the recorder hands on. */
    static final class Events implements MonitorEventListener {
        /**
         * A blocking queue lets the test wait on next while the recorder delivers events.
         */
        final BlockingQueue<UnmaskedMonitorEvent> received = new LinkedBlockingQueue<>();

        @Override
        public void eventReceived(EventControllers controllers, String monitorId, UnmaskedMonitorEvent event) {
            received.add(event);
        }

        UnmaskedMonitorEvent next() throws InterruptedException {
            // Waits up to three seconds and returns null on timeout, so a missing event fails the
            // assert that follows instead of blocking the test.
            return received.poll(3, TimeUnit.SECONDS);
        }
    }

    /** An operation monitor's config, as the operation's publish pane saves it. */
    static Config operation(String kind, String name) {
        // The config holds only the publish target's kind and name, under SagumTransactionFields;
        // the monitor works out the proxy name from these, as the last test shows.
        SimpleXMLConfig config = new SimpleXMLConfig();
        Config fields = config.createNew("SagumTransactionFields");
        fields.set("PublishTarget", kind);
        fields.set("PublishTargetName", name);
        config.addChild(fields);
        return config;
    }

    /**
     * Reads one field from the transaction part of a recorded event's message.
     */
    static String transaction(UnmaskedMonitorEvent event, String name) {
        return part(event.getMessage(), "SagumTransactionFields").getChildString(name);
    }

    @ParameterizedTest
    @CsvSource({ "Channel,orders", "Queue,jobs", "DataGroup,team" })
    void operationMonitorRecordsWhatIsSentToTheProxyAndRepublishesItUntilRemoved(String kind, String name) throws Exception {
        Transport transport = UmHost.transport(PORT);
        UmHost.Inbox consumer = new UmHost.Inbox();
        // The consumer listens on the real destination, not on the proxy, so it receives only what
        // the monitor republishes.
        transport.addMessageListener(null, consumer, subscription(kind, name, ""), null);
        Events events = new Events();
        ((MonitorableEventSource) transport).addMonitor("m1", operation(kind, name), events, DirectionType.PUBLISH, null);

        // The client publishes to the proxy, yet the recorded event reports the real name without
        // the "_host" suffix.
        transport.publish(null, message(kind, name + "_host", "hello"), null, null);
        UnmaskedMonitorEvent event = events.next();
        assertEquals(DirectionType.PUBLISH, event.getDirection());
        assertEquals("hello", text(event.getMessage()));
        assertEquals(name, transaction(event, "PublishTargetName"));
        assertEquals(kind, transaction(event, "PublishTarget"));
        assertEquals("hello", text(consumer.messages.poll(3, TimeUnit.SECONDS)));

        // removeMonitor returns true for a monitor it held. Afterwards a publish to the proxy is
        // neither recorded nor forwarded, which the short waits confirm by coming back empty.
        assertTrue(((MonitorableEventSource) transport).removeMonitor("m1"));
        transport.publish(null, message(kind, name + "_host", "late"), null, null);
        assertNull(events.received.poll(300, TimeUnit.MILLISECONDS));
        assertNull(consumer.messages.poll(100, TimeUnit.MILLISECONDS));
        transport.delete();
    }

    @Test
    void aRequestsReplyToIsRewrittenWithTheSuffixAndTheReplyIsRecordedAndHandedBack() throws Exception {
        Transport transport = UmHost.transport(PORT);
        UmHost.Inbox responder = new UmHost.Inbox();
        // The responder listens on "orders" and the requester on "replies"; neither listens on a
        // proxy.
        transport.addMessageListener(null, responder, subscription("Channel", "orders", ""), null);
        UmHost.Inbox requester = new UmHost.Inbox();
        transport.addMessageListener(null, requester, subscription("Channel", "replies", ""), null);
        Events events = new Events();
        ((MonitorableEventSource) transport).addMonitor("m1", operation("Channel", "orders"), events, DirectionType.REQUEST, null);

        A3Message request = message("Channel", "orders_host", "question");
        part(request, "SagumEventAttributesPath").add(new MessageField("ReplyToName", "replies"));
        transport.publish(null, request, null, null);
        UnmaskedMonitorEvent recorded = events.next();
        assertEquals(DirectionType.REQUEST, recorded.getDirection());
        // the recording keeps the reply-to the requester gave; the responder is sent to the proxy
        assertEquals("replies", part(recorded.getMessage(), "SagumEventAttributesPath").getChildString("ReplyToName"));
        A3Message received = responder.messages.poll(3, TimeUnit.SECONDS);
        // The copy handed to the responder has its reply-to rewritten to the proxy "replies_host",
        // so the answer also passes through the recorder.
        String replyTo = part(received, "SagumEventAttributesPath").getChildString("ReplyToName");
        assertEquals("replies_host", replyTo);

        // Answering on the proxy yields a REPLY event under the same monitor, and the answer is
        // forwarded to the requester on "replies".
        transport.publish(null, message("Channel", replyTo, "answer"), null, null);
        UnmaskedMonitorEvent reply = events.next();
        assertEquals(DirectionType.REPLY, reply.getDirection());
        assertEquals("answer", text(reply.getMessage()));
        assertEquals("answer", text(requester.messages.poll(3, TimeUnit.SECONDS)));
        ((MonitorableEventSource) transport).removeMonitor("m1");
        transport.delete();
    }

    @Test
    void transportWideRecordingTakesItsTargetFromTheRecordingSettingsAndAMissingProxyIsReported() throws Exception {
        Transport plain = UmHost.transport(PORT);
        SimpleXMLConfig settings = new SimpleXMLConfig();
        // saveState copies the plain transport's settings. Adding a SagumRecordingPath child then
        // gives the new transport a recording target of Queue "jobs".
        plain.saveState(settings);
        Config recording = settings.createNew("SagumRecordingPath");
        recording.set("RecordingTargetName", "jobs");
        recording.set("RecordingTargetType", "Queue");
        settings.addChild(recording);
        Transport transport = UmHost.template().create(settings);
        UmHost.Inbox consumer = new UmHost.Inbox();
        transport.addMessageListener(null, consumer, subscription("Queue", "jobs", ""), null);
        Events events = new Events();
        MonitorableEventSource source = (MonitorableEventSource) transport;
        // The monitor's config is empty, so the recording target comes from the transport's
        // settings rather than from an operation.
        source.addMonitor("all", new SimpleXMLConfig(), events, DirectionType.PUBLISH, null);

        transport.publish(null, message("Queue", "jobs_host", "job 1"), null, null);
        UnmaskedMonitorEvent event = events.next();
        assertEquals("jobs", transaction(event, "PublishTargetName"));
        assertEquals("job 1", text(consumer.messages.poll(3, TimeUnit.SECONDS)));
        source.removeMonitor("all");

        // Adding a monitor for Channel "invoices" fails because the realm has no "invoices_host",
        // and the exception message names the missing proxy.
        EventMonitorException missing = assertThrows(EventMonitorException.class,
                () -> source.addMonitor("m2", operation("Channel", "invoices"), new Events(), DirectionType.PUBLISH, null));
        assertTrue(missing.getMessage().contains("invoices_host"), missing.getMessage());
        transport.delete();
    }
}
