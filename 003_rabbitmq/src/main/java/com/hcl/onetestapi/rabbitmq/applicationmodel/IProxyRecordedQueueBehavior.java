/*
 * Defines the hooks run around each message taken from a recorded queue: altering the received
 * message, running pre/post actions that may create consumers and temporary objects, posting the
 * message to its original target, and two flags for envelope transfer and routing-key suffix
 * removal. IConsumerCollector lets a behavior report each consumer it creates. NO_ACTIONS is a
 * pass-through that changes nothing.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import com.ghc.eventmonitor.EventMonitorException;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;

import java.util.Set;

public interface IProxyRecordedQueueBehavior {
    
    public static interface IConsumerCollector {
        
        /**
         * Ignores every reported consumer, for callers that need no tracking.
         */
        public static final IProxyRecordedQueueBehavior.IConsumerCollector NO_COLLECTOR = new IConsumerCollector() {
            
            @Override
            public void hasCreatedConsumer(IConsumer consumer) {
                // nothing to do
            }
        };
        
        /**
         * Call to indicate if a behaviors has created a consumer.
         * 
         * @param consumer the consumer that has been created.
         */
        public void hasCreatedConsumer(IConsumer consumer); 
    
    }

    public RmqMessage alterMessageOnReception(RmqMessage target);

    /**
     * The checked EventMonitorException lets a failing action propagate to the caller.
     */
    public void executePrePostAction(RmqMessage target, IConsumerCollector collector, ITemporaryObjectsCollector tempObjectsCollector, Set<String> replyQs) throws EventMonitorException;

    public void postMessageToOriginalTarget(String suffix, RmqMessage target);

    public void executePostReceptionAction();

    public boolean attemptTransfertFromEnvelope();

    public boolean removeSuffixFromRoutingKeys();

    
    /**
     * Pass-through behavior: the message is returned as received, every action is empty and both
     * flags are false.
     */
    public static final IProxyRecordedQueueBehavior NO_ACTIONS = new IProxyRecordedQueueBehavior() {
        @Override
        public RmqMessage alterMessageOnReception(RmqMessage target) {
            return target;
        }

        @Override
        public void executePrePostAction(RmqMessage target, IProxyRecordedQueueBehavior.IConsumerCollector collector, ITemporaryObjectsCollector tempObjectsCollector, Set<String> replyQs) throws EventMonitorException {
            // nothing to do
        }

        @Override
        public void postMessageToOriginalTarget(String queueName, RmqMessage target) {
            // nothing to do
        }

        @Override
        public void executePostReceptionAction() {
            // nothing to do
        }

        @Override
        public boolean attemptTransfertFromEnvelope() {
            return false;
        }

        @Override
        public boolean removeSuffixFromRoutingKeys() {
            return false;
        }
    };

}
