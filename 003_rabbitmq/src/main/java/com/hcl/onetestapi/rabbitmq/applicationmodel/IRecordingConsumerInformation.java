/*
 * Adds a forwarding queue and a queue suffix to consumer information.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

public interface IRecordingConsumerInformation extends IConsumerInformation {
    
    IQueue getQueueToForward();
    
    String getQueueSuffix();

}
