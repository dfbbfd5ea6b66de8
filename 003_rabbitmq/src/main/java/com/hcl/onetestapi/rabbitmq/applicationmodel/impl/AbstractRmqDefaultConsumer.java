package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;

/**
 * Concrete subclass is generally used to defined the action to do once the message has been received
 * and correctly processed in the internal pipeline.
 * <p>
 * Behaviors have been added to let the client send a remote method to the remote broker to acknowledge the message
 * before it is handed to the internal pipeline, so a consumer deleted once it has the message has already acked it.
 * </p>
 */
abstract class AbstractRmqDefaultConsumer extends DefaultConsumer {

    /**
     * Action to execute after message has been processed in correctly from the internal pipeline.
     */
    private IConsumer.IAction toDo;
    
    /**
     * Volatile because stop is called from close on another thread while deliveries run on the
     * client's dispatch thread.
     */
    private volatile boolean goAhead = true;

    /**
     * Selection criteria used to determine if the message should be sent
     * (if correct) in the pipeline or not.
     */
    private IMessageCriteria crit;
    
    /**
     * When false, this consumer sends no ack or nack at all.
     */
    private boolean acknowledge = true;

    /**
     * When true, later deliveries after the first matching message are nacked and requeued.
     */
    private boolean oneShot = true;

    /**
     * 
     * @param channel the channel the consumer is attached to
     * @param crit the criteria to use to process a message
     * @param doAck flag indicating if received messages must be acknowledged or rejected.
     * @param oneShot flag indicating if the consumer stops after the first matching message
     * @param toDo the action to be executed after the message has been processed correctly.
     */
    public AbstractRmqDefaultConsumer(Channel channel, IMessageCriteria crit, boolean doAck, boolean oneShot, IConsumer.IAction toDo) {
        super(channel);
        this.crit = crit;
        this.acknowledge = doAck;
        this.oneShot = oneShot;
        this.toDo = toDo;
    }

    public final void stop() {
        this.goAhead = false;
    }

    protected abstract void processMessage(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException;

    /**
     * Only matching messages received while active are processed; everything else is nacked with
     * requeue so it can be delivered again.
     */
    @Override
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) 
            throws IOException {
        boolean notMultiple = false;
        boolean reQueue = true;
        if (goAhead) {
            if (crit.matchProperties(properties)) {
                if (acknowledge) {
                    ack(envelope.getDeliveryTag(), notMultiple);
                }
                processMessage(consumerTag, envelope, properties, body);
                
                if (oneShot) {
                    goAhead = false;
                }

                if (toDo != null) {
                    toDo.run();
                }
            } else {
                if (acknowledge) {
                    nack(envelope.getDeliveryTag(), notMultiple, reQueue);
                }
            }
        }
        else {
            if (acknowledge) {
                nack(envelope.getDeliveryTag(), notMultiple, reQueue);
            }
        }
    }
    
    /**
     * Errors are swallowed: on a closed or recovering channel the nack is lost, and the broker
     * redelivers unacked messages once the channel closes.
     */
    private void nack(long tag, boolean notMultiple, boolean reQueue) throws IOException {
        if (getChannel().isOpen()) {
            try {
                getChannel().basicNack(tag, notMultiple, reQueue);
            } catch (Exception e) {
                // we may have a channel closed because of a recover
            }
        }
    }
    
    /**
     * The second argument is basicAck's multiple flag; callers pass false so only this delivery is
     * acked.
     */
    private void ack(long tag, boolean multiple) throws IOException {
        if (getChannel().isOpen()) {
            try {
                getChannel().basicAck(tag, multiple);
            } catch (Exception e) {
                // we may have a channel closed because of a recover
            }
        }
    }

}
