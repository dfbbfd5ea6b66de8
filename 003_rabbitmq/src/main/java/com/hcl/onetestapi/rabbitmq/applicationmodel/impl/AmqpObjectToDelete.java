/*
 * Records one queue or exchange to delete later as a type and name pair; the type and name checks
 * compare with equals on the stored values.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;

final class AmqpObjectToDelete implements ITemporaryObjectsCollector.ITemporaryObject {
    
    private ITemporaryObjectsCollector.AmqpType amqpType;
    private String amqpName;
    
    AmqpObjectToDelete(ITemporaryObjectsCollector.AmqpType type, String name) {
        this.amqpType = type;
        this.amqpName = name; 
    }
    
    @Override
    public ITemporaryObjectsCollector.AmqpType getType() {
        return amqpType;
    }
    
    @Override
    public String getName() {
        return amqpName;
    }
    
    @Override
    public boolean isType(ITemporaryObjectsCollector.AmqpType type) {
        // Throws NullPointerException if constructed with a null type; a null argument simply
        // yields false.
        return amqpType.equals(type);
    }
    
    @Override
    public boolean isQueue() {
        return isType(ITemporaryObjectsCollector.AmqpType.QUEUE);
    }
    
    @Override
    public boolean isExchange() {
        return isType(ITemporaryObjectsCollector.AmqpType.EXCHANGE);
    }
    
    @Override
    public boolean hasName(String name) {
        // Case-sensitive exact match; a null stored name throws NullPointerException.
        return amqpName.equals(name);
    }
}
