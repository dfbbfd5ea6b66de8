// Stand-in for the host program's API (com.ghc.*): makes a page for a viewer.
package com.ghc.ghTester.gui.resourceviewer;

public interface PageProviderFactory {
    PageProvider newInstance(AbstractResourceViewer<?> viewer);
}
