/*
 * Holds the session settings tab: a session name field and three independent check boxes, laid out
 * in one panel that the transport editor adds as a tab. saveState and restoreState read and write
 * four session keys in the Config the caller passes, without clearing it, so they can share that
 * Config with other panels. setEnabled and setListeners apply to the same four controls, reporting
 * edits through the host's ListenerFactory.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.config.Config;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This session panel wraps the session related configuration.
 *
 */
@SuppressWarnings("serial")
public final class SAGUMTransportSessionConfigPanel {
	/**
	 * Root panel returned by getEditorComponent; the owning editor places it in its tab pane.
	 */
	private final JPanel component;

	private final ScrollingTagAwareTextField sessionName;
	/**
	 * These check boxes are not grouped, so any combination of the three may be selected and
	 * saved.
	 */
	private final JCheckBox followMasterRadioButton;
	private final JCheckBox unthrottledConnectionRadioButton;
	private final JCheckBox daemonsConnectionRadioButton;

	public SAGUMTransportSessionConfigPanel(final TagSupport tagSupport) {
		this.sessionName = tagSupport.createTagAwareTextField();
		this.followMasterRadioButton = new JCheckBox(GHMessages.SAGUMTransportSessionConfigPane_followMaster);
		this.unthrottledConnectionRadioButton = new JCheckBox(GHMessages.SAGUMTransportSessionConfigPane_unthrottledConnection);
		this.daemonsConnectionRadioButton = new JCheckBox(GHMessages.SAGUMTransportSessionConfigPane_daemonsConnection);

		JPanel sessionInfoPanel = new JPanel(new TableLayout(new double[][] { {
		// Columns
				TableLayout.PREFERRED, // label
				5,
				TableLayout.FILL // Field
		}, {
		// Rows
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED }  }));

		sessionInfoPanel.add(new JLabel(GHMessages.SAGUMTransportSessionConfigPane_sessionName), "0,0");
		sessionInfoPanel.add(this.sessionName, "2,0");

		JPanel tlsInfoPanel = new JPanel(new TableLayout(new double[][] { {
			// Columns
				TableLayout.PREFERRED
				},
			{
			// Rows
				TableLayout.PREFERRED
			} }));



		JPanel sessionBooleanPanel = new JPanel(new TableLayout(new double[][] { {
		// Columns
				TableLayout.PREFERRED
				},
		{
			// Rows
				TableLayout.PREFERRED,
				TableLayout.PREFERRED,
				TableLayout.PREFERRED
		} }));


		sessionBooleanPanel.add(this.followMasterRadioButton, "0,0");
		sessionBooleanPanel.add(this.unthrottledConnectionRadioButton, "0,1");
		sessionBooleanPanel.add(this.daemonsConnectionRadioButton, "0,2");
		sessionBooleanPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.SAGUMTransportSessionConfigPane_sessionInformation));

		final double[][] mainLayout = new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED, // session info panel
				15, // vertical padding
				TableLayout.PREFERRED, // SSL info panel
				15, // vertical padding
				TableLayout.PREFERRED, // session options panel
		} };

		this.component = new JPanel();
		this.component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.component.setLayout(new TableLayout(mainLayout));
		this.component.add(sessionInfoPanel, "0,0");
		this.component.add(tlsInfoPanel, "0,2");
		this.component.add(sessionBooleanPanel, "0,4");
	}


	public void saveState(final Config config) {
		// Only adds or overwrites these four keys; the caller decides whether the Config was
		// cleared beforehand, as the transport panel does before calling this.
		config.set("SessionName", this.sessionName.getText());
		config.set("SessionFollowTheMaster", this.followMasterRadioButton.isSelected());
		config.set("SessionUnthrottledConnection", this.unthrottledConnectionRadioButton.isSelected());
		config.set("SessionDaemonsConnection", this.daemonsConnectionRadioButton.isSelected());
	}

	public void restoreState(final Config config) {
		// Defaults for an empty Config: blank session name, follow-master checked, unthrottled and
		// daemons unchecked.
		this.sessionName.setText(config.getString("SessionName", ""));
		this.followMasterRadioButton.setSelected(config.getBoolean("SessionFollowTheMaster", true));
		this.unthrottledConnectionRadioButton.setSelected(config.getBoolean("SessionUnthrottledConnection", false));
		this.daemonsConnectionRadioButton.setSelected(config.getBoolean("SessionDaemonsConnection", false));
	}

	public JComponent getEditorComponent() {
		return this.component;
	}

	/**
	 * Enables or disables only this panel's four controls; the root panel itself keeps its state.
	 */
	public void setEnabled(final boolean enable) {
		this.sessionName.setEnabled(enable);
		this.followMasterRadioButton.setEnabled(enable);
		this.unthrottledConnectionRadioButton.setEnabled(enable);
		this.daemonsConnectionRadioButton.setEnabled(enable);
	}

	public void setListeners(final ListenerFactory factory) {
		// Text edits go through a document listener, while check box toggles go through action
		// listeners, each created separately by the factory so every change is reported to the
		// host.
		this.sessionName.getDocument().addDocumentListener(factory.createDocumentListener());

		this.followMasterRadioButton.addActionListener(factory.createActionListener());
		this.unthrottledConnectionRadioButton.addActionListener(factory.createActionListener());
		this.daemonsConnectionRadioButton.addActionListener(factory.createActionListener());
	}

}
