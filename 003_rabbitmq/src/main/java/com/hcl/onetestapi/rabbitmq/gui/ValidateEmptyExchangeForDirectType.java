/*
 * Rejects an empty exchange unless the exchange type is exactly amqp.Direct, and reports that it
 * affects only the exchange field.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

final class ValidateEmptyExchangeForDirectType implements IValidationRule {

    @Override
    public boolean isPublishConfigurationValid(String exchange, String exchangeType, String routingKey) {
        // For example, ("", "amqp.Topic") fails and ("", "amqp.Direct") passes. exchangeType is
        // read only when exchange is empty.
        if (StringUtil.isEmpty(exchange) && !exchangeType.equals("amqp.Direct")) {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean impactOnExchange() {
        return true;
    }

    @Override
    public boolean impactOnRoutingKey() {
        return false;
    }

    @Override
    public boolean impactOnExchangeType() {
        return false;
    }

}
