/*
 * Accepts a received message only when its AMQP message-id property equals the given id.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.AMQP;

final class MessageIdMatchCriteria implements IMessageCriteria {

    private String messageId = StringUtil.EMPTY;

    public MessageIdMatchCriteria(String target) {
        this.messageId = target;
    }

    @Override
    public boolean matchProperties(AMQP.BasicProperties props) {
        // equals is called on the stored id, so a message with no message id never matches.
        return this.messageId.equals(props.getMessageId());
    }

}
