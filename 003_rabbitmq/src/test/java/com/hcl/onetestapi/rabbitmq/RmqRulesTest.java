/*
 * Unit checks of four plugin rules. They cover which id an auto-correlation criterion matches in
 * each correlation mode, and a formatter round trip from an editor-style message to an AMQP
 * payload and back. They also cover the fallback to raw bytes when a text charset is unknown, and
 * when two listener configs count as equal. The message-building helpers are borrowed from
 * RmqTransportTest, so the header layout built here is the same one the transport tests publish.
 */
package com.hcl.onetestapi.rabbitmq;

import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.fields;
import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.listenerConfig;
import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.message;
import static com.hcl.onetestapi.rabbitmq.RmqTransportTest.params;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CorrelationMode;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.RawByteArrayMessageFormatter;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.MessageCriteriaFactory;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.rabbitmq.client.AMQP;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RmqRulesTest {

    /**
     * Builds AMQP properties that carry only a correlation id, the one property these
     * matchProperties checks look at; passing null gives properties with no correlation id at all.
     */
    static AMQP.BasicProperties correlated(String correlationId) {
        return new AMQP.BasicProperties.Builder().correlationId(correlationId).build();
    }

    @Test
    void autoCorrelationMatchesTheReplyOnTheRequestsId() {
        // Request with correlation id c1 and message id m1: in MESSAGE_ID mode the reply must
        // carry the request's message id m1 in its correlation id, so a reply carrying c1 is
        // rejected.
        IMessageCriteria byMessageId = MessageCriteriaFactory.getAutoCorrelationIdFromTransport(CorrelationMode.MESSAGE_ID.order(), "c1", "m1");
        assertTrue(byMessageId.matchProperties(correlated("m1")));
        assertFalse(byMessageId.matchProperties(correlated("c1")));

        // When the request has a correlation id, this mode prefers it, so the outcome flips: c1
        // matches and m1 does not.
        IMessageCriteria byCorrelationId = MessageCriteriaFactory.getAutoCorrelationIdFromTransport(
                CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID.order(), "c1", "m1");
        assertTrue(byCorrelationId.matchProperties(correlated("c1")));
        assertFalse(byCorrelationId.matchProperties(correlated("m1")));

        // With correlation off, a reply that has no correlation id still matches.
        assertTrue(MessageCriteriaFactory.getAutoCorrelationIdFromTransport(CorrelationMode.NONE.order(), "c1", "m1")
                .matchProperties(correlated(null)));
    }

    @Test
    void compileThenDecompileKeepsBodyAndProperties() throws Exception {
        RmqFormatter formatter = new RmqFormatter();
        // The charset in the content type decides the payload encoding: "café" must become four
        // ISO-8859-1 bytes, not the five bytes UTF-8 would give.
        Message headers = fields("amq091ContentType", "text/plain; charset=ISO-8859-1", "amq091CorrelationId", "c1",
                "amq091MessageId", "m1", "amq091Priority", "4", "amq091ReplyTo", "back");
        RmqMessage compiled = (RmqMessage) formatter.compile(message(params(), headers, "café"));
        assertArrayEquals("café".getBytes(StandardCharsets.ISO_8859_1), compiled.getPayload());

        A3Message text = formatter.decompile(compiled);
        assertEquals("café", TextMessageFormatter.getTextFromMessageBody(text.getBody()));
        assertEquals("amqp.TextMessage", text.getHeader().getChildString("MessageType"));
        Message h = text.getHeader().getChildMessage("amq091_Header_Fields");
        assertEquals("c1", h.getChildString("amq091CorrelationId"));
        assertEquals("m1", h.getChildString("amq091MessageId"));
        assertEquals(4, h.getChildValue("amq091Priority"));
        assertEquals("back", h.getChildString("amq091ReplyTo"));
        // The "color" entry that message() puts under messageProperties must survive the round
        // trip as an application header.
        assertEquals("blue", text.getHeader().getChildMessage("messageProperties").getChildString("color"));

        // An octet-stream content type makes the message raw bytes, and bytes such as 0xff that
        // are not valid text come back unchanged.
        A3Message bytes = formatter.decompile(formatter.compile(message(params(),
                fields("amq091ContentType", "application/octet-stream"), new byte[] { 0, (byte) 0xff })));
        assertEquals("amqp.RawBytesMessage", bytes.getHeader().getChildString("MessageType"));
        assertArrayEquals(new byte[] { 0, (byte) 0xff }, RawByteArrayMessageFormatter.getBytesFromMessageBody(bytes.getBody()));
    }

    @Test
    void textInAnUnknownCharsetIsKeptAsBytes() throws Exception {
        RmqMessage unknown = new RmqMessage(new AMQP.BasicProperties.Builder().contentType("text/plain; charset=x-none").build(),
                new byte[] { 65, 66 });
        A3Message decompiled = new RmqFormatter().decompile(unknown);
        assertEquals("amqp.RawBytesMessage", decompiled.getHeader().getChildString("MessageType"));
        assertArrayEquals(new byte[] { 65, 66 }, RawByteArrayMessageFormatter.getBytesFromMessageBody(decompiled.getBody()));
    }

    @Test
    void listenersAreEqualOnTheirSubscribeSettings() throws Exception {
        // Equality is judged on the subscribe settings stored under amq091_Parameter_Fields: the
        // same queue and bind exchange compare equal.
        Transport t = RmqTransportTest.transport();
        Config a = listenerConfig(params("subscribeQueue", "q", "subscribeBindExchangeName", "amq.topic"));
        assertTrue(t.messageListenersAreEqual(null, a, null, listenerConfig(params("subscribeQueue", "q", "subscribeBindExchangeName", "amq.topic"))));
        // Dropping the bind exchange, switching on the temporary reply queue, or naming another
        // queue each makes the listeners differ.
        assertFalse(t.messageListenersAreEqual(null, a, null, listenerConfig(params("subscribeQueue", "q"))));
        assertFalse(t.messageListenersAreEqual(null, a, null, listenerConfig(params("subscribeQueue", "q",
                "subscribeBindExchangeName", "amq.topic", "replyRequestTemporaryQueue", "true"))));
        assertFalse(t.messageListenersAreEqual(null, a, null, listenerConfig(params("subscribeQueue", "other",
                "subscribeBindExchangeName", "amq.topic"))));
        // Here the queue is set at the top level, not inside amq91_Parameter_Fields; even the same
        // config object compared with itself is expected to be unequal.
        Config topLevelOnly = new SimpleXMLConfig();
        topLevelOnly.set("subscribeQueue", "q");
        assertFalse(t.messageListenersAreEqual(null, topLevelOnly, null, topLevelOnly));
    }
}
