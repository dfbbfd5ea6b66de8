// Stand-in for the host program's API (com.ghc.*): tells on which host a resource is.
package com.ghc.ghTester.network.model;

import com.ghc.ghTester.gui.EditableResource;

public interface EditableResourcePhysicalHostTranslator {
    String getHost(EditableResource resource);
}
