/*
 * Defines a publisher over a channel that declares the AMQP objects for an exchange and routing
 * key and publishes raw bytes.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.rabbitmq.client.AMQP;

public interface IPublisher {
    
    void close();
    
    boolean isChannelClosed();
    
    ITemporaryObjectsCollector getCollector();
            
    void publish(IExchange exchange, String routingKey, boolean mandatory, boolean immediate, AMQP.BasicProperties props, byte[] msg) throws Exception;
    
    public void declareTheAmqpObject(IExchange exchange, String routingKey) throws Exception;


}
