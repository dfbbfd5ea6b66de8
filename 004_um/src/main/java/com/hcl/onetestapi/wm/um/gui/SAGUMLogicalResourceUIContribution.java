/*
 * Adds a Recording Studio tab to the resource viewer for components whose type id is
 * "sagum_transport", and contributes no menus. Each time a viewer asks for the page, the page
 * factory creates a RecordingStudioPage backed by a new SAGUMRecordingStudioPageContribution.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.eclipse.ui.IWorkbenchWindow;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.architectureschool.ui.contribution.LogicalResourceUIContribution;
import com.ghc.ghTester.gui.resourceviewer.AbstractPageProviderFactory;
import com.ghc.ghTester.gui.resourceviewer.AbstractResourceViewer;
import com.ghc.ghTester.gui.resourceviewer.PageProvider;
import com.ghc.ghTester.gui.resourceviewer.PageProviderFactory;
import com.ghc.ghTester.gui.workspace.GHTesterWorkspace;
import com.ghc.ghTester.recordingstudio.providers.RecordingStudioPage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

public final class SAGUMLogicalResourceUIContribution implements
        LogicalResourceUIContribution {

    /**
     * The set is unmodifiable after class initialization, so any further type ids must be added in
     * the static block.
     */
    private static final Set<String> s_contributesTo;
    static {
        s_contributesTo = Collections.unmodifiableSet(new HashSet<>(Arrays
                .asList( "sagum_transport")));
    }

    @Override
    public boolean willContributeTo( String typeId ) {
        return s_contributesTo.contains( typeId );
    }
    
    @Override
    public boolean willContributePageProviderFactory() {
        return true;
    }
    
	@Override
	public PageProviderFactory getPageProviderFactory() {
		return new AbstractPageProviderFactory( RecordingStudioPage.TAB_NAME ) {
			
			@Override
			public PageProvider newInstance( AbstractResourceViewer<?> resourceViewer ) {
				// The cast requires the viewer to be an InfrastructureComponentEditor; any other
				// viewer type throws ClassCastException here.
				return new RecordingStudioPage(
						new SAGUMRecordingStudioPageContribution(),
						(InfrastructureComponentEditor)resourceViewer);
			}
		};
	}
    
    @Override
    public boolean willContributeMenus() { 
        return false;
    }

    /**
     * With no menus contributed, this returns null rather than an empty array.
     */
    @Override
    public JMenuItem[] getMenus( IWorkbenchWindow window, 
    		GHTesterWorkspace workspace ) {
        return null;
    }
}
