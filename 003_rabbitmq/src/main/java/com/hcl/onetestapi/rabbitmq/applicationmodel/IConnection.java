/*
 * Declares a named broker connection to a host and port that hands out a publisher, builds
 * consumers for plain or recording use, deletes single consumers and removes leftover temporary
 * AMQP objects.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.ghc.a3.a3core.TransportListener;

import java.io.IOException;
import java.util.Set;

public interface IConnection {
    
    String getName();
    
    /**
     * 
     * @return the host this connection is connected too
     */
    String getHost();
    
    int getPort();
    
    boolean isOpen();
    
    void close();
    
    IPublisher getOrReCreateAsRequiredPublisher(ITemporaryObjectsCollector tempObjectsCollector) throws IOException;
    
    IConsumer getNewConsumer(IConsumerInformation info, TransportListener listener, ITemporaryObjectsCollector collector);
    
    IConsumer getNewConsumer(IRecordingConsumerInformation info, IRecordingEventInformation eventInfo, IProxyRecordedQueueBehavior proxyRecordingQueueAction, 
            IProxyRecordedQueueBehavior.IConsumerCollector bbDispatcher, ITemporaryObjectsCollector tempObjectsCollector, Set<String> replyQs);
    
    void deleteConsumer(IConsumer consumer);
    
    /**
     * Accepts the same array type that ITemporaryObjectsCollector.getToBeDeleted returns, listing
     * queues and exchanges by type and name.
     */
    public void deleteAllTheRemainingExecutionObjects(ITemporaryObjectsCollector.ITemporaryObject[] objects);
    
    
}
