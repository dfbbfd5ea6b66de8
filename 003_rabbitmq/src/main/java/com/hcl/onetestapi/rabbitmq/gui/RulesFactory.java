/*
 * Chooses validation rules by the runtime type of the target panel: one rule for a recording panel
 * and two for a publish fields panel.
 */
package com.hcl.onetestapi.rabbitmq.gui;

final class RulesFactory {

    /**
     * Any other target, including null, gets an empty container whose checks never report an
     * issue.
     */
    public static RulesEvaluationContainer createValidationRule(Object target) {
        RulesEvaluationContainer container = new RulesEvaluationContainer();
        
        if (target instanceof RmqRecordingConfigPanel) {
            container.addValidationRule(new ValidateRecordingExchangeAndRoutingKey());
        } else if (target instanceof RmqPublishFieldsPanel) {
            container.addValidationRule(new ValidateEmptyExchangeForDirectType());
            container.addValidationRule(new ValidatePublishRoutingKey());
        }
        
        return container;
    }
    
}
