/*
 * Static helpers that read header values from a message's properties and fall back to another
 * value when one is missing.
 */
package com.hcl.onetestapi.rabbitmq.msg;

import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.GregorianCalendar;

public final class RmqMessageUtil {

    private RmqMessageUtil() {
    }

    /**
     * Returns the message's own timestamp in epoch milliseconds, or the current time when the
     * properties carry none. The message's properties must be non-null.
     */
    public static long getTimestamp(RmqMessage message){
        return message.getProperties().getTimestamp() != null ? message.getProperties().getTimestamp().getTime() : new GregorianCalendar().getTimeInMillis();
    }

    /**
     * Prefers the correlation id, falls back to the message id, and returns null when
     * StringUtil.isEmpty rejects both. For example, correlation id "c7" with message id "m1" gives
     * "c7", and a correlation id rejected as empty with message id "m1" gives "m1".
     */
    public static String getCorrelationId(RmqMessage message){
        if (!StringUtil.isEmpty(message.getProperties().getCorrelationId())) {
            return message.getProperties().getCorrelationId();
        } else if (!StringUtil.isEmpty(message.getProperties().getMessageId())) {
            return message.getProperties().getMessageId();
        }else{
            return null;
        }
    }

    /**
     * Gives null instead of the raw value whenever StringUtil.isEmpty rejects it, so callers test
     * for null only.
     */
    public static String getReplyToQueueName(RmqMessage message){
        if (!StringUtil.isEmpty(message.getProperties().getReplyTo())) {
            return message.getProperties().getReplyTo();
        } else {
            return null;
        }
    }



}
