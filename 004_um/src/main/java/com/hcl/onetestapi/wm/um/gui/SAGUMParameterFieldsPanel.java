/*
 * Edits four event parameters (a tag, a time-to-live, an event id and a persistent flag) and
 * copies them to and from a message or a config. Every value goes through the base class helpers
 * under the group key SagumEventParametersPath, stored under the names Tag, TTL, Id and
 * Persistant. The three text fields are stored as strings and the check box as a Boolean. When
 * nothing is stored, reads fill the text fields with an empty string and the check box with
 * SAGUMConstants.DEFAULT_PERSISTANT.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.wm.um.SAGUMConstants;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Collect the event parameters of the SAGUM message.
 * 
 */
public final class SAGUMParameterFieldsPanel extends SAGUMPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final ScrollingTagAwareTextField tagField;
	private final ScrollingTagAwareTextField ttlField;
	private final ScrollingTagAwareTextField eventIdField;
	private final JCheckBox persistantField;

	public SAGUMParameterFieldsPanel(final TagSupport tagSupport) {
		tagField = tagSupport.createTagAwareTextField();
		// TTL and event id use integer fields from the tag support, but their text is still stored
		// as strings.
		ttlField = tagSupport.createTagAwareIntegerTextField();
		eventIdField = tagSupport.createTagAwareIntegerTextField();
		persistantField = new JCheckBox(GHMessages.SAGUMParameterFieldsPanel_PersistantLabel);

		// Outer layout is one full-width column. Row 0 holds the field grid, then a 5-pixel gap,
		// then row 2 holds the persistent check box.
		final double[][] size = {
				{ TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED },
		};
		setLayout(new TableLayout(size));

		// Inner grid columns: label, 5-pixel gap, field, 15-pixel gap, label, 5-pixel gap, field.
		// Rows are preferred height with 5-pixel gaps. Tag and event id share row 0, and TTL sits
		// in row 2.
		final double[][] sz = {
				{ TableLayout.PREFERRED, 5, TableLayout.FILL, 15, TableLayout.PREFERRED, 5, TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED }
		};

		final JPanel mainPanel = new JPanel(new TableLayout(sz));
		// TableLayout constraints read as "column,row", so "0,0" is the top-left cell.
		add(mainPanel, "0,0");

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(new NonFocusableLabel(GHMessages.SAGUMParameterFieldsPanel_TagLabel), "0,0");
		mainPanel.add(tagField, "2,0");
		mainPanel.add(new NonFocusableLabel(GHMessages.SAGUMParameterFieldsPanel_EventIdLabel), "4,0");
		mainPanel.add(eventIdField, "6,0");

		mainPanel.add(new NonFocusableLabel(GHMessages.SAGUMParameterFieldsPanel_TtlLabel), "0,2");
		mainPanel.add(ttlField, "2,2");

		add(persistantField, "0,2");
	}

	@Override
	public void setListeners(final ListenerFactory factory) {
		// Each text field gets its own document listener from the factory so that typing in any of
		// them is reported. The check box reports through a change listener.
		tagField.getDocument().addDocumentListener(factory.createDocumentListener());
		ttlField.getDocument().addDocumentListener(factory.createDocumentListener());
		eventIdField.getDocument().addDocumentListener(factory.createDocumentListener());
		persistantField.addChangeListener(factory.createChangeListener());
	}

	@Override
	public void getMessage(final Message message) {
		setMessageParameterValue(message, "Tag", tagField.getText()); //$NON-NLS-1$
		setMessageParameterValue(message, "TTL", ttlField.getText()); //$NON-NLS-1$
		setMessageParameterValue(message, "Id", eventIdField.getText()); //$NON-NLS-1$
		// The flag is boxed so that the Boolean overload stores a Boolean-typed field rather than
		// the text true or false.
		setMessageParameterValue(message, "Persistant", Boolean.valueOf(persistantField.isSelected())); //$NON-NLS-1$
	}

	@Override
	public void setMessage(final Message message) {
		tagField.setText(getMessageParameterValue(message, "Tag", "")); //$NON-NLS-1$ //$NON-NLS-2$
		ttlField.setText(getMessageParameterValue(message, "TTL", "")); //$NON-NLS-1$ //$NON-NLS-2$
		eventIdField.setText(getMessageParameterValue(message, "Id", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// A message without a Persistant Boolean, including one holding it as text, selects
		// DEFAULT_PERSISTANT.
		persistantField.setSelected(getMessageParameterValue(message, "Persistant", Boolean.valueOf(SAGUMConstants.DEFAULT_PERSISTANT))); //$NON-NLS-1$
	}

	@Override
	public void saveState(final Config config) {
		setConfigParameterValue(config, "Tag", tagField.getText()); //$NON-NLS-1$
		setConfigParameterValue(config, "TTL", ttlField.getText()); //$NON-NLS-1$
		setConfigParameterValue(config, "Id", eventIdField.getText()); //$NON-NLS-1$
		setConfigParameterValue(config, "Persistant", Boolean.valueOf(persistantField.isSelected())); //$NON-NLS-1$
	}

	@Override
	public void restoreState(final Config config) {
		tagField.setText(getConfigParameterValue(config, "Tag", "")); //$NON-NLS-1$ //$NON-NLS-2$
		ttlField.setText(getConfigParameterValue(config, "TTL", "")); //$NON-NLS-1$ //$NON-NLS-2$
		eventIdField.setText(getConfigParameterValue(config, "Id", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// A config with no parameter group, or no Persistant entry in it, selects
		// DEFAULT_PERSISTANT.
		persistantField.setSelected(getConfigParameterValue(config, "Persistant", Boolean.valueOf(SAGUMConstants.DEFAULT_PERSISTANT))); //$NON-NLS-1$
	}

	/**
	 * Hook for refreshing the GUI controls; currently does nothing.
	 */
	private void refreshPanel() {
	}

	/**
	 * Runs the refresh hook. The messaging panel calls this with a null event, which is ignored.
	 */
	public void actionPerformed(final ActionEvent e) {
		refreshPanel();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		tagField.setEnabled(enabled);
		ttlField.setEnabled(enabled);
		eventIdField.setEnabled(enabled);
		persistantField.setEnabled(enabled);
	}

	/**
	 * Group key under which all four parameters sit in both messages and configs. For example, the
	 * TTL text becomes the child TTL of the message field SagumEventParametersPath.
	 */
	private static final String SAGUMProperty = "SagumEventParametersPath"; //$NON-NLS-1$

	/**
	 * These public wrappers bind the base class helpers to this panel's group key, so other code
	 * can read or write a single parameter without needing a panel instance.
	 */
	public static Boolean getMessageParameterValue(final Message message, final String name, final Boolean defaultValue) {
		return getMessageValue(SAGUMProperty, message, name, defaultValue);
	}

	public static void setMessageParameterValue(final Message message, final String name, final Boolean value) {
		setMessageValue(SAGUMProperty, message, name, value);
	}

	public static Boolean getConfigParameterValue(final Config config, final String name, final Boolean defaultValue) {
		return getConfigValue(SAGUMProperty, config, name, defaultValue);
	}

	public static void setConfigParameterValue(final Config config, final String name, final Boolean value) {
		setConfigValue(SAGUMProperty, config, name, value);
	}

	public static String getMessageParameterValue(final Message message, final String name, final String defaultValue) {
		return getMessageValue(SAGUMProperty, message, name, defaultValue);
	}

	public static void setMessageParameterValue(final Message message, final String name, final String value) {
		setMessageValue(SAGUMProperty, message, name, value);
	}

	public static String getConfigParameterValue(final Config config, final String name, final String defaultValue) {
		return getConfigValue(SAGUMProperty, config, name, defaultValue);
	}

	public static void setConfigParameterValue(final Config config, final String name,
			final String value) {
		setConfigValue(SAGUMProperty, config, name, value);
	}
}
