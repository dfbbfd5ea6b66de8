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
 * Contains transport panel UI for the Publisher aspect for SAGUM
 *
 */
public final class SAGUMPublishFieldsPanel extends SAGUMPanel implements ActionListener {
	private static final long serialVersionUID = 27091999L;

	private final ScrollingTagAwareTextField publishExchangeField;
	private final JComboBox<String> publishExchangeTypeCombo;
	private final JCheckBox generateSubjectName;
	private final ScrollingTagAwareTextField publisherName;
	private final JCheckBox compressionField;
	private final ScrollingTagAwareTextField compressionSize;
	/**
	 * Stays null unless the constructor flag is set, so every use checks for null first.
	 */
	private JCheckBox startConsumerBeforeCall = null;

	/**
	 * The combo is built from this array, and getMessage and saveState use the selected index to
	 * read back from it. The combo items must therefore stay identical to this array, in the same
	 * order.
	 */
	static final String[] PUBLISH_TYPE_SELECTIONS = { "Channel", "Queue", "DataGroup" };

	public SAGUMPublishFieldsPanel(final TagSupport tagSupport, final boolean useRequestListForSAGConsumer) {

		this.publishExchangeField = tagSupport.createTagAwareTextField();
		this.publishExchangeField.setToolTipText(GHMessages.SAGUMPublishPane_TargetNameToolTip);

		this.publishExchangeTypeCombo = new JComboBox<String>(PUBLISH_TYPE_SELECTIONS);
		this.publishExchangeTypeCombo.setToolTipText(GHMessages.SAGUMPublishPane_TargetTypeToolTip);

		this.generateSubjectName = new JCheckBox(GHMessages.SAGUMPublishPane_GenerateSubjectName);
		this.generateSubjectName.setToolTipText(GHMessages.SAGUMPublishPane_GenerateSubjectNameToolTip);

		this.publisherName = tagSupport.createTagAwareTextField();
		this.publisherName.setToolTipText(GHMessages.SAGUMPublishPane_PublisherNameToolTip);

		this.compressionSize = tagSupport.createTagAwareIntegerTextField();
		this.compressionSize.setToolTipText(GHMessages.SAGUMPublishPane_CompressPacketSizeToolTip);

		this.compressionField = new JCheckBox(GHMessages.SAGUMPublishPane_Compress);
		this.compressionField.setToolTipText(GHMessages.SAGUMPublishPane_CompressToolTip);
		
		if (useRequestListForSAGConsumer) {
			this.startConsumerBeforeCall = new JCheckBox(GHMessages.SAGUMPublishPane_StartConsumerBeforeCall);
			this.startConsumerBeforeCall.setToolTipText(GHMessages.SAGUMPublishPane_StartConsumerBeforeCallToolTip);
		}
		

		// Only cell "0,0" of this outer layout is used; the remaining rows are spacing.
		setLayout(new TableLayout(new double[][] { { TableLayout.FILL },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Components go in the even columns 0, 2, 4 and 6, as label/field pairs, with a 15 px gap
		// in column 3. Components go in the even rows, and the odd rows are 5 px gaps.
		final JPanel leftPanel = new JPanel(new TableLayout(
				new double[][] {
						{ TableLayout.PREFERRED, 5, TableLayout.FILL, 15, TableLayout.PREFERRED, 5, TableLayout.FILL },
						{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
								5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
		add(leftPanel, "0,0");

		int col = 0, row = 0;
		leftPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_TargetName), col + "," + row);
		leftPanel.add(this.publishExchangeField, (col + 2) + "," + row);
		leftPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_TargetType), (col + 4) + "," + row);
		leftPanel.add(this.publishExchangeTypeCombo, (col + 6) + "," + row);

		row = 2;
		leftPanel.add(this.generateSubjectName, col + "," + row);

		leftPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_PublisherName), (col + 4) + "," + row);
		leftPanel.add(this.publisherName, (col + 6) + "," + row);

		row = 4;
		leftPanel.add(this.compressionField, col + "," + row);
		leftPanel.add(new NonFocusableLabel(GHMessages.SAGUMPublishPane_CompressPacketSize), (col + 4) + "," + row);
		leftPanel.add(this.compressionSize, (col + 6) + "," + row);
		
		// Row 6 is always part of the layout and is filled only when the checkbox exists.
		if (useRequestListForSAGConsumer) {
			row = 6;
			leftPanel.add(this.startConsumerBeforeCall, col + "," + row);
		}

	}

	/**
	 * Adds listeners to UI objects that change the state of the subject if
	 * changed.
	 * 
	 * @param listenerFactory
	 *            creates listeners that make the subject dirty if there are
	 *            changes
	 */
	@Override
	public void setListeners(ListenerFactory listenerFactory) {
		this.publishExchangeField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		this.publishExchangeTypeCombo.addItemListener(listenerFactory.createItemListener());
		this.publisherName.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		this.generateSubjectName.addChangeListener(listenerFactory.createChangeListener());
		// Rule listeners are attached here and not in the constructor, so the dependent-state
		// rules only react to user changes after setListeners has run. Each call attaches another
		// set.
		setupRulesListener();

		this.compressionField.addChangeListener(listenerFactory.createChangeListener());
		this.compressionSize.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		
		if (startConsumerBeforeCall != null) {
			this.startConsumerBeforeCall.addChangeListener(listenerFactory.createChangeListener());
		}
	}

	/**
	 * Sets up the internal listeners that govern data policy across the UI
	 */
	private void setupRulesListener() {

		this.publishExchangeField.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		this.publisherName.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		this.compressionSize.getDocument()
				.addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

		// A type change affects all three rules: target-name emptiness, publisher editability and
		// compression availability.
		this.publishExchangeTypeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				adjustLinkedBordersAccordingToContent();
				adjustPublisherState(publishExchangeTypeCombo.isEnabled());
				adjustCompressionState(publishExchangeTypeCombo.isEnabled());
			}
		});
		this.generateSubjectName.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				// Adjust emptiness of JTextField in case of the current field
				// content changes subjectName (publisherName)
				adjustLinkedBordersAccordingToContent();
				adjustPublisherState(publishExchangeTypeCombo.isEnabled());
			}
		});

		// The compression toggle decides whether an empty size counts as an error, so the borders
		// are recomputed after the state change.
		this.compressionField.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				adjustCompressionState(publishExchangeTypeCombo.isEnabled());
				adjustLinkedBordersAccordingToContent();
			}
		});

	}

	/**
	 * Retrieves the panel state by updating a message
	 */
	@Override
	public void getMessage(final Message message) {

		setMessageTransactionParameterValue(message, "PublishTargetName", this.publishExchangeField.getText());
		setMessageTransactionParameterValue(message, "PublishTarget", PUBLISH_TYPE_SELECTIONS[this.publishExchangeTypeCombo.getSelectedIndex()]);
		setMessageTransactionParameterValue(message, "PublisherName", this.publisherName.getText());
		setMessageTransactionParameterValue(message, "GenerateSubjectName", this.generateSubjectName.isSelected());
		setMessageTransactionParameterValue(message, "PublisherCompression", this.compressionField.isSelected());
		setMessageTransactionParameterValue(message, "PublisherCompressionSize", this.compressionSize.getText());
		
		// When the checkbox does not exist, this key is not written at all, so any value already
		// in the message stays as it was.
		if (startConsumerBeforeCall != null) {
			setMessageTransactionParameterValue(message, "replyRequestCreateConsumerBeforeCall", startConsumerBeforeCall.isSelected());
		}
	}

	/**
	 * Sets the panel's state supplied by the message.
	 */
	@Override
	public void setMessage(final Message message) {

		this.publishExchangeField
				.setText(getMessageTransactionParameterValue(message, "PublishTargetName", ""));

		this.publishExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getMessageTransactionParameterValue(message,
				"PublishTarget", "Channel")));

		// The defaults here must match those in restoreState, so a new message and a new config
		// open in the same state.
		this.publisherName.setText(getMessageTransactionParameterValue(message, "PublisherName", "userName@host"));

		this.generateSubjectName.setSelected(getMessageTransactionParameterValue(message, "GenerateSubjectName", Boolean.TRUE));

		this.compressionField.setSelected(getMessageTransactionParameterValue(message, "PublisherCompression", Boolean.FALSE));

		this.compressionSize.setText(getMessageTransactionParameterValue(message, "PublisherCompressionSize", "1024"));
		
		if (startConsumerBeforeCall != null) {
			this.startConsumerBeforeCall.setSelected(getMessageTransactionParameterValue(message, "replyRequestCreateConsumerBeforeCall", Boolean.TRUE));
		}

		// The setters above may fire listeners, but the rule listeners are only attached in
		// setListeners. This call recomputes enabled states and borders either way.
		refreshPanel();

	}

	/**
	 * Save the state of the components on the panel.
	 * 
	 * @param config
	 */
	@Override
	public void saveState(final Config config) {

		setConfigTransactionParameterValue(config, "PublishTargetName", this.publishExchangeField.getText());
		setConfigTransactionParameterValue(config, "PublishTarget", PUBLISH_TYPE_SELECTIONS[this.publishExchangeTypeCombo.getSelectedIndex()]);
		setConfigTransactionParameterValue(config, "PublisherName", this.publisherName.getText());
		setConfigTransactionParameterValue(config, "GenerateSubjectName", this.generateSubjectName.isSelected());
		setConfigTransactionParameterValue(config, "PublisherCompression", this.compressionField.isSelected());
		setConfigTransactionParameterValue(config, "PublisherCompressionSize", this.compressionSize.getText());
		
		if (startConsumerBeforeCall != null) {
			setConfigTransactionParameterValue(config, "replyRequestCreateConsumerBeforeCall", startConsumerBeforeCall.isSelected());
		}
	}

	/**
	 * Apply the state to the components on the panel.
	 * 
	 * @param config
	 */
	@Override
	public void restoreState(final Config config) {

		this.publishExchangeField
				.setText(getConfigTransactionParameterValue(config, "PublishTargetName", ""));

		this.publishExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getConfigTransactionParameterValue(config,
				"PublishTarget", "Channel")));

		this.publisherName.setText(getConfigTransactionParameterValue(config, "PublisherName", "userName@host"));

		this.generateSubjectName.setSelected(getConfigTransactionParameterValue(config, "GenerateSubjectName", Boolean.TRUE));

		this.compressionField.setSelected(getConfigTransactionParameterValue(config, "PublisherCompression", Boolean.FALSE));

		this.compressionSize.setText(getConfigTransactionParameterValue(config, "PublisherCompressionSize", "1024"));
		
		if (startConsumerBeforeCall != null) {
			this.startConsumerBeforeCall.setSelected(getConfigTransactionParameterValue(config, "replyRequestCreateConsumerBeforeCall", Boolean.TRUE));
		}

		// Same as in setMessage: recompute dependent states even if no rule listener has been
		// attached yet.
		refreshPanel();

	}

	/**
	 * Maps a stored type name back to a combo index. A null or unknown name falls back to index 0,
	 * "Channel", because equals is called on the array entry and not on the argument.
	 */
	private static int exchangeTypeIndex(final String messageExchangeTypeValue) {
		for (int i = 0; i < PUBLISH_TYPE_SELECTIONS.length; ++i) {
			if (PUBLISH_TYPE_SELECTIONS[i].equals(messageExchangeTypeValue)) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Refreshes the panel when the state of one of the JComponents has changed,
	 * used to adjust the state of other ui components or the border if the
	 * text-fields are empty.
	 */
	private void refreshPanel() {
		// The type combo is enabled exactly when the panel is, so a disabled panel stays disabled.
		adjustPublisherState(this.publishExchangeTypeCombo.isEnabled());
		adjustCompressionState(this.publishExchangeTypeCombo.isEnabled());
		adjustLinkedBordersAccordingToContent();
	}

	/** Refreshes the panel on an ActionEvent. */
	@Override
	public void actionPerformed(final ActionEvent e) {
		refreshPanel();
	}

	/**
	 * Adjusts the panels state to the selected mode
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {

		this.publishExchangeField.setEnabled(enabled);
		this.publishExchangeTypeCombo.setEnabled(enabled);
		this.generateSubjectName.setEnabled(enabled);
		this.compressionField.setEnabled(enabled);
		if (startConsumerBeforeCall != null) {
			startConsumerBeforeCall.setEnabled(enabled);
		}

		// These run after the direct setEnabled calls so that the DataGroup rule can switch the
		// compression checkbox back off. The publisher name and compression size are never set
		// directly; they get their state only here.
		adjustCompressionState(enabled);
		adjustPublisherState(enabled);

		// When disabling, refreshPanel is skipped; the calls above have already disabled the
		// dependent fields.
		if (enabled) {
			// update ui components
			refreshPanel();
		}

	}

	/**
	 * Allow setting/receiving a publisherName Sets state of publisher name
	 * field according to selected check box
	 * 
	 * @param enabled
	 *            whether the panel is enabled
	 */
	private void adjustPublisherState(final boolean enabled) {

		// The publisher name is editable only for DataGroup with subject-name generation off; in
		// every other case it is disabled, even when the panel is enabled.
		if (PUBLISH_TYPE_SELECTIONS[this.publishExchangeTypeCombo.getSelectedIndex()].equals("DataGroup")) {
			if (!this.generateSubjectName.isSelected()) {
				this.publisherName.setEnabled(enabled);
			} else {
				this.publisherName.setEnabled(false);
			}
		} else {
			this.publisherName.setEnabled(false);
		}

	}

	/**
	 * Allow SAGUM Channel/Response to send compressed payload data if
	 * requested, giving it a compression size
	 * 
	 * @param enabled
	 *            whether the panel is enabled
	 */
	private void adjustCompressionState(final boolean enabled) {

		// Compression applies only to Channel and Queue. For DataGroup both the checkbox and the
		// size are forced off, whatever "enabled" is; otherwise the checkbox follows "enabled" and
		// the size is editable only while the checkbox is ticked.
		final boolean isDatagroup = PUBLISH_TYPE_SELECTIONS[this.publishExchangeTypeCombo
				.getSelectedIndex()].equals("DataGroup");  // To know
															// whether
															// Exchange
															// type is
															// datagroup
															// or not

		if (isDatagroup) { // If datagroup, disable compression fields
			this.compressionSize.setEnabled(false);
			this.compressionField.setEnabled(false);
		} else {
			this.compressionField.setEnabled(enabled);
			if (this.compressionField.isSelected()) {
				this.compressionSize.setEnabled(enabled);
			} else {
				this.compressionSize.setEnabled(false);
			}
		}
		// This second pass reaches the same result as the block above for every combination of
		// type, checkbox and "enabled", so it ends in the same state.
		if (this.compressionField.isSelected() && !isDatagroup) // if
																// compression
																// active
																// and
																// exchange
																// type
																// is
																// not
																// datagroup
		{
			this.compressionSize.setEnabled(enabled);
		} else if (isDatagroup) // DataGroup transform
		{
			this.compressionSize.setEnabled(false);
			this.compressionField.setEnabled(false);
		} else // not DataGroup transform
		{
			this.compressionField.setEnabled(enabled);
			this.compressionSize.setEnabled(false);
		}
	}

	/*
	 * The following methods are a collection of data validation and assistance
	 *
	 */
	/**
	 * Adjusts the text fields borders to match the state of the data they
	 * contain.
	 */
	private void adjustLinkedBordersAccordingToContent() {
		// always be neutral unless difference is found
		GeneralGUIUtils.setNonErrorBorder(this.publishExchangeField.getTextComponent());
		GeneralGUIUtils.setNonErrorBorder(this.publisherName.getTextComponent());

		final boolean isDatagroup = PUBLISH_TYPE_SELECTIONS[this.publishExchangeTypeCombo
				.getSelectedIndex()].equals("DataGroup"); // To know
															// whether
															// Exchange
															// type is
															// datagroup
															// or not

		// publishExchangeField text field
		String tempPublishExchange = this.publishExchangeField.getText();
		// An empty target name is an error for Channel and Queue but allowed for DataGroup.
		if (StringUtils.isEmptyOrNull(tempPublishExchange) && !isDatagroup) {
			GeneralGUIUtils.setErrorBorder(this.publishExchangeField.getTextComponent());
		}

		// compressionSize text field
		GeneralGUIUtils.setNonErrorBorder(this.compressionSize.getTextComponent());
		String tempCompressSize = this.compressionSize.getText();

		// The size is flagged when compression is ticked and the size is empty, even under
		// DataGroup where both fields are disabled.
		if (this.compressionField.isSelected() && StringUtils.isEmptyOrNull(tempCompressSize)) {
			GeneralGUIUtils.setErrorBorder(this.compressionSize.getTextComponent());
		}

		// publisherName text field
		tempPublishExchange = this.publisherName.getText();
		final String separator = "@";
		// An empty publisher name is never flagged; only a non-empty name must have the form
		// name@host.
		if (!StringUtils.isEmptyOrNull(tempPublishExchange)) {
			// if it does not contain '@' (no separator)
			if (!tempPublishExchange.contains(separator)) {
				GeneralGUIUtils.setErrorBorder(this.publisherName.getTextComponent());
			} else // it has '@', then it is have to be split in two and each
					// sub-string have not to be null
			{
				// split takes a regex, but "@" has no special meaning, so it splits on the literal
				// character. "user@host" gives two parts; "user@" gives one because trailing empty
				// parts are dropped; "@host" gives an empty first part; "a@b@c" gives three. All
				// except the first get the error border.
				final String[] keys = tempPublishExchange.split(separator);
				if ((keys.length != 2) || ((keys[0].length() == 0) || (keys[1].length() == 0))) {
					GeneralGUIUtils.setErrorBorder(this.publisherName.getTextComponent());
				}
			}
		}
	}


	/** @return The Transport Parameter Value */
	private static String getMessageTransactionParameterValue(final Message message, final String fieldName,
			final String defaultValue) {
		// All message and config helpers read and write under the same "SagumTransactionFields"
		// group, so a key saved through a message can be read back through a config.
		return getMessageValue("SagumTransactionFields", message, fieldName, defaultValue);
	}
	
	/** @return The Transport Parameter Value */
	private static Boolean getMessageTransactionParameterValue(final Message message, final String fieldName,
			final Boolean defaultValue) {
		return getMessageValue("SagumTransactionFields", message, fieldName, defaultValue);
	}

	/**
	 * Message attribute for transport parameter
	 * 
	 */
	private static void setMessageTransactionParameterValue(final Message message, final String fieldName,
			final String fieldValue) {
		setMessageValue("SagumTransactionFields", message, fieldName, fieldValue);
	}
	
	/**
	 * Message attribute for Transport parameter
	 * 
	 */
	private static void setMessageTransactionParameterValue(final Message message, final String fieldName,
			final Boolean fieldValue) {
		setMessageValue("SagumTransactionFields", message, fieldName, fieldValue);
	}

	/** @return The Transport Parameter Value */
	private static String getConfigTransactionParameterValue(final Config config, final String fieldName,
			final String defaultValue) {
		return getConfigValue("SagumTransactionFields", config, fieldName, defaultValue);
	}

	/**
	 * Config attribute for Transport Parameter
	 * 
	 */
	private static void setConfigTransactionParameterValue(final Config config, final String fieldName,
			final String fieldValue) {
		setConfigValue("SagumTransactionFields", config, fieldName, fieldValue);
	}

	/**
	 * Config attribute for Transport Parameter
	 * 
	 */
	private static void setConfigTransactionParameterValue(final Config config, final String fieldName,
			final Boolean fieldValue) {
		setConfigValue("SagumTransactionFields", config, fieldName, fieldValue);
	}

	/**
	 * Unlike the other helpers, this Boolean overload is public.
	 */
	public static Boolean getConfigTransactionParameterValue(final Config config, final String fieldName,
			final Boolean defaultValue) {
		return getConfigValue("SagumTransactionFields", config, fieldName, defaultValue);
	}
	
}
