/*
 * Builds the Swing form for recording settings: target name, target type, suffix, subject name
 * with a "generate" checkbox, and a compression flag with packet size. Widget values are copied to
 * and from a Message (getMessage/setMessage) or a Config (saveState/restoreState) under the same
 * key names, all under the "SagumRecordingPath" path. After loading, refreshPanel works out which
 * dependent fields are enabled and which get error borders. setListeners must be called to attach
 * both the factory's listeners and the internal rule listeners. Those rules depend on whether the
 * selected type is "DataGroup" and on the two checkboxes.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.swing.DocumentAdapter;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.StringUtils;
import com.ghc.utils.genericGUI.GeneralGUIUtils;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.wm.um.SAGUMConstants;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The config state panel for UM recording
 * <p>
 *
 */
public final class SAGUMRecordingConfigPanel extends SAGUMPanel implements ActionListener {

	private static final long serialVersionUID = 27091999L;
	/**
	 * One fill column and five preferred rows with 5-pixel gaps between them; rows 0, 2, 4, 6 and
	 * 8 hold the name/type/suffix panel, the generate checkbox, the subject panel, the compression
	 * checkbox and the compression size panel.
	 */
	private final JPanel component = new JPanel(new TableLayout(new double[][] { { TableLayout.FILL },
			{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5,
					TableLayout.PREFERRED } }));

	private final ScrollingTagAwareTextField recordingExchangeField;
	private final JComboBox<String> recordingExchangeTypeCombo;
	private final ScrollingTagAwareTextField recordingSuffixField;
	private final JCheckBox generateSubjectCheckBox;
	private final ScrollingTagAwareTextField subjectNameField;
	private final JCheckBox compressionField;
	private final ScrollingTagAwareTextField compressionSize;

