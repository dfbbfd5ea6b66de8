// Stand-in for the host program's API (com.ghc.*): base of a page factory: the page name.
package com.ghc.ghTester.gui.resourceviewer;

public abstract class AbstractPageProviderFactory implements PageProviderFactory {
    private final String name;

    protected AbstractPageProviderFactory(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
