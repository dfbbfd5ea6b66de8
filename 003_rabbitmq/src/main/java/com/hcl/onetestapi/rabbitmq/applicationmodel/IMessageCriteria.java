/*
 * Defines a test on a received message's AMQP properties that decides whether the message is
 * selected; the two constants accept every message or reject every message regardless of
 * properties.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.rabbitmq.client.AMQP;

public interface IMessageCriteria {
    
    static final IMessageCriteria ALWAYS_MATCH_CRITERIA = new IMessageCriteria() {
        
        @Override
        public boolean matchProperties(AMQP.BasicProperties props) {
            return true;
        }
    };
    
    static final IMessageCriteria NEVER_MATCH_CRITERIA = new IMessageCriteria() {

        @Override
        public boolean matchProperties(AMQP.BasicProperties props) {
            return false;
        }
        
    };
    
    boolean matchProperties(AMQP.BasicProperties props);

}
