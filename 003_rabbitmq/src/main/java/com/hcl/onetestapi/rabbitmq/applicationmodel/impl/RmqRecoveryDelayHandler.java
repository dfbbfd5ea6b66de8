package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.rabbitmq.client.RecoveryDelayHandler;

final class RmqRecoveryDelayHandler implements RecoveryDelayHandler {

    /**
     * Read once when the class is loaded, so options changed later have no effect here.
     */
    private static final long delay = RmqOptions.getInstance().getIntNetworkRecoveryHandler();

    @Override
    public long getDelay(int recoveryAttempts) {
    	
    	//The same configured delay is used for every recovery attempt
        return delay;
    }
}
