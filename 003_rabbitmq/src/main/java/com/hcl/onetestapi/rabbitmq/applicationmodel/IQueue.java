/*
 * Names a queue; a non-empty dynamic exchange makes consumers bind it there with the dynamic
 * routing key and parameters.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

import java.util.Map;

public interface IQueue extends IQueueCreationInformation {
    
    static final String HeaderBindingSeparator = ";";
    static final String HeaderValueSeparator = "=";

    String getName();

    Map<String, Object> getParameters();
    
    String getDynamicBindingRoutingKey();
    
    String getDynamicExchange();
    
}
