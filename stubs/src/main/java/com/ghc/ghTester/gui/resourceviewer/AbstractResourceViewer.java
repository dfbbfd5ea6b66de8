// Stand-in for the host program's API (com.ghc.*): the viewer of one resource.
package com.ghc.ghTester.gui.resourceviewer;

public abstract class AbstractResourceViewer<T> {
    private final T resource;

    protected AbstractResourceViewer(T resource) {
        this.resource = resource;
    }

    public T getResource() {
        return resource;
    }
}
