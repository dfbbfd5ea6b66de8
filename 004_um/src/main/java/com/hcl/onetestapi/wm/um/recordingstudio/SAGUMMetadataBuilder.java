/*
 * Fills in the endpoint of a recorded operation from a captured message node. The node's transport
 * becomes both a dependency and the operation's transport, a fixed UM formatter is chosen, and the
 * node itself becomes the header.
 */
package com.hcl.onetestapi.wm.um.recordingstudio;

import com.ghc.a3.a3utils.A3MsgNode;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.MessagingOperationDefinition;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.OperationMetadataBuilder;

/**
 * Build metadata for an operation
 *
 */
final class SAGUMMetadataBuilder implements OperationMetadataBuilder {

	@Override
	public void build(MessagingOperationDefinition operation, A3MsgNode a3Node,
			MEPProperties.EndpointSetter endpointSetter) {

		// A null transport ID is kept out of the dependency list, yet it is still passed to the
		// setter below.
		if (a3Node.getTransportID() != null) {
			operation.getDependencies().mutable().add(a3Node.getTransportID());
		}

		// assign the transport
		endpointSetter.setTransportID(a3Node.getTransportID());

		// assign a formatter...
		endpointSetter.setFormatterID("sagum_formatter");

		endpointSetter.setDynamicFormatterID(null);

		// assign the header
		endpointSetter.setHeader(a3Node);
	}
}
