/*
 * Finds a transport resource's host by saving the transport's state into a fresh XML config and
 * reading back its Host entry.
 */
package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.ghTester.gui.EditableResource;
import com.ghc.ghTester.gui.TransportDefinition;
import com.ghc.ghTester.network.model.EditableResourcePhysicalHostTranslator;

public class RmqTransportPhysicalHostTranslator implements EditableResourcePhysicalHostTranslator
{

	@Override
	public String getHost(EditableResource editableResource)
	{
		// The cast requires a TransportDefinition; any other EditableResource throws
		// ClassCastException.
		Config config = new SimpleXMLConfig();
        ((TransportDefinition)editableResource).saveTransportState(config);

        return config.getString("Host"); // Name of property in the saved transport state holding the Host field
	}

}
