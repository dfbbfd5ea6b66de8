package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.ghc.a3.a3core.MessageFormatter;

/**
 * Information represent the consumer
 */
public interface IConsumerInformation {
    
    /**
     * @return the queue the consumer listen to.
     */
    IQueue getQueue();
    
    /**
     * @return the message criteria
     */
    IMessageCriteria getSelectionCriteria();
    
    /**
     * @return the GHC message formatter to use to parse bytes of the received messages.
     */
    MessageFormatter getMessageFormatter();
    
    /**
     * @return the action to be run each time the consumer has received a message that
     * match the criteria.
     */
    IConsumer.IAction getActionOnReception();

}
