/*
 * Builds the filter that decides which received messages match. The filter comes from a
 * configuration, from a message's header (or its amq091_Parameter_Fields child), or from the
 * transport's correlation mode; with no selector set, the result matches every message.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CorrelationField;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.List;

public final class MessageCriteriaFactory {

    private MessageCriteriaFactory() {

    }

    /**
     * The correlation id selector takes precedence over the message id one. For example, an empty
     * correlation id and a message id "m1" give a MessageIdMatchCriteria for "m1"; with both
     * empty, every message matches.
     */
    public static IMessageCriteria createCorrelationCriteria(Config configuration) {
        if (!StringUtil.isEmpty(configuration.getString("subscribeMessageSelectorCorrelationId"))) {
            return new CorrelationIdMatchCriteria(configuration.getString("subscribeMessageSelectorCorrelationId"));
        }
        if (!StringUtil.isEmpty(configuration.getString("subscribeMessageSelectorMessageId"))) {
            return new MessageIdMatchCriteria(configuration.getString("subscribeMessageSelectorMessageId"));
        }
        return IMessageCriteria.ALWAYS_MATCH_CRITERIA;
    }

    public static IMessageCriteria createCorrelationCriteria(A3Message message) {
        // The parameter fields, when present, replace the header as the source; the selector order
        // is the same as in the Config variant.
        Message msg = message.getHeader().getChildMessage("amq091_Parameter_Fields");
        if (msg == null) {
            msg = message.getHeader();
        }
        if (!StringUtil.isEmpty(msg.getChildString("subscribeMessageSelectorCorrelationId"))) {
            return new CorrelationIdMatchCriteria(msg.getChildString("subscribeMessageSelectorCorrelationId"));
        }
        if (!StringUtil.isEmpty(msg.getChildString("subscribeMessageSelectorMessageId"))) {
            return new MessageIdMatchCriteria(msg.getChildString("subscribeMessageSelectorMessageId"));
        }
        return IMessageCriteria.ALWAYS_MATCH_CRITERIA;
    }

    /**
     * Use the field that is used to correlate requests and responses.
     *
     * @param correlationMode Correlation field mode
     * @param correlationId Correlation ID
     * @param messageId Message ID
     * @return A criteria to match.
     */
    public static IMessageCriteria getAutoCorrelationIdFromTransport(List<CorrelationField> correlationMode, String correlationId,
            String messageId) {
        // The first MESSAGE_ID or CORRELATION_ID entry in list order decides, and any other
        // entries are skipped. Both cases build a CorrelationIdMatchCriteria, from the message id
        // or from the correlation id; an empty list gives always-match.
        for (CorrelationField field : correlationMode) {
            switch (field) {
            case MESSAGE_ID:
                // The replier copies the request's message id into the reply's correlation id.
                return new CorrelationIdMatchCriteria(messageId);
            case CORRELATION_ID:
                return new CorrelationIdMatchCriteria(correlationId);
            default:
                continue;

            }
        }
        return IMessageCriteria.ALWAYS_MATCH_CRITERIA;

    }

}
