/*
 * Contract for formatters, each of which supplies one message type identifier string.
 */
package com.hcl.onetestapi.rabbitmq.msg;

public interface RmqMessageFormatter {

    public String getMessageType();

}
