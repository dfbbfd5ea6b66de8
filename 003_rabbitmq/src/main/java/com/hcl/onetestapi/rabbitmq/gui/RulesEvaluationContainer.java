/*
 * Collects validation rules and, for a given exchange, exchange type and routing key, returns the
 * rules whose publish check fails.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import java.util.ArrayList;
import java.util.List;

final class RulesEvaluationContainer {

    private final List<IValidationRule> rules = new ArrayList<IValidationRule>();
    
    public RulesEvaluationContainer() {
    }

    public void addValidationRule(IValidationRule rule) {
        this.rules.add(rule);
    }

    /**
     * Returns a new list in the order the rules were added. It is empty when no rule fails or when
     * no rules were added.
     */
    public List<IValidationRule> getPublishRulesWithIssue(String exchange, String exchangeType, String routingKey) {
        List<IValidationRule> returnedRules = new ArrayList<IValidationRule>();
        for (IValidationRule rule : this.rules) {
            if (!rule.isPublishConfigurationValid(exchange, exchangeType, routingKey)) {
                returnedRules.add(rule);
            }
        }
        
        return returnedRules;
    }
    
}
