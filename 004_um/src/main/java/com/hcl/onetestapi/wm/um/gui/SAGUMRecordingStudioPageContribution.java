/*
 * Supplies the recording studio page for this transport as a single panel that has no child
 * components. getComponent returns the same panel instance for every call, and applyChanges does
 * nothing, so this page keeps no state to save.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.recordingstudio.providers.RecordingStudioPageContibution;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Recording studio page contribution for UM; contributes an empty panel.
 */
public final class SAGUMRecordingStudioPageContribution implements RecordingStudioPageContibution {

	/**
	 * Declares one fill column and two preferred rows separated by a 5-pixel gap.
	 */
	private final JPanel component = new JPanel(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED , 5 , TableLayout.PREFERRED }}));
	
	/**
	 * {@inheritDoc}
	 * @see com.ghc.ghTester.recordingstudio.providers.RecordingStudioPageContibution#getComponent(com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor)
	 */
	@Override
	public Component getComponent(InfrastructureComponentEditor editor) {
		// The editor argument is not read.
		return component;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ghc.ghTester.recordingstudio.providers.RecordingStudioPageContibution#applyChanges()
	 */
	@Override
	public void applyChanges() {
		// nothing to apply
	}

}