	/**
	 * Fields are created through tagSupport so they accept tags; no listeners are attached here,
	 * so until setListeners runs, edits neither notify the owner nor update enablement and
	 * borders.
	 */
	public SAGUMRecordingConfigPanel(TagSupport tagSupport) {
		recordingExchangeField = tagSupport.createTagAwareTextField();
		recordingExchangeField.setToolTipText(GHMessages.SAGUMPublishPane_TargetNameToolTip);

		recordingExchangeTypeCombo = new JComboBox<>(SAGUMConstants.TARGET_TYPES);
		recordingExchangeTypeCombo.setToolTipText(GHMessages.SAGUMPublishPane_TargetTypeToolTip);

		recordingSuffixField = tagSupport.createTagAwareTextField();
		recordingSuffixField.setToolTipText(GHMessages.SAGUMRecordingPane_SuffixToolTip);

		generateSubjectCheckBox = new JCheckBox(GHMessages.SAGUMPublishPane_GenerateSubjectName);
		generateSubjectCheckBox.setToolTipText(GHMessages.SAGUMPublishPane_GenerateSubjectNameToolTip);

		subjectNameField = tagSupport.createTagAwareTextField();
		subjectNameField.setToolTipText(GHMessages.SAGUMPublishPane_PublisherNameToolTip);

		// Created as an integer field, but its value is stored and loaded as plain text.
		compressionSize = tagSupport.createTagAwareIntegerTextField();
		compressionSize.setToolTipText(GHMessages.SAGUMPublishPane_CompressPacketSizeToolTip);

		compressionField = new JCheckBox(GHMessages.SAGUMPublishPane_Compress);
		compressionField.setToolTipText(GHMessages.SAGUMPublishPane_CompressToolTip);
		// //////////////////////////////////////////////////////////////////////
		// build the panel
		JPanel firstPanel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		// Each sub-panel uses a label column, a 5-pixel gap and a filling editor column, so labels
		// go in column 0 and editors in column 2.
		component.add(firstPanel, "0,0");
		firstPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_TargetName), "0,0");
		firstPanel.add(recordingExchangeField, "2,0");

		firstPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_TargetType), "0,2");
		// Wrapping the combo in its own preferred-size panel keeps it at its natural width instead
		// of stretching across the fill column.
		JPanel comboPanel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED },
				{ TableLayout.PREFERRED } }));
		comboPanel.add(recordingExchangeTypeCombo, "0,0");
		firstPanel.add(comboPanel, "2,2");

		firstPanel.add(new NonFocusableLabel(GHMessages.SAGUMRecordingPane_Label), "0,4");
		firstPanel.add(recordingSuffixField, "2,4");

		component.add(generateSubjectCheckBox, "0,2");

		JPanel lastPanel = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		component.add(lastPanel, "0,4");
		lastPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_PublisherName), "0,0");
		lastPanel.add(subjectNameField, "2,0");

		component.add(compressionField, "0,6");
		JPanel compressionPanel = new JPanel(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, 5, TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		component.add(compressionPanel, "0,8");

		compressionPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_CompressPacketSize), "0,0");
		compressionPanel.add(compressionSize, "2,0");

		// Adds an 8-pixel empty margin on all sides of the form.
		component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public JPanel getComponent() {
		return component;
	}

	/**
	 * Gives every editor a listener from the factory so the owner hears about edits, and also adds
	 * the enable/border rules. Calling this twice registers every listener twice.
	 */
	@Override
	public void setListeners(ListenerFactory factory) {
		recordingExchangeField.getDocument().addDocumentListener(factory.createDocumentListener());
		recordingExchangeTypeCombo.addItemListener(factory.createItemListener());
		recordingSuffixField.getDocument().addDocumentListener(factory.createDocumentListener());
		subjectNameField.getDocument().addDocumentListener(factory.createDocumentListener());
		generateSubjectCheckBox.addChangeListener(factory.createChangeListener());
		setupRulesListener();

		compressionField.addChangeListener(factory.createChangeListener());
		compressionSize.getDocument().addDocumentListener(factory.createDocumentListener());
	}

	/*
	 * Enable disable the components according to the selections
	 */
	private void setupRulesListener() {
		recordingExchangeField.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		// A combo selection change delivers both a deselect and a select event, so this runs
		// twice; the rules read only the current state, so the second run gives the same result.
		recordingExchangeTypeCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent arg0) {
				adjustLinkedBordersAccordingToContent();
				adjustPublisherState(recordingExchangeTypeCombo.isEnabled());
				adjustCompressionState(recordingExchangeTypeCombo.isEnabled());

			}
		});

		recordingSuffixField.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		subjectNameField.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		generateSubjectCheckBox.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				adjustLinkedBordersAccordingToContent();
				adjustPublisherState(recordingExchangeTypeCombo.isEnabled());

			}
		});

		compressionField.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent arg0) {
				adjustCompressionState(recordingExchangeTypeCombo.isEnabled());
				adjustLinkedBordersAccordingToContent();
			}
		});

	}

	/**
	 * Copies each widget into the message. The type is stored as the TARGET_TYPES string at the
	 * selected index, the checkboxes as Boolean objects, and the compression size as raw text
	 * without parsing.
	 */
	@Override
	public void getMessage(Message message) {
		setMessageRecordingValue(message,"RecordingTargetName", recordingExchangeField.getText());
		// The combo was built from TARGET_TYPES, so the selected index maps back to the same
		// string that is shown.
		setMessageRecordingValue(message,"RecordingTargetType", SAGUMConstants.TARGET_TYPES[recordingExchangeTypeCombo.getSelectedIndex()]);
		setMessageRecordingValue(message,"RecordingSuffix", recordingSuffixField.getText());
		setMessageRecordingValue(message,"RecordingSubjectNAme", subjectNameField.getText());
		setMessageRecordingValue(message,"RecordingGenerateSubject", Boolean.valueOf(generateSubjectCheckBox.isSelected()));
		setMessageRecordingValue(message,"RecordingCompression", Boolean.valueOf(compressionField.isSelected()));
		setMessageRecordingValue(message,"RecordingCompressionSize", compressionSize.getText());

	}

	@Override
	public void setMessage(Message message) {

		recordingExchangeField.setText(getMessageRecordingValue(message,"RecordingTargetName", ""));
		recordingExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getMessageRecordingValue(message,"RecordingTargetType",
				"Channel")));
		recordingSuffixField.setText(getMessageRecordingValue(message,"RecordingSuffix", SAGUMConstants.RECORDING_SUFFIX_DEFAULT));
		subjectNameField.setText(getMessageRecordingValue(message,"RecordingSubjectNAme", "userName@host"));
		generateSubjectCheckBox.setSelected(getMessageRecordingValue(message,"RecordingGenerateSubject", Boolean.TRUE));

		compressionField.setSelected(getMessageRecordingValue(message,"RecordingCompression", Boolean.FALSE));
		compressionSize.setText(getMessageRecordingValue(message,"RecordingCompressionSize", "1024"));

		refreshPanel();

	}

	@Override
	public void saveState(Config config) {
		setConfigRecordingValue(config,"RecordingTargetName", recordingExchangeField.getText());
		setConfigRecordingValue(config,"RecordingTargetType", SAGUMConstants.TARGET_TYPES[recordingExchangeTypeCombo.getSelectedIndex()]);
		setConfigRecordingValue(config,"RecordingSuffix", recordingSuffixField.getText());
		setConfigRecordingValue(config,"RecordingSubjectNAme", subjectNameField.getText());
		setConfigRecordingValue(config,"RecordingGenerateSubject", Boolean.valueOf(generateSubjectCheckBox.isSelected()));
		setConfigRecordingValue(config,"RecordingCompression", Boolean.valueOf(compressionField.isSelected()));
		setConfigRecordingValue(config,"RecordingCompressionSize", compressionSize.getText());

	}

	@Override
	public void restoreState(Config config) {
		recordingExchangeField.setText(getConfigRecordingValue(config,"RecordingTargetName", ""));
		recordingExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getConfigRecordingValue(config,"RecordingTargetType",
				"Channel")));
		recordingSuffixField.setText(getConfigRecordingValue(config,"RecordingSuffix", SAGUMConstants.RECORDING_SUFFIX_DEFAULT));
		subjectNameField.setText(getConfigRecordingValue(config,"RecordingSubjectNAme", "userName@host"));
		generateSubjectCheckBox.setSelected(getConfigRecordingValue(config,"RecordingGenerateSubject", Boolean.TRUE));

		compressionField.setSelected(getConfigRecordingValue(config,"RecordingCompression", Boolean.FALSE));
		compressionSize.setText(getConfigRecordingValue(config,"RecordingCompressionSize", "1024"));

		refreshPanel();

	}

	/**
	 * Linear search of TARGET_TYPES. A value that is not in the array selects index 0: "Foo" gives
	 * 0, while a listed value such as "DataGroup" gives its own position.
	 */
	private static int exchangeTypeIndex(String messageParameterValue) {
		for (int index = 0; index < SAGUMConstants.TARGET_TYPES.length; index++) {
			if (SAGUMConstants.TARGET_TYPES[index].equals(messageParameterValue)) {
				return index;
			}
		}

		return 0;
	}

	/**
	 * Updates enablement before borders; border checks read only text, the type and the
	 * compression checkbox, not enabled state.
	 */
	private void refreshPanel() {
		// The type combo is enabled exactly when the panel is, so a disabled panel stays disabled.
		adjustPublisherState(recordingExchangeTypeCombo.isEnabled());
		adjustCompressionState(recordingExchangeTypeCombo.isEnabled());
		adjustLinkedBordersAccordingToContent();
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		refreshPanel();
	}

	@Override
	public void setEnabled(boolean enabled) {

		recordingExchangeField.setEnabled(enabled);
		recordingExchangeTypeCombo.setEnabled(enabled);
		recordingSuffixField.setEnabled(enabled);
		generateSubjectCheckBox.setEnabled(enabled);
		compressionField.setEnabled(enabled);
		adjustCompressionState(enabled);
		adjustPublisherState(enabled);
		if (enabled) {
			refreshPanel();
		}
	}

	/**
	 * Enable disable publisher according to the type & selections
	 * 
	 * @param enabled
	 */
	private void adjustPublisherState(boolean enabled) {

		if (SAGUMConstants.TARGET_TYPES[recordingExchangeTypeCombo.getSelectedIndex()].equals("DataGroup")) {

			if (!generateSubjectCheckBox.isSelected()) {
				subjectNameField.setEnabled(enabled);
			} else {
				subjectNameField.setEnabled(false);

			}
		} else {
			subjectNameField.setEnabled(false);
		}
	}

	/**
	 * Enable disable compression according to the type & selections
	 * 
	 * @param enabled
	 */
	private void adjustCompressionState(boolean enabled) {
		boolean isDataGroup = SAGUMConstants.TARGET_TYPES[recordingExchangeTypeCombo
				.getSelectedIndex()].equals("DataGroup");

		if (isDataGroup) {
			compressionSize.setEnabled(false);
			compressionField.setEnabled(false);
		} else {
			compressionField.setEnabled(enabled);
			if (compressionField.isSelected()) {
				compressionSize.setEnabled(enabled);
			} else {
				compressionSize.setEnabled(false);
			}
		}

		// Outcomes by case: selected and not "DataGroup" gives size = enabled; "DataGroup" turns
		// both off; unselected and not "DataGroup" gives checkbox = enabled and size off.
		if (compressionField.isSelected() && !isDataGroup) {
			compressionSize.setEnabled(enabled);
		} else if (isDataGroup) {
			compressionSize.setEnabled(false);
			compressionField.setEnabled(false);
		} else {
			compressionField.setEnabled(enabled);
			compressionSize.setEnabled(false);
		}

	}

	/**
	 * This method can be called to adjust the borders on the components on the
	 * panel according to their content.
	 */
	private void adjustLinkedBordersAccordingToContent() {
		// reset the borders before the checks below
		GeneralGUIUtils.setNonErrorBorder(recordingExchangeField.getTextComponent());
		GeneralGUIUtils.setNonErrorBorder(subjectNameField.getTextComponent());

		// A target name is required except for "DataGroup", where an empty name is left unflagged.
		boolean isDataGroup = SAGUMConstants.TARGET_TYPES[recordingExchangeTypeCombo.getSelectedIndex()].equals("DataGroup");

		String fieldValue = recordingExchangeField.getText();
		if (StringUtils.isEmptyOrNull(fieldValue) && !isDataGroup) {
			GeneralGUIUtils.setErrorBorder(recordingExchangeField.getTextComponent());
		}

		// The size is flagged only when compression is checked and the text is empty; its numeric
		// content is not checked here.
		GeneralGUIUtils.setNonErrorBorder(compressionSize.getTextComponent());
		String compressionValue = compressionSize.getText();
		if (compressionField.isSelected() && StringUtils.isEmptyOrNull(compressionValue)) {
			GeneralGUIUtils.setErrorBorder(compressionSize.getTextComponent());
		}
		

		// An empty subject is accepted. A non-empty one needs exactly one "@" with text on both
		// sides. "user@host" passes; "a@b@c" splits into 3 parts; "@host" gives an empty first
		// part. "user@" splits to just ["user"] because split drops trailing empty strings. The
		// check runs even while the field is disabled.
		fieldValue = subjectNameField.getText();
		String token = "@";
		if (!StringUtils.isEmptyOrNull(fieldValue)) {
			if (!fieldValue.contains(token)) {
				GeneralGUIUtils.setErrorBorder(subjectNameField.getTextComponent());
			} else {
				String[] values = fieldValue.split(token);

				if (values.length != 2 || values[0].length() == 0 || values[1].length() == 0) {
					GeneralGUIUtils.setErrorBorder(subjectNameField.getTextComponent());
				}
			}

		}
	}

	/**
	 * Each helper here passes the fixed path "SagumRecordingPath" to the inherited get/set
	 * methods, so the panel and other callers of the public static forms address the same keys.
	 */
	private static String getMessageRecordingValue(Message message, String name, String defaultValue) {
		return getMessageValue("SagumRecordingPath", message, name, defaultValue);
	}
	
    public static Boolean getMessageRecordingValue(Message message, String name, Boolean defaultValue) {
        return getMessageValue("SagumRecordingPath", message, name, defaultValue);
    }
    
    
	public static void setMessageRecordingValue(Message message, String name, String value) {
		setMessageValue("SagumRecordingPath", message, name, value);
	}
	
    
	public static void setMessageRecordingValue(Message message, String name, Boolean value) {
		setMessageValue("SagumRecordingPath", message, name, value);
	}
	
    public static String getConfigRecordingValue(Config config, String name, String defaultValue) {
        return getConfigValue("SagumRecordingPath", config, name, defaultValue);
    }
    
    public static void setConfigRecordingValue(Config config, String name, String value) {
        setConfigValue("SagumRecordingPath", config, name, value);
    }
    
    public static void setConfigRecordingValue(Config config, String name, Boolean value) {
        setConfigValue("SagumRecordingPath", config, name, value);
    }
    
    public static Boolean getConfigRecordingValue(Config config, String name, Boolean defaultValue) {
        return getConfigValue("SagumRecordingPath", config, name, defaultValue);
    }

}
