// Stand-in for the host program's API (com.ghc.*): adds menus and pages to a kind of logical resource.
package com.ghc.ghTester.architectureschool.ui.contribution;

import com.ghc.eclipse.ui.IWorkbenchWindow;
import com.ghc.ghTester.gui.resourceviewer.PageProviderFactory;
import com.ghc.ghTester.gui.workspace.GHTesterWorkspace;

import javax.swing.JMenuItem;

public interface LogicalResourceUIContribution {
    Class<LogicalResourceUIContribution> EXTENSION_POINT_ID = LogicalResourceUIContribution.class;

    boolean willContributeTo(String resourceType);

    boolean willContributeMenus();

    JMenuItem[] getMenus(IWorkbenchWindow window, GHTesterWorkspace workspace);

    boolean willContributePageProviderFactory();

    PageProviderFactory getPageProviderFactory();
}
