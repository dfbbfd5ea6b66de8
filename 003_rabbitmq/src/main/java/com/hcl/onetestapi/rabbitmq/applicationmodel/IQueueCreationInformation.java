/*
 * Holds queue declaration flags; a one-shot temporary queue instead gets a broker-generated name.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel;

public interface IQueueCreationInformation {
    
    boolean isTemporaryForOneShotExchange();
    
    boolean isDurable();
    
    boolean isAutoDelete();
    
    boolean isExclusiv();
    
    boolean isPassivDeclaration();
    
    boolean isNoDecl();
    
    
}
