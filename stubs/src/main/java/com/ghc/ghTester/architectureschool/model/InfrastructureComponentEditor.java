// Stand-in for the host program's API (com.ghc.*): the viewer of an infrastructure component.
package com.ghc.ghTester.architectureschool.model;

import com.ghc.ghTester.gui.resourceviewer.AbstractResourceViewer;

public class InfrastructureComponentEditor extends AbstractResourceViewer<InfrastructureComponentDefinition> {
    public InfrastructureComponentEditor(InfrastructureComponentDefinition resource) {
        super(resource);
    }
}
