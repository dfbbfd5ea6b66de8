/*
 * Combines two criteria so a message is selected only when both accept its properties; nesting
 * instances chains more tests.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.rabbitmq.client.AMQP;

public final class AndMessageCriteria implements IMessageCriteria {
    
    private IMessageCriteria criteriaOne;
    private IMessageCriteria criteriaTwo;
    
    public AndMessageCriteria(IMessageCriteria criteriaOne, IMessageCriteria criteriaTwo) {
        this.criteriaOne = criteriaOne;
        this.criteriaTwo = criteriaTwo;
    }

    @Override
    public boolean matchProperties(AMQP.BasicProperties props) {
        // Short-circuits: when the first criteria rejects, the second is never evaluated.
        if (criteriaOne.matchProperties(props) && criteriaTwo.matchProperties(props)) {
            return true;
        }
        return false;
    }

}
