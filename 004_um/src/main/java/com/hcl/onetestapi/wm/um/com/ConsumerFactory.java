/*
 * Returns a call listener for a destination, reusing or creating the consumer that backs it. For
 * channels, queues and data groups it looks up an existing consumer in the transport's destination
 * repository. If none exists, it creates and registers one, then passes the consumer to the
 * caller's factory to build the listener. The whole lookup and creation runs under a lock on the
 * class, so two calls for the same destination on one transport cannot both create a consumer.
 * Queue targets instead get a fresh ConsumerQueueSingle when the instance was built with the
 * one-shot flag.
 */
package com.hcl.onetestapi.wm.um.com;

import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.utils.SAGUMnChannelUtil;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nQueue;
import com.pcbsys.nirvana.client.nSession;

public final class ConsumerFactory {

    private final nSession session;
    private final nDataStream stream;
    private final SAGUMDataStreamListener sListener;
    /**
     * Set only through the public constructor; when true, queue targets bypass the repository and
     * the shared ConsumerQueue.
     */
    private boolean createConsumerQueueOneShot = false;
    /**
     * Always true, so every channel and queue consumer created here subscribes through its
     * fragment reader.
     */
    private final boolean FRAGMENTED = true;
    public static final boolean ONE_SHOT_CONSUMER_FOR_QUEUE = true;

    private ConsumerFactory(final nSession session, final nDataStream stream, final SAGUMDataStreamListener listener) {
        this.session = session;
        this.stream = stream;
        this.sListener = listener;
    }

    public ConsumerFactory(final nSession session,
                           final nDataStream stream,
                           final SAGUMDataStreamListener listener,
                           boolean createConsumerQueueOneShot) {
        this(session, stream, listener);
        this.createConsumerQueueOneShot = createConsumerQueueOneShot;
    }

    public ICallListener create(final SAGUMTransport transport,
                                final DestinationTargetType targetType,
                                final String selector,
                                final String subjectName,
                                final ICallListenerFactory factory) throws Exception {
        synchronized (ConsumerFactory.class) {
            switch (targetType) {
                case CHANNEL: {
                    final nChannel channel = SAGUMnChannelUtil.extractChannel(
                        subjectName,
                        session);

                    // A new channel consumer is not started here, unlike a new queue consumer.
                    ConsumerChannel channelConsumer = transport.getDestinationRepository().get(channel);
                    if (channelConsumer == null) {
                        channelConsumer = new ConsumerChannel(
                            channel,
                            FRAGMENTED,
                            selector);

                        transport.getDestinationRepository().add(channel, selector, channelConsumer);
                    } else {
                        if (!transport.getDestinationRepository().existForSelector(channel, selector)) {
                            // known consumer but with a new selector
                            return ICallListener.NO_LISTENER;
                        }
                    }

                    return factory.construct(channelConsumer);
                }

                case QUEUE: {
                    if (createConsumerQueueOneShot) {
                        // No queue is resolved and nothing is stored in the repository, and this
                        // consumer discards listener registration.
                        final DefaultConsumer consumer = new ConsumerQueueSingle();
                        return factory.construct(consumer);
                    }

                    final nQueue queue = SAGUMnChannelUtil.extractQueue(
                        subjectName,
                        session);

                    ConsumerQueue consumer = transport.getDestinationRepository().get(queue);
                    if (consumer == null) {
                        consumer = new ConsumerQueue(queue, FRAGMENTED, selector);
                        // Started before it is stored, so a later caller that finds it in the
                        // repository gets a consumer that has already tried to start.
                        consumer.start();// only 1 consumer per queue
                        transport.getDestinationRepository().add(queue, selector, consumer);
                    } else {
                        if (!transport.getDestinationRepository().existForSelector(queue, selector)) {
                            // known consumer but with a new selector
                            return ICallListener.NO_LISTENER;
                        }
                    }
                    return factory.construct(consumer);
                }

                case DATAGROUPS: {
                    final nDataGroup group = SAGUMnChannelUtil.getDataGroup(
                        subjectName,
                        session);

                    ConsumerDataGroup dataGConsumer = transport.getDestinationRepository().get(group);
                    if (dataGConsumer == null) {
                        dataGConsumer = new ConsumerDataGroup(group, stream, sListener,
                            new PredicateDataGroupName<>(group.getName()));
                        // Data-group consumers are stored without a selector and reused whatever
                        // selector is passed.
                        transport.getDestinationRepository().add(group, dataGConsumer);
                    }

                    return factory.construct(dataGConsumer);
                }
            }
        }

        // Reached only when targetType matches none of the three cases; a null targetType makes
        // the switch throw NullPointerException instead.
        return null;
    }
}
