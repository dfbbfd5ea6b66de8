/*
 * Plugs the RabbitMQ transport into the workbench's logical resource UI. It claims only the
 * rabbitmq_transport type id, adds no menus, and provides a page factory that builds a recording
 * studio page for the resource editor.
 */
package com.hcl.onetestapi.rabbitmq.gui;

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

import javax.swing.JMenuItem;

public final class RmqLogicalResourceUIContribution implements LogicalResourceUIContribution {

	@Override
	public boolean willContributeTo(String typeId) {
		// An exact, case-sensitive match against the single id; a new one-element set is built on
		// every call.
		return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{"rabbitmq_transport"}))).contains( typeId );
	}

	@Override
	public JMenuItem[] getMenus(IWorkbenchWindow frame, GHTesterWorkspace model) {
	    // Matches willContributeMenus returning false: no menu items are supplied.
	    return null;
	}

	@Override
	public boolean willContributeMenus() {
		
		return false;
	}

	@Override
	public boolean willContributePageProviderFactory() {
		return true;
	}

	@Override
	public PageProviderFactory getPageProviderFactory() {
		return new AbstractPageProviderFactory (RecordingStudioPage.TAB_NAME){

			@Override
			public PageProvider newInstance(
					AbstractResourceViewer<?> viewer) {
				// The viewer must be an InfrastructureComponentEditor; any other viewer type fails
				// the cast with a ClassCastException. Each page gets its own new contribution
				// object.
				return new RecordingStudioPage( new RmqRecordingStudioPageContribution(), 
						                        (InfrastructureComponentEditor) viewer);
			}};
	}
}
