/*
 * Publishes messages on one monitored channel and turns broker-side failures into exceptions.
 * publish optionally declares the target, sends, waits for publisher confirms, then checks the
 * shutdown, confirm and returned-message listeners of the channel and throws the first problem
 * found. After a successful send to a transient target that this code declared itself, the
 * exchange or queue is either deleted at once or registered with the collector, as RmqOptions
 * decides.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IPublisher;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;

import java.io.IOException;
import java.util.Collections;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

final class RmqPublisher implements IPublisher {
    private final RmqMonitoredChannel monitoredChannel;
    /**
     * Volatile so a close made on one thread is visible to later close calls on other threads;
     * once set it is never cleared.
     */
    private volatile boolean closed = false;
    private final ITemporaryObjectsCollector collector;

    public RmqPublisher(RmqMonitoredChannel ch,
                        ITemporaryObjectsCollector collector) {
        this.monitoredChannel = ch;
        this.collector = collector;
    }

    /**
     * @see com.hcl.onetestapi.rabbitmq.applicationmodel.IPublisher#close()
     */
    @Override
    public void close() {
        // Repeated calls return at once; the channel is closed only if still open, and a failure
        // while closing is logged at INFO rather than propagated.
        if (closed)
            return;

        closed = true;
        if (monitoredChannel.getChannel().isOpen()) {
            try {
                monitoredChannel.getChannel().close();
            } catch (Exception e) {
                RmqLogger.getLogger().log(Level.INFO, e.getMessage(), e);
            }
        }
    }

    /**
     * @see IPublisher#publish(com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange,
     * String, boolean, boolean, AMQP.BasicProperties, byte[])
     */

    @Override
    public synchronized void publish(IExchange exchange, String routingKey,
                                     boolean mandatory, boolean immediate, AMQP.BasicProperties props, byte[] body)
            throws Exception {


        // The method is synchronized because the listener flags read below belong to the shared
        // channel, and interleaved publishes could read or reset each other's confirm and return
        // state.
        try {
            boolean declareAQueueRatherThanExchange = shouldDeclareAQueueRatherThanExchange(exchange, routingKey);


            if (RmqOptions.getInstance().getShouldDeclare()) {
                declareTheAmqpObject(exchange, routingKey);
            }

            monitoredChannel.getChannel().basicPublish(exchange.getName(), routingKey,
                    mandatory, immediate, props, body);
            // Blocks until the broker confirms all outstanding publishes on this channel or the
            // timeout expires; the client library throws TimeoutException on expiry and
            // IllegalStateException if the channel is not in confirm mode.
            monitoredChannel.getChannel().
                    waitForConfirms(RmqOptions.getInstance().getChannelConfirmOption());

            // The shutdown exception is rethrown without being cleared, so isChannelClosed keeps
            // reporting the channel as closed afterwards.
            if (monitoredChannel.getChannelShutDownListener().getException() != null) {
                Exception e = monitoredChannel.getChannelShutDownListener().getException();
                throw e;
            }

            // The nack and returned flags are reset before throwing, so the next publish on this
            // channel starts with clean listener state.
            if (monitoredChannel.getChannelConfirmListener().isNack()) {
                monitoredChannel.getChannelConfirmListener().reset();
                throw new GHException(GHMessages.RmqExecution_noAckforPublish);
            }

            if (monitoredChannel.getChannelReturnedListener().failed()) {
                Exception e = monitoredChannel.getChannelReturnedListener().getException();
                monitoredChannel.getChannelReturnedListener().reset();
                throw e;
            }

            //possible cleanup
            if (StringUtil.isEmpty(exchange.getName()) && !declareAQueueRatherThanExchange) {
                return;
            }

            // Targets that are not declared, auto-deleted by the broker, only checked passively,
            // or durable are left in place. The exchange's flags decide this even when the target
            // was a queue.
            if (exchange.isNoDecl() || exchange.isAutoDelete()
                    || exchange.isPassivDeclaration() || exchange.isDurable()) {
                return;
            }

            boolean IF_UNUSED = true;


            // Immediate deletion passes if-unused, and also if-empty for queues, so the broker
            // refuses to remove an object that is in use or holds messages. That refusal arrives
            // as an IOException and is only logged.
            if (RmqOptions.getInstance().getShouldDeleteAtUsePlace()) {
                try {
                    if (declareAQueueRatherThanExchange) {
                        boolean IF_EMPTY = true;
                        monitoredChannel.getChannel()
                                .queueDelete(routingKey, IF_UNUSED, IF_EMPTY);

                    } else {
                        monitoredChannel.getChannel().exchangeDelete(exchange.getName(),
                                IF_UNUSED);
                    }

                } catch (IOException e) {
                    RmqLogger.getLogger().log(Level.INFO, e.getMessage(), e);
                }

            } else {
                if (declareAQueueRatherThanExchange) {
                    collector.shouldBeDeleted(new AmqpObjectToDelete(
                            ITemporaryObjectsCollector.AmqpType.QUEUE, routingKey));
                } else {
                    collector.shouldBeDeleted(new AmqpObjectToDelete(
                            ITemporaryObjectsCollector.AmqpType.EXCHANGE, exchange.getName()));
                }
            }

        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw e;

        }

    }

    private void declareQueueFromExchange(IExchange exchange, String routingKey)
            throws IOException {
        IQueue queue = QueueFactory.createQueue(exchange, routingKey);
        QueueCreationUtil.declareQueue(monitoredChannel.getChannel(), queue);
    }

    /**
     * True only for the default exchange (empty name) of type DIRECT that is not marked no-declare
     * and has a non-empty routing key. For example, name "", DIRECT and key "q1" give true, while
     * key "" or a named exchange gives false.
     */
    private boolean shouldDeclareAQueueRatherThanExchange(IExchange exchange, String routingKey) {
        if (StringUtils.isEmpty(exchange.getName())
                && exchange.getType().equals(BuiltinExchangeType.DIRECT) && !exchange.isNoDecl()) {
            if (!StringUtils.isEmpty(routingKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The default exchange cannot be declared, so an empty name is skipped. A passive declaration
     * only checks that the exchange exists and fails with IOException if it does not; an active
     * one creates it with no extra arguments.
     */
    private void declareExchange(IExchange exchange) throws IOException {
        if (StringUtil.isEmpty(exchange.getName())) {
            return;
        }
        if (!exchange.isNoDecl()) {
            if (!exchange.isPassivDeclaration()) {
                monitoredChannel.getChannel().exchangeDeclare(exchange.getName(),
                        exchange.getType(), exchange.isDurable(), exchange.isAutoDelete(),
                        Collections.emptyMap());
            } else {
                monitoredChannel.getChannel().exchangeDeclarePassive(exchange.getName());
            }
        }

    }

    @Override
    public boolean isChannelClosed() {
        // Reports closed when the shutdown listener has recorded an exception, even if isOpen
        // still returns true.
        boolean opened = monitoredChannel.getChannelShutDownListener().getException() == null
                && monitoredChannel.getChannel().isOpen();
        return !opened;
    }

    @Override
    public ITemporaryObjectsCollector getCollector() {
        return collector;
    }

    @Override
    public void declareTheAmqpObject(IExchange exchange, String routingKey) throws Exception {
        boolean declareAQueueRatherThanExchange = shouldDeclareAQueueRatherThanExchange(exchange, routingKey);

        if (declareAQueueRatherThanExchange) {
            declareQueueFromExchange(exchange, routingKey);

        } else {

            declareExchange(exchange);

        }

    }

}
