/*
 * A Swing panel for editing the queue subscription settings. These are the queue name, bound
 * exchange and routing key, message-id and correlation-id selectors, five queue flags, and two
 * reply flags when the panel is built for a request. Values move between the widgets and either a
 * Message (getMessage and setMessage) or a Config (saveState and restoreState), under the same
 * string keys, so the four methods must stay in step. Loading ends with refreshPanel, and clicks
 * on the declare and passive boxes reach it through actionPerformed, so the enabled state of the
 * dependent boxes follows those two boxes. The isRequest flag, fixed at construction, decides
 * whether the reply boxes are shown, listened to, read, written and enabled.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.tags.gui.components.ScrollingTagAwareTextFields;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel with fields for one side of a Subscription.
 */
public final class RmqSubscribeFieldsPanel extends RmqPanel implements ActionListener {
	private final static long serialVersionUID = 1L;

	/**
	 * Holds the queue name; it is the only field built with createNonEmptyTextField, while the
	 * other text fields come from tagSupport.createTagAwareTextField.
	 */
	private final ScrollingTagAwareTextField subscribeQueueField;
	private final JCheckBox subscribeQueueDurableField;
	private final JCheckBox subscribeQueueAutoDeleteField;
	private final JCheckBox subscribeQueueExclusivField;
	private final ScrollingTagAwareTextField subscribeBindRoutingKeyExclusivField;
	private final ScrollingTagAwareTextField subscribeBindExchangeNameField;
	private final ScrollingTagAwareTextField subscribeMessageSelectorMessageIdField;
	private final ScrollingTagAwareTextField subscribeMessageSelectorCorrelationIdField;
	private final JCheckBox subscribeQueuePassivDeclareField;
	private final JCheckBox subscribeQueueDeclareField;
	/**
	 * Fixed for the panel's lifetime. The reply boxes below are created either way, but when this
	 * is false they are never added to the layout and never touched by any other method.
	 */
	private final boolean isRequest;
	/**
	 * Reply options, used only when isRequest is true; otherwise their selection is neither saved,
	 * restored nor sent.
	 */
	private final JCheckBox replyRequestTemporaryQueueField;
	private final JCheckBox replyRequestCreateConsumerBeforeCallField;

