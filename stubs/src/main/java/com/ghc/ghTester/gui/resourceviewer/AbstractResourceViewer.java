// Stand-in for the host program's API (com.ghc.*): the viewer of one resource.
package com.ghc.ghTester.gui.resourceviewer;

public abstract class AbstractResourceViewer<T> {
    protected AbstractResourceViewer(T resource) {
    }
}
