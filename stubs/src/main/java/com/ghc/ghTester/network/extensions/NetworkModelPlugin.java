// Stand-in for the host program's API (com.ghc.*): places a kind of resource in the network view.
package com.ghc.ghTester.network.extensions;

import com.ghc.ghTester.network.model.EditableResourcePhysicalHostTranslator;

public class NetworkModelPlugin {
    public static final Class<NetworkModelPlugin> EXTENSION_POINT_ID = NetworkModelPlugin.class;

    private final String type;
    private final EditableResourcePhysicalHostTranslator translator;

    public NetworkModelPlugin(String type, EditableResourcePhysicalHostTranslator translator) {
        this.type = type;
        this.translator = translator;
    }

    public String getType() {
        return type;
    }

    public EditableResourcePhysicalHostTranslator getTranslator() {
        return translator;
    }
}
