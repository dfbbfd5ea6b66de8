/*
 * Defines a queue consumer with its broker consumer tag, start and close calls, and an action type
 * run on reception.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import java.io.IOException;

public interface IConsumer {
    
    public static interface IAction {
        public void run();
    }
    
    /**
     * Does nothing, for consumers needing no reception action.
     */
    static final IAction NO_ACTION = new IAction() {
        
        @Override
        public void run() {
            
        }
    };
    
    String getConsumerTag();
    
    String getQueueName();
    
    void start() throws IOException;

    ITemporaryObjectsCollector getCollector();
    
    void close();

}
