/*
 * Reception action that closes the consumer set on it; setConsumer must run before the action
 * fires.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;

public final class CloseConsumerOnceReceived implements IConsumer.IAction {
    
    private IConsumer consumer = null;

    @Override
    public void run() {
        if (consumer == null) {
            // Fails fast when no consumer was set.
            throw new UnsupportedOperationException();
        }
        consumer.close();
    }
    
    public void setConsumer(IConsumer consumerTarget) {
        this.consumer = consumerTarget;
    }

}
