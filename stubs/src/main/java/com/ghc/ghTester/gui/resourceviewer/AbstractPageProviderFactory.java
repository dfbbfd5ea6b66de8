// Stand-in for the host program's API (com.ghc.*): base of a page factory.
package com.ghc.ghTester.gui.resourceviewer;

public abstract class AbstractPageProviderFactory implements PageProviderFactory {
    protected AbstractPageProviderFactory(String name) {
    }
}
