package com.hcl.onetestapi.wm.um.utils;

import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.ghTester.gui.EditableResource;
import com.ghc.ghTester.gui.TransportDefinition;
import com.ghc.ghTester.network.model.EditableResourcePhysicalHostTranslator;

/**
 * {@link SAGUMTransportPhysicalHostTranslator} resolves the host of a
 * SAG UM transport resource from its saved transport state.
 *
 */
public class SAGUMTransportPhysicalHostTranslator implements EditableResourcePhysicalHostTranslator {

    /**
     * The resource must be a TransportDefinition. Its state is saved into a fresh config only to
     * read the host back.
     */
    @Override
	public String getHost(final EditableResource editableResource) {

		final Config config = new SimpleXMLConfig();
		((TransportDefinition) editableResource).saveTransportState(config);

		return config.getString("Host");
	}


}