	public RmqSubscribeFieldsPanel(TagSupport tagSupport, boolean withRequest) {
		this.isRequest = withRequest;
		// ==================================================
		// Creation from constructor
		// ==================================================
		subscribeQueueField = ScrollingTagAwareTextFields.createNonEmptyTextField(tagSupport.getTagDataStore());
		subscribeQueueDurableField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueDurable);
		subscribeQueueAutoDeleteField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueAutoDelete);
		subscribeQueueExclusivField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueExclusiv);
		subscribeBindRoutingKeyExclusivField = tagSupport.createTagAwareTextField();
		subscribeBindExchangeNameField = tagSupport.createTagAwareTextField();
		subscribeMessageSelectorMessageIdField = tagSupport.createTagAwareTextField();
		subscribeMessageSelectorCorrelationIdField = tagSupport.createTagAwareTextField();
		subscribeQueuePassivDeclareField = new JCheckBox(GHMessages.RmqSubscribesPane_QueuePassiveDeclare);
		subscribeQueueDeclareField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueDeclare);
		replyRequestTemporaryQueueField = new JCheckBox(GHMessages.RmqSubscribesPane_RequestTemporaryQueue);
		replyRequestCreateConsumerBeforeCallField = new JCheckBox(GHMessages.RmqSubscribesPane_CreateConsumerBeforeCall);
		// ==================================================
		// Layout
		// ==================================================
		setLayout(new TableLayout(new double[][]{
				{TableLayout.FILL, 25, TableLayout.PREFERRED},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		// The outer grid has columns FILL, a 25-pixel gap and PREFERRED, and rows PREFERRED, a
		// 5-pixel gap and PREFERRED. TableLayout constraints read "column,row", so the sub-panels
		// land in cells 0,0 (queue), 2,0 (flag boxes), 0,2 (correlation) and 2,2 (reply), and odd
		// indices stay empty as spacers.
		JPanel queuePannel = new JPanel(new TableLayout(new double[][]{
				{TableLayout.PREFERRED, 5, TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		// Labels go in column 0 and their fields in the filling column 2, on rows 0, 2 and 4; rows
		// 1 and 3 are 5-pixel spacers.
		queuePannel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_Queue), "0,0");
		queuePannel.add(subscribeQueueField, "2,0");
		queuePannel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_BindExchangeName), "0,2");
		queuePannel.add(subscribeBindExchangeNameField, "2,2");
		queuePannel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_BindRoutingKeyExclusiv), "0,4");
		queuePannel.add(subscribeBindRoutingKeyExclusivField, "2,4");
		queuePannel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(queuePannel, "0,0");
		// Two rows, message id on row 0 and correlation id on row 2, inside a titled border that
		// groups them visually.
		JPanel correlationPanel = new JPanel(new TableLayout(new double[][]{
				{TableLayout.PREFERRED, 5, TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		correlationPanel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_MessageSelectorMessageId), "0,0");
		correlationPanel.add(subscribeMessageSelectorMessageIdField, "2,0");
		correlationPanel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_MessageSelectorCorrelationId), "0,2");
		correlationPanel.add(subscribeMessageSelectorCorrelationIdField, "2,2");
		correlationPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.RmqTransportConfigPane_correlations));
		add(correlationPanel, "0,2");
		// A three-row, two-column grid for five check boxes, so cell 2,4 stays empty; declare and
		// passive share the first row because passive depends on declare.
		JPanel buttonsPanel = new JPanel(new TableLayout(new double[][]{
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
		buttonsPanel.add(subscribeQueueDeclareField, "0,0");
		buttonsPanel.add(subscribeQueuePassivDeclareField, "2,0");
		buttonsPanel.add(subscribeQueueDurableField, "0,2");
		buttonsPanel.add(subscribeQueueAutoDeleteField, "2,2");
		buttonsPanel.add(subscribeQueueExclusivField, "0,4");
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(buttonsPanel, "2,0");
		// Without a request the bottom-right cell 2,2 is left empty, and the FILL column on the
		// left keeps the rest of the layout unchanged.
		if (isRequest) {
			JPanel requestPanel = new JPanel(new TableLayout(new double[][]{
					{TableLayout.PREFERRED},
					{TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
			requestPanel.add(replyRequestTemporaryQueueField, "0,0");
			requestPanel.add(replyRequestCreateConsumerBeforeCallField, "0,2");
			requestPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.RmqSubscribesPane_ReplySettings));
			add(requestPanel, "2,2");
		}
		// ==================================================
		// Other
		// ==================================================
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// ==================================================
		// Listeners
		// ==================================================
		subscribeQueueDeclareField.addActionListener(this);
		// Only declare and passive drive the enabled state, so only they need to trigger
		// refreshPanel. ActionEvents fire on user clicks but not on programmatic setSelected,
		// which is why setMessage and restoreState call refreshPanel themselves.
		subscribeQueuePassivDeclareField.addActionListener(this);
	}

	@Override
	public void setListeners(ListenerFactory listenerFactory) {
		// Every editable field reports edits through a listener made by the factory: text fields
		// through their Document, which fires on each insert or remove, including those caused by
		// setText, and check boxes through change listeners. A button's change listener also fires
		// for pressed and rollover changes, not just selection. Calling this before setMessage or
		// restoreState means those loads are reported too.
		subscribeQueueField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		subscribeQueueDurableField.addChangeListener(listenerFactory.createChangeListener());
		subscribeQueueAutoDeleteField.addChangeListener(listenerFactory.createChangeListener());
		subscribeQueueExclusivField.addChangeListener(listenerFactory.createChangeListener());
		subscribeBindRoutingKeyExclusivField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		subscribeBindExchangeNameField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		subscribeMessageSelectorMessageIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		subscribeMessageSelectorCorrelationIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		subscribeQueuePassivDeclareField.addChangeListener(listenerFactory.createChangeListener());
		subscribeQueueDeclareField.addChangeListener(listenerFactory.createChangeListener());
		if (isRequest) {
			replyRequestTemporaryQueueField.addChangeListener(listenerFactory.createChangeListener());
			replyRequestCreateConsumerBeforeCallField.addChangeListener(listenerFactory.createChangeListener());
		}
	}

	@Override
	public void getMessage(Message message) {
		// Copies the panel into the message; check box states are boxed with Boolean.valueOf. Each
		// key string must stay identical to the one read in setMessage, even where it differs from
		// the field's spelling, such as "subscribeQueueExclusive" for subscribeQueueExclusivField.
		setMessageParameterValue(message, "subscribeQueue", subscribeQueueField.getText());
		setMessageParameterValue(message, "subscribeQueueDurable", Boolean.valueOf(subscribeQueueDurableField.isSelected()));
		setMessageParameterValue(message, "subscribeQueueAutoDelete", Boolean.valueOf(subscribeQueueAutoDeleteField.isSelected()));
		setMessageParameterValue(message, "subscribeQueueExclusive", Boolean.valueOf(subscribeQueueExclusivField.isSelected()));
		setMessageParameterValue(message, "subscribeBindRoutingKeyExclusive", subscribeBindRoutingKeyExclusivField.getText());
		setMessageParameterValue(message, "subscribeBindExchangeName", subscribeBindExchangeNameField.getText());
		setMessageParameterValue(message, "subscribeMessageSelectorMessageId", subscribeMessageSelectorMessageIdField.getText());
		setMessageParameterValue(message, "subscribeMessageSelectorCorrelationId", subscribeMessageSelectorCorrelationIdField.getText());
		setMessageParameterValue(message, "subscribeQueuePassiveDeclare", Boolean.valueOf(subscribeQueuePassivDeclareField.isSelected()));
		setMessageParameterValue(message, "subscribeQueueDeclare", Boolean.valueOf(subscribeQueueDeclareField.isSelected()));
		if (isRequest) {
			setMessageParameterValue(message, "replyRequestTemporaryQueue", Boolean.valueOf(replyRequestTemporaryQueueField.isSelected()));
			setMessageParameterValue(message, "replyRequestCreateConsumerBeforeCall", Boolean.valueOf(replyRequestCreateConsumerBeforeCallField.isSelected()));
		}
	}

	@Override
	public void setMessage(Message message) {
		// Fills every widget from the message, passing a default as the third argument: the
		// literal "Queue" for the queue name and RmqConstants values for the rest. The reply boxes
		// are read only for a request panel.
		subscribeQueueField.setText(getMessageParameterValue(message, "subscribeQueue", "Queue"));
		subscribeQueueDurableField.setSelected(getMessageParameterValue(message, "subscribeQueueDurable", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE)));
		subscribeQueueAutoDeleteField.setSelected(getMessageParameterValue(message, "subscribeQueueAutoDelete", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE)));
		subscribeQueueExclusivField.setSelected(getMessageParameterValue(message, "subscribeQueueExclusive", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV)));
		subscribeBindRoutingKeyExclusivField.setText(getMessageParameterValue(message, "subscribeBindRoutingKeyExclusive", RmqConstants.DEFAULT_SUBSCRIBE_ROUTING_KEY));
		subscribeBindExchangeNameField.setText(getMessageParameterValue(message, "subscribeBindExchangeName", RmqConstants.DEFAULT_SUBSCRIBE_EXCHANGE_NAME));
		subscribeMessageSelectorMessageIdField.setText(getMessageParameterValue(message, "subscribeMessageSelectorMessageId", RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID));
		subscribeMessageSelectorCorrelationIdField.setText(getMessageParameterValue(message, "subscribeMessageSelectorCorrelationId", RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID));
		subscribeQueuePassivDeclareField.setSelected(getMessageParameterValue(message, "subscribeQueuePassiveDeclare", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE)));
		subscribeQueueDeclareField.setSelected(getMessageParameterValue(message, "subscribeQueueDeclare", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_DECLARATION)));
		if (isRequest) {
			replyRequestTemporaryQueueField.setSelected(getMessageParameterValue(message, "replyRequestTemporaryQueue", Boolean.valueOf(RmqConstants.DEFAULT_REPLY_REQUEST_USE_TEMPORARY_QUEUE)));
			replyRequestCreateConsumerBeforeCallField.setSelected(getMessageParameterValue(message, "replyRequestCreateConsumerBeforeCall", Boolean.valueOf(RmqConstants.DEFAULT_REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL)));
		}
		// setSelected above fires no ActionEvent, so without this call the enabled state would
		// reflect the boxes as they stood before the load, not the loaded values.
		refreshPanel();
	}

	@Override
	public void saveState(Config config) {
		// Same keys and value types as getMessage, written to a Config instead of a Message, so a
		// saved state and a sent message describe the panel identically.
		setConfigParameterValue(config, "subscribeQueue", subscribeQueueField.getText());
		setConfigParameterValue(config, "subscribeQueueDurable", Boolean.valueOf(subscribeQueueDurableField.isSelected()));
		setConfigParameterValue(config, "subscribeQueueAutoDelete", Boolean.valueOf(subscribeQueueAutoDeleteField.isSelected()));
		setConfigParameterValue(config, "subscribeQueueExclusive", Boolean.valueOf(subscribeQueueExclusivField.isSelected()));
		setConfigParameterValue(config, "subscribeBindRoutingKeyExclusive", subscribeBindRoutingKeyExclusivField.getText());
		setConfigParameterValue(config, "subscribeBindExchangeName", subscribeBindExchangeNameField.getText());
		setConfigParameterValue(config, "subscribeMessageSelectorMessageId", subscribeMessageSelectorMessageIdField.getText());
		setConfigParameterValue(config, "subscribeMessageSelectorCorrelationId", subscribeMessageSelectorCorrelationIdField.getText());
		setConfigParameterValue(config, "subscribeQueuePassiveDeclare", Boolean.valueOf(subscribeQueuePassivDeclareField.isSelected()));
		setConfigParameterValue(config, "subscribeQueueDeclare", Boolean.valueOf(subscribeQueueDeclareField.isSelected()));
		if (isRequest) {
			setConfigParameterValue(config, "replyRequestTemporaryQueue", Boolean.valueOf(replyRequestTemporaryQueueField.isSelected()));
			setConfigParameterValue(config, "replyRequestCreateConsumerBeforeCall", Boolean.valueOf(replyRequestCreateConsumerBeforeCallField.isSelected()));
		}
	}

	@Override
	public void restoreState(Config config) {
		// Mirrors setMessage with the same keys and defaults; an unset queue name again falls back
		// to "Queue".
		subscribeQueueField.setText(getConfigParameterValue(config, "subscribeQueue", "Queue"));
		subscribeQueueDurableField.setSelected(getConfigParameterValue(config, "subscribeQueueDurable", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE)));
		subscribeQueueAutoDeleteField.setSelected(getConfigParameterValue(config, "subscribeQueueAutoDelete", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE)));
		subscribeQueueExclusivField.setSelected(getConfigParameterValue(config, "subscribeQueueExclusive", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV)));
		subscribeBindRoutingKeyExclusivField.setText(getConfigParameterValue(config, "subscribeBindRoutingKeyExclusive", RmqConstants.DEFAULT_SUBSCRIBE_ROUTING_KEY));
		subscribeBindExchangeNameField.setText(getConfigParameterValue(config, "subscribeBindExchangeName", RmqConstants.DEFAULT_SUBSCRIBE_EXCHANGE_NAME));
		subscribeMessageSelectorMessageIdField.setText(getConfigParameterValue(config, "subscribeMessageSelectorMessageId", RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID));
		subscribeMessageSelectorCorrelationIdField.setText(getConfigParameterValue(config, "subscribeMessageSelectorCorrelationId", RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID));
		subscribeQueuePassivDeclareField.setSelected(getConfigParameterValue(config, "subscribeQueuePassiveDeclare", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE)));
		subscribeQueueDeclareField.setSelected(getConfigParameterValue(config, "subscribeQueueDeclare", Boolean.valueOf(RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_DECLARATION)));
		if (isRequest) {
			replyRequestTemporaryQueueField.setSelected(getConfigParameterValue(config, "replyRequestTemporaryQueue", Boolean.valueOf(RmqConstants.DEFAULT_REPLY_REQUEST_USE_TEMPORARY_QUEUE)));
			replyRequestCreateConsumerBeforeCallField.setSelected(getConfigParameterValue(config, "replyRequestCreateConsumerBeforeCall", Boolean.valueOf(RmqConstants.DEFAULT_REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL)));
		}
		// Needed for the same reason as in setMessage: restored selections raise no ActionEvent.
		refreshPanel();
	}

	/**
	 * Updates items in this panel based on the settings.
	 */
	private void refreshPanel() {
		// Declare unchecked, or disabled with the panel: the passive box and the three queue
		// property boxes are all disabled. Declare checked: passive is enabled, and the property
		// boxes are enabled only while passive is unchecked. Only enabled state changes here;
		// selections are kept, so a disabled box still saves and sends its last value.
		if (subscribeQueueDeclareField.isSelected() && subscribeQueueDeclareField.isEnabled()) {
			// Example: declare checked and enabled, passive checked. Passive becomes enabled, and
			// the durable, auto-delete and exclusive boxes are disabled while keeping their ticks.
			subscribeQueuePassivDeclareField.setEnabled(true);
			if (subscribeQueuePassivDeclareField.isSelected()) {
				subscribeQueueDurableField.setEnabled(false);
				subscribeQueueAutoDeleteField.setEnabled(false);
				subscribeQueueExclusivField.setEnabled(false);
			} else {
				subscribeQueueDurableField.setEnabled(true);
				subscribeQueueAutoDeleteField.setEnabled(true);
				subscribeQueueExclusivField.setEnabled(true);
			}
		} else {
			// Reached both when declare is unticked and when the whole panel has been disabled,
			// because declare's isEnabled is part of the test above.
			subscribeQueuePassivDeclareField.setEnabled(false);
			subscribeQueueDurableField.setEnabled(false);
			subscribeQueueAutoDeleteField.setEnabled(false);
			subscribeQueueExclusivField.setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
		// The event itself is ignored, since either source leads to the same full recomputation
		// from the current selections.
		refreshPanel();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Applies the flag to each child widget in turn, so a caller enabling the panel briefly
		// enables the dependent boxes too until refreshPanel below corrects them.
		subscribeQueueField.setEnabled(enabled);
		subscribeQueueDurableField.setEnabled(enabled);
		subscribeQueueAutoDeleteField.setEnabled(enabled);
		subscribeQueueExclusivField.setEnabled(enabled);
		subscribeBindRoutingKeyExclusivField.setEnabled(enabled);
		subscribeBindExchangeNameField.setEnabled(enabled);
		subscribeMessageSelectorMessageIdField.setEnabled(enabled);
		subscribeMessageSelectorCorrelationIdField.setEnabled(enabled);
		subscribeQueuePassivDeclareField.setEnabled(enabled);
		subscribeQueueDeclareField.setEnabled(enabled);
		if (isRequest) {
			replyRequestTemporaryQueueField.setEnabled(enabled);
			replyRequestCreateConsumerBeforeCallField.setEnabled(enabled);
		}
		// Order matters: the loop above enables every box, so refreshPanel must run after it to
		// disable the dependent boxes again. When disabling, everything is already off, so
		// refreshPanel is skipped.
		if (enabled) {
			refreshPanel();
		}
	}

}
