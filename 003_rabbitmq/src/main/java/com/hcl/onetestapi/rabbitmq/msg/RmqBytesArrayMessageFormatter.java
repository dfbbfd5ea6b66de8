/*
 * Supplies a fixed message type identifier through the formatter interface and does nothing else.
 */
package com.hcl.onetestapi.rabbitmq.msg;

public final class RmqBytesArrayMessageFormatter implements RmqMessageFormatter {


    @Override
    public String getMessageType(){
        return "amqp.RawBytesMessage";
    }
}
