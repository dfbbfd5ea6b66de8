// Stand-in for the host program's API (com.ghc.*): one page of a resource viewer.
package com.ghc.ghTester.gui.resourceviewer;

import java.awt.Component;

public interface PageProvider {
    String getTitle();

    Component getComponent();

    void applyChanges();
}
