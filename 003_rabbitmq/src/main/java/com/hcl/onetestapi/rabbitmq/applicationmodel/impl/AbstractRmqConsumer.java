package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.MessageFormatter;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;

import java.io.IOException;
import java.util.logging.Level;

/**
 * Base consumer: declares and binds its queue at construction, starts consuming on start, and on
 * close cancels, deletes or registers the queue and closes the channel.
 */
abstract class AbstractRmqConsumer implements IConsumer {

    /**
     * Collector to pass around and use when the test framework clean up.
     */
    private final ITemporaryObjectsCollector collector;

    /**
     * Channel this consumer uses to consume.
     */
    private final RmqMonitoredChannel monitoredChannel;

    /**
     * name of the queue declared as a target by the consumer
     */
    private String queueName;

    /**
     * flag indicating if the consumer have been started.
     */
    private boolean started = false;

    /**
     * Volatile because close may be called from a delivery thread; it makes close run only once.
     */
    private volatile boolean closed = false;

    /**
     * Concrete AMQP consumer doing the job of reading messages.
     */
    private AbstractRmqDefaultConsumer consumer = null;

    /**
     * Consumer information used to build the consumer.
     */
    private IConsumerInformation info = null;

    /**
     * Passed to queueDelete so the broker deletes the queue only when it has no consumers and no
     * messages.
     */
    private static final boolean IF_UNUSED = true;

    private static final boolean IF_EMPTY = true;

    /**
     * A failed declare or bind is only logged, so the consumer is still built; if the declare
     * failed, queueName stays null.
     */
    public AbstractRmqConsumer(RmqMonitoredChannel ch, IConsumerInformation info, ITemporaryObjectsCollector collector) {
        monitoredChannel = ch;
        this.info = info;
        this.collector = collector;
        try {
            declareAndBindQueue(monitoredChannel.getChannel(), info.getQueue());
        } catch (IOException e) {
            RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }
    
    /**
     * @return the information this consumer has been constructed with.
     */
    private IConsumerInformation getInfo() {
        return info;
    }
    
    /**
     * Create a default consumer the channel can use to process the received messages.
     * 
     * @param ms                channel to use
     * @param criteria          criteria to use to select a received message to pass to the GHC framework
     * @param toDo              action to carry out once a message has been received correctly
     * @param acknowledge       flag indicating if the receiver must acknowledge the message to the
     * broker.
     * 
     * @return the created default consumer.
     */
    protected abstract AbstractRmqDefaultConsumer createDefaultConsumer(RmqMonitoredChannel ms, IMessageCriteria criteria, 
            IConsumer.IAction toDo, boolean acknowledge);
    
    /**
     * The fixed RabbitMQ direct reply-to pseudo queue, which can only be consumed in
     * auto-acknowledge mode.
     */
    private boolean isDirectCallMode(IQueue queue) {
        return RmqInternalConstants.DIRECT_REPLY_SPECIFIC_QUEUE.equals(queue.getName());
    }
    
    /**
     * One-shot temporary queues get a server-named queue; others keep their configured name and
     * are declared only when the options allow. Either is then bound if a dynamic exchange is set.
     */
    private void declareAndBindQueue(Channel ch, IQueue queue) throws IOException {
        if (!queue.isTemporaryForOneShotExchange()) {
            if (RmqOptions.getInstance().getShouldDeclare()) {
                QueueCreationUtil.declareQueue(ch, queue);
            }
            queueName = queue.getName();
        }
        else {
            // With no arguments the broker picks the name and the queue is non-durable, exclusive
            // and auto-delete.
            AMQP.Queue.DeclareOk ok = ch.queueDeclare();
            queueName = ok.getQueue();
        }
        // An empty dynamic exchange means no binding is made.
        if (!StringUtil.isEmpty(queue.getDynamicExchange())) {
            ch.queueBind(queueName, queue.getDynamicExchange(), queue.getDynamicBindingRoutingKey(), 
                    queue.getParameters());
        }
    }

    @Override
    public String getConsumerTag() {
        // Only valid after start, which creates the default consumer.
        return consumer.getConsumerTag();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Stopped first so deliveries still arriving are nacked and requeued instead of processed.
        if (consumer != null) {
            consumer.stop();
        }
        try {
            if (started) { // must check start has been called, otherwise it crashes
                monitoredChannel.getChannel().basicCancel(consumer.getConsumerTag());
            }
            // Runs even when start was never called, so an unstarted consumer still gets its queue
            // cleanup.
            deleteQueueAsRequired();
        } catch (IOException e) {
            // If basicCancel throws, the queue cleanup above is skipped and only this log remains.
            RmqLogger.getLogger().log(Level.INFO, e.getMessage(), e);
        }
        // The consumer closes its own channel; an already closed channel is left alone.
        if (monitoredChannel.getChannel().isOpen()) {
            try {
                monitoredChannel.getChannel().close();
            } catch (Exception e) {
                RmqLogger.getLogger().log(Level.INFO, e.getMessage(), e);
            }
        }
    }

    /**
     * Deletes the queue only when nothing else may rely on it: not temporary, declared here, not
     * auto-delete, not passive and not durable. Any matching flag returns early.
     */
    private void deleteQueueAsRequired() throws IOException {
        if (info.getQueue().isTemporaryForOneShotExchange()) {
            // Always delete, nothing to do
            return;
        }
        if (info.getQueue().isNoDecl()) {
            // as we are here we are not the owner of the queue, delete is not our business nor right
            return;
        }
        if (info.getQueue().isAutoDelete()) {
            // we can safely leave, the client have been closed previously.
            return;
        }
        if (info.getQueue().isPassivDeclaration()) {
            // we can leave the queue there, people may use it.
            return;
        }
        if (info.getQueue().isDurable()) {
            // we can leave the queue there, people may use it.
            return;
        }
        // Either delete right away, or register the queue so the framework removes it at clean up.
        if (RmqOptions.getInstance().getShouldDeleteAtUsePlace()) {
            try {
                monitoredChannel.getChannel().queueDelete(info.getQueue().getName(), IF_UNUSED, IF_EMPTY);
            } catch (IOException e) {
                // the delete may fail, e.g. when the channel is being recovered; it is only logged
                RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        } else {
            collector.shouldBeDeleted(new AmqpObjectToDelete(ITemporaryObjectsCollector.AmqpType.QUEUE, info.getQueue().getName()));
        }
    }
    
    @Override
    public String getQueueName() {
        return queueName;
    }

    @Override
    public synchronized void start() throws IOException {
        if (!started) {
            // Every queue other than direct reply-to is consumed with manual acks sent by the
            // default consumer.
            boolean autoAcknowledgeMode = isDirectCallMode(info.getQueue()); // message will be acknowledged when received in RabbitMQ
            boolean acknowledgeAll = !isDirectCallMode(info.getQueue());
            consumer = createDefaultConsumer(monitoredChannel, info.getSelectionCriteria(), info.getActionOnReception(), acknowledgeAll);
            monitoredChannel.getChannel().basicConsume(queueName, autoAcknowledgeMode, consumer);
            // Set only after basicConsume succeeds, so a failed start can be retried and close
            // will not try to cancel.
            started = true;
        }
    }
    
    @Override
    public ITemporaryObjectsCollector getCollector() {
        return collector;
    }
    
    protected final MessageFormatter getMessageFormatter() {
        return this.getInfo().getMessageFormatter();
    }

}
