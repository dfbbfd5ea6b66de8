/*
 * Selects a message when its correlation id equals the target string exactly.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.AMQP;

final class CorrelationIdMatchCriteria implements IMessageCriteria {

    private String correlationValue = StringUtil.EMPTY;

    public CorrelationIdMatchCriteria(String target) {
        this.correlationValue = target;
    }

    @Override
    public boolean matchProperties(AMQP.BasicProperties props) {

        // A message without a correlation id yields null here and never matches.
        return correlationValue.equals(props.getCorrelationId());
    }

}
