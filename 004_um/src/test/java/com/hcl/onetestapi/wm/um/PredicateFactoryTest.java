/*
 * Checks the event filters that PredicateFactory builds. getReceptionPredicate reads the subscribe
 * ids from a subscription config, and extractCorrelationCriteria picks the ids a reply must carry
 * from a correlation order and the request. Each case builds a bare nConsumeEvent that carries
 * only a correlation id and a message id, then asserts which events pass. The config and the
 * request are changed in place between steps, so each later predicate also sees the ids that
 * earlier steps added.
 */
package com.hcl.onetestapi.wm.um;

import static com.hcl.onetestapi.wm.um.UmHost.message;
import static com.hcl.onetestapi.wm.um.UmHost.part;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CorrelationMode;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.hcl.onetestapi.wm.um.com.PredicateFactory;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nConsumeEventFactory;
import com.pcbsys.nirvana.client.nEventAttributes;

import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

/** Which received events the reception predicates let through. */
class PredicateFactoryTest {

    /**
     * Builds an event with an empty name and body whose attributes hold only the given ids, as
     * UTF-8 bytes. A null id leaves that attribute unset, which is how these tests build an event
     * without it.
     */
    private static nConsumeEvent event(String correlationId, String messageId) {
        nConsumeEvent event = nConsumeEventFactory.create("", new byte[0], 0, false);
        nEventAttributes attributes = new nEventAttributes();
        if (correlationId != null) {
            attributes.setCorrelationId(correlationId.getBytes(StandardCharsets.UTF_8));
        }
        if (messageId != null) {
            attributes.setMessageId(messageId.getBytes(StandardCharsets.UTF_8));
        }
        event.setAttributes(attributes);
        return event;
    }

    @Test
    void theSubscribeIdsOfAReceiveMustAllMatch() {
        // With no subscribe ids set, the predicate accepts even an event that has neither id.
        Config config = UmHost.subscription("Queue", "jobs", "");
        Predicate<nConsumeEvent> any = PredicateFactory.getReceptionPredicate(config);
        assertTrue(any.test(event(null, null)));

        config.getChild("SagumTransactionFields").set("SubscribeCorrelationId", "c1");
        Predicate<nConsumeEvent> byCorrelation = PredicateFactory.getReceptionPredicate(config);
        assertTrue(byCorrelation.test(event("c1", null)));
        assertFalse(byCorrelation.test(event("c2", null)));
        // The correlation id is compared only with the event's correlation id, so "c1" in the
        // message id slot does not match.
        assertFalse(byCorrelation.test(event(null, "c1")));

        // Adding a message id keeps the correlation id already set, so both must match:
        // ("c1","m1") passes and ("c1","m2") fails.
        config.getChild("SagumTransactionFields").set("SubscribeMessageId", "m1");
        Predicate<nConsumeEvent> byBoth = PredicateFactory.getReceptionPredicate(config);
        assertTrue(byBoth.test(event("c1", "m1")));
        assertFalse(byBoth.test(event("c1", "m2")));
    }

    @Test
    void aReplyIsMatchedOnTheRequestIdsTheModeNamesUnlessTheRequestNamesItsOwn() {
        A3Message request = message("Queue", "jobs", "ping");
        // Under CORRELATION_ID_THEN_MESSAGE_ID the reply must carry "C", the correlation id handed
        // in, as its correlation id.
        Predicate<nConsumeEvent> byCorrelation = PredicateFactory.extractCorrelationCriteria(
            CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID.order(), request, "C", "M");
        assertTrue(byCorrelation.test(event("C", null)));
        assertFalse(byCorrelation.test(event("M", null)));

        Predicate<nConsumeEvent> byMessageId = PredicateFactory.extractCorrelationCriteria(
            CorrelationMode.MESSAGE_ID.order(), request, "C", "M");
        assertTrue(byMessageId.test(event("M", null)));
        // Under MESSAGE_ID the reply's correlation id must equal "M", so an event whose
        // correlation id is "C" fails even though its message id is "M".
        assertFalse(byMessageId.test(event("C", "M")));

        // NONE sets no criteria, so any event passes.
        assertTrue(PredicateFactory.extractCorrelationCriteria(CorrelationMode.NONE.order(), request, "C", "M")
            .test(event("other", null)));

        // A SubscribeCorrelationId in the request's transaction fields takes the place of the id
        // the mode would pick: "X" matches and "C" no longer does.
        part(request, "SagumTransactionFields").add(new MessageField("SubscribeCorrelationId", "X"));
        Predicate<nConsumeEvent> explicit = PredicateFactory.extractCorrelationCriteria(
            CorrelationMode.CORRELATION_ID_THEN_MESSAGE_ID.order(), request, "C", "M");
        assertTrue(explicit.test(event("X", null)));
        assertFalse(explicit.test(event("C", null)));
    }
}
