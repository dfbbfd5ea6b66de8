/*
 * Copies a recorded message's transport ID into the operation's dependencies and its endpoint,
 * then sets a fixed formatter ID, clears the dynamic formatter and uses the message itself as the
 * endpoint header.
 */
package com.hcl.onetestapi.rabbitmq.recordingstudio;

import com.ghc.a3.a3utils.A3MsgNode;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.MessagingOperationDefinition;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.OperationMetadataBuilder;

/**
 * Metadata builder for recorded RabbitMQ messages.
 *
 */
final class RmqMetadataBuilder implements OperationMetadataBuilder {

    @Override
    public void build(MessagingOperationDefinition operation, A3MsgNode message, MEPProperties.EndpointSetter endpoint) {

        // A null transport ID is kept out of the dependency list, yet it is still set on the
        // endpoint below.
        if (message.getTransportID() != null) {
            operation.getDependencies().mutable().add(message.getTransportID());
        }
        endpoint.setTransportID(message.getTransportID());
        endpoint.setFormatterID("rabbitmq_formatter");
        endpoint.setDynamicFormatterID(null);
        endpoint.setHeader(message);
    }

}
