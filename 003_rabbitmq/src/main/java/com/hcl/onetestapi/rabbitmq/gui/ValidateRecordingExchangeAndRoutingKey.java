/*
 * Requires the exchange and routing key to be both empty or both set, ignores the exchange type,
 * and reports that it affects both fields.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

final class ValidateRecordingExchangeAndRoutingKey implements IValidationRule {

    @Override
    public boolean isPublishConfigurationValid(String exchange, String exchangeType, String routingKey) {
        // && binds tighter than ||, so ("ex", any, "") fails while ("", any, "") and ("ex", any,
        // "k") pass.
        return StringUtil.isEmpty(exchange) && StringUtil.isEmpty(routingKey) || !StringUtil.isEmpty(exchange) && !StringUtil.isEmpty(routingKey);
    }

    @Override
    public boolean impactOnExchange() {
        return true;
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
