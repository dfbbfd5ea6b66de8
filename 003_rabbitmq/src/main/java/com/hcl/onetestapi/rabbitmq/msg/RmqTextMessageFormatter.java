package com.hcl.onetestapi.rabbitmq.msg;

/**
 * Formatter for text payloads. Every instance returns the same constant type string.
 */
public final class RmqTextMessageFormatter implements RmqMessageFormatter {

    @Override
    public String getMessageType(){
        return "amqp.TextMessage";
    }
}
