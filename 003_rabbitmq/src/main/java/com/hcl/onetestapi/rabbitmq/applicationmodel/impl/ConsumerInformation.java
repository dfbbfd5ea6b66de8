/*
 * Holds the queue, selection criteria, message formatter and reception action a consumer is built
 * from, returning each exactly as given to the constructor.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.MessageFormatter;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;

public class ConsumerInformation implements IConsumerInformation {
    
    private IMessageCriteria criteria;
    private IQueue queue;
    private MessageFormatter formatter;
    private IConsumer.IAction toDo;
    
    /**
     * No argument is checked; the consumer shown reads the queue at construction, so a null queue
     * fails there, while criteria and action are read at start.
     */
    public ConsumerInformation(IQueue queue, IMessageCriteria criteria, MessageFormatter formatter, IConsumer.IAction toDo) {
        this.criteria = criteria;
        this.queue = queue;
        this.formatter = formatter;
        this.toDo = toDo;
    }
    
    @Override
    public IQueue getQueue() {
        return queue;
    }

    @Override
    public IMessageCriteria getSelectionCriteria() {
        return criteria;
    }

    @Override
    public MessageFormatter getMessageFormatter() {
        return formatter;
    }
    
    @Override
    public IConsumer.IAction getActionOnReception() {
        return toDo;
    }

}
