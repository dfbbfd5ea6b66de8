/*
 * Builds a one-cell panel holding the stubbing-mode label inside an 8-pixel empty border. The
 * enable, restore, save and listener methods accept their arguments and do nothing, so the panel
 * never reads or writes config and never reports changes.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Config panel that only shows the stubbing mode label and holds no state.
 */
public final class SAGUMStubbingConfigPanel  {

	/**
	 * A single preferred-size cell at "0,0" holds the label.
	 */
	private final JPanel component = new JPanel(new TableLayout(new double[][]
	           { { TableLayout.PREFERRED },
			     { TableLayout.PREFERRED }}));

	public SAGUMStubbingConfigPanel(final TagSupport tagSupport) {
		super();

		component.add(
				new NonFocusableLabel(GHMessages.SAGUMTransportConfigPane_stubbingMode),
				"0,0");
		component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public JPanel getComponent() {
		return component;
	}

    /**
     * These bodies are empty, so callers can treat this panel like the other config panels while
     * nothing changes.
     */
    public void setEnabled(final boolean enable) {
    }

    public void restoreState(final Config config) {
    }

	public void saveState(final Config config) {
	}

	public void setListeners(final ListenerFactory factory) {
	}


}
