/*
 * Checks the routing key against the exchange type: fanout needs it empty, topic and direct need
 * it set, and any other type passes. It affects only the routing key.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import org.apache.commons.lang.StringUtils;

final class ValidatePublishRoutingKey implements IValidationRule {

    @Override
    public boolean isPublishConfigurationValid(String exchange, String exchangeType, String routingKey) {
        // exchangeType must be non-null because equals is called on it. With "amqp.Fanout" and
        // routing key "a", the result is false.
        if (exchangeType.equals("amqp.Fanout")) {
            return StringUtils.isEmpty(routingKey);
        } else if (exchangeType.equals("amqp.Topic")) {
            return !StringUtils.isEmpty(routingKey);
        } else if (exchangeType.equals("amqp.Direct")) {
            return !StringUtils.isEmpty(routingKey);
        }
        
        return true;
    }

    @Override
    public boolean impactOnExchange() {
        return false;
    }

    @Override
    public boolean impactOnRoutingKey() {
        return true;
    }

    @Override
    public boolean impactOnExchangeType() {
        return false;
    }

}
