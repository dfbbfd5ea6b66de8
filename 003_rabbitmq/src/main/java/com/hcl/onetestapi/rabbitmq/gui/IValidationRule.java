/*
 * Declares a publish check over exchange name, routing key and exchange type, and reports which of
 * those three a rule affects.
 */
package com.hcl.onetestapi.rabbitmq.gui;

interface IValidationRule {

	
	boolean isPublishConfigurationValid( final String exchangeName,
                                         final String routingKey, 
                                         final String exchangeType );
	
	boolean impactOnExchange();
	
	boolean impactOnRoutingKey(); 
	
	boolean impactOnExchangeType(); 
}
