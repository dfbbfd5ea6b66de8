/*
 * A recording consumer that reuses the consumption logic of AbstractRmqConsumer and changes only
 * which message handler gets created. The constructor keeps the recording information, proxy
 * behavior, both collectors and the set of reply queue names. createDefaultConsumer passes these,
 * along with the queue name, message formatter, forward queue name and queue suffix, to a new
 * RmqRecDefaultConsumer.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IConsumer;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IMessageCriteria;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IProxyRecordedQueueBehavior;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingConsumerInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IRecordingEventInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.ITemporaryObjectsCollector;

import java.util.Set;

final class RmqRecConsumer extends AbstractRmqConsumer {

    private IProxyRecordedQueueBehavior behavior;
    private IProxyRecordedQueueBehavior.IConsumerCollector consumerCollector;
    private ITemporaryObjectsCollector tempObjectCollector;
    private Set<String> replyQueues;
    private IRecordingConsumerInformation recordingConsumerInfo;
    private IRecordingEventInformation recordingEventInfo;

    /**
     * The same recording information and temporary objects collector go to the superclass and are
     * also kept here for building handlers.
     */
    public RmqRecConsumer(RmqMonitoredChannel ch,
                          IRecordingConsumerInformation
                                  info, ITemporaryObjectsCollector tempObjectsCollector,
                          IRecordingEventInformation recordingEventInformation,
                          IProxyRecordedQueueBehavior
                                  behavior,
                          IProxyRecordedQueueBehavior.IConsumerCollector cCollector, Set<String> replyQs) {
        super(ch, info, tempObjectsCollector);
        this.replyQueues = replyQs;
        this.consumerCollector = cCollector;
        this.behavior = behavior;
        this.tempObjectCollector = tempObjectsCollector;
        this.recordingConsumerInfo = info;
        this.recordingEventInfo = recordingEventInformation;
    }

    @Override
    protected AbstractRmqDefaultConsumer createDefaultConsumer(
            RmqMonitoredChannel monitoredChannel,
            IMessageCriteria criteria, IConsumer.IAction toDo,
            boolean acknowledgeAll) {

        // Always false here, so the handler is not limited to a single message. The forward queue
        // is read from the recording information on every call, so it must be non-null by then, or
        // getName fails.
        boolean listenOneMessage = false;
        return new RmqRecDefaultConsumer(monitoredChannel, criteria,
                recordingEventInfo, getMessageFormatter(),
                behavior, replyQueues, getQueueName(), recordingConsumerInfo
                .getQueueToForward().getName(),
                recordingConsumerInfo.getQueueSuffix(),
                consumerCollector, tempObjectCollector, toDo,
                acknowledgeAll, listenOneMessage);
    }

}
