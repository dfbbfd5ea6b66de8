/*
 * Builds the Swing form for RabbitMQ proxy-recording settings and moves its values to and from a
 * Config. The constructor lays out the text fields and checkboxes. restoreState fills them from
 * rec_ config keys, and saveState writes the same keys back. Three checkboxes send their clicks
 * through actionPerformed to refreshPanel, which enables or disables the options that depend on
 * them. refreshPanel, and edits to the exchange or routing-key field, both re-run the validation
 * that paints error borders on those two fields, while setListeners hooks every control up to
 * listeners from a ListenerFactory.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.config.Config;
import com.ghc.swing.DocumentAdapter;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.tags.gui.components.ScrollingTagAwareTextFields;
import com.ghc.utils.genericGUI.GeneralGUIUtils;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.rabbitmq.RmqRecordingConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This panel represents the RabbitMQ recording settings
 *
 */
public final class RmqRecordingConfigPanel implements ActionListener {

    /**
     * Outer panel returned by getComponent: one column that fills the width (TableLayout -1) and
     * one row at preferred height (-2), holding the titled proxy recording panel inside an 8-pixel
     * empty margin.
     */
    private final JPanel component = new JPanel(new TableLayout(new double[][] {
            {
                    -1
            },
            {
                    -2
            }
    }));

    /**
     * The ten controls of the form; each is created once in the constructor and then read or
     * written by restoreState, saveState, setEnabled and setListeners.
     */
    private final ScrollingTagAwareTextField subscribeQueueField;
    private final JCheckBox subscribeQueueDurableField;
    private final JCheckBox subscribeQueueAutoDeleteField;
    private final ScrollingTagAwareTextField subscribeBindRoutingKeyExclusiveField;
    private final ScrollingTagAwareTextField queueSuffixField;
    private final ScrollingTagAwareTextField subscribeBindExchangeNameField;
    private final JCheckBox subscribeQueueDeclareField;
    private final JCheckBox createReplyQueuesField;
    private final JCheckBox createUsingCapturedExchangeRoutingKeyField;
    private final JCheckBox removeSuffixFromRoutingKey;


    /**
     * Builds every control and nests the panels: subPanel holds labelled text fields in columns 0
     * and 2 and checkboxes in column 4, and sits above the capture and remove-suffix checkboxes
     * inside the titled proxyRecordingPanel. No values are loaded here; restoreState does that.
     */
    public RmqRecordingConfigPanel(final TagSupport tagSupport) {

        final JPanel proxyRecordingPanel = new JPanel(new TableLayout(new double[][] {
                {
                        -1
                },
                {
                        -2,
                        -2,
                        -2,
                        -2
                }
        }));
        // Columns: labels at preferred width, a 5-pixel gap, text fields filling the remaining
        // width, a 15-pixel gap, then checkboxes at preferred width; each row takes its preferred
        // height.
        final JPanel subPanel = new JPanel(new TableLayout(new double[][] {
                {
                        -2,
                        5,
                        -1,
                        15,
                        -2
                },
                {
                        -2,
                        -2,
                        -2,
                        -2,
                        -2
                }
        }));

        // The queue and suffix fields come from the non-empty text field factory over the tag data
        // store, while the exchange and routing-key fields are tag-aware fields from tagSupport.
        this.subscribeQueueField = ScrollingTagAwareTextFields.createNonEmptyTextField(tagSupport.getTagDataStore());
        this.subscribeQueueDurableField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueDurable);
        this.subscribeQueueAutoDeleteField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueAutoDelete);
        this.subscribeBindRoutingKeyExclusiveField = tagSupport.createTagAwareTextField();
        this.subscribeBindExchangeNameField = tagSupport.createTagAwareTextField();
        this.queueSuffixField = ScrollingTagAwareTextFields.createNonEmptyTextField(tagSupport.getTagDataStore());

        // Must come after the exchange and routing-key fields are created, because it registers
        // listeners on their documents; those listeners touch only these two fields, so the
        // checkboxes need not exist yet.
        setupDocumentListeners();

        this.subscribeQueueDeclareField = new JCheckBox(GHMessages.RmqSubscribesPane_QueueDeclare);
        this.createReplyQueuesField = new JCheckBox(GHMessages.RmqRecordingPane_ReplyQueueCreation);
        this.createUsingCapturedExchangeRoutingKeyField = new JCheckBox(GHMessages.RmqRecordingPane_CaptureExchangeAndRoutingKey);
        this.removeSuffixFromRoutingKey = new JCheckBox(GHMessages.RmqRecordingPane_removeSuffixFromRoutingKey);

        subPanel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_Queue), "0, 0");
        subPanel.add(this.subscribeQueueField, "2, 0");
        subPanel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_BindExchangeName), "0, 1");
        subPanel.add(this.subscribeBindExchangeNameField, "2, 1");
        subPanel.add(new NonFocusableLabel(GHMessages.RmqSubscribesPane_BindRoutingKeyExclusiv), "0, 2");
        subPanel.add(this.subscribeBindRoutingKeyExclusiveField, "2, 2");
        subPanel.add(new NonFocusableLabel(GHMessages.RmqRecordingConfigPanel_ProxyRecordingSuffix), "0, 3");
        subPanel.add(this.queueSuffixField, "2, 3");

        JPanel declareAndPassivePanel = new JPanel(new TableLayout(new double[][] {
                {
                        -2,
                        5,
                        -2
                },
                {
                        -2
                }
        }));
        declareAndPassivePanel.add(this.subscribeQueueDeclareField, "0, 0");

        // The declare checkbox sits beside the queue field in row 0, and the durable and
        // auto-delete pair it gates goes in row 1 just below it.
        subPanel.add(declareAndPassivePanel, "4, 0");

        JPanel durableAndDeletePanel = new JPanel(new TableLayout(new double[][] {
                {
                        -2,
                        5,
                        -2
                },
                {
                        -2
                }
        }));
        durableAndDeletePanel.add(this.subscribeQueueDurableField, "0, 0");
        durableAndDeletePanel.add(this.subscribeQueueAutoDeleteField, "2, 0");
        subPanel.add(durableAndDeletePanel, "4, 1");
        subPanel.add(this.createReplyQueuesField, "4, 3");

        proxyRecordingPanel.add(subPanel, "0, 0");
        proxyRecordingPanel.add(this.createUsingCapturedExchangeRoutingKeyField, "0, 1");
        proxyRecordingPanel.add(this.removeSuffixFromRoutingKey, "0, 2");
        proxyRecordingPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.RmqRecordingConfigPanel_ProxyRecordingTitle));

        this.component.add(proxyRecordingPanel, "0, 0");

        this.component.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        // Only these three checkboxes drive refreshPanel, because their state decides whether
        // other controls are enabled; the remaining checkboxes affect nothing else on the form.
        this.createUsingCapturedExchangeRoutingKeyField.addActionListener(this);
        this.subscribeQueueDeclareField.addActionListener(this);
        this.createReplyQueuesField.addActionListener(this);
    }


    /**
     * Re-validates the exchange and routing key whenever either field's text changes, so the error
     * borders follow both typing and the text set by restoreState.
     */
    private void setupDocumentListeners() {
        this.subscribeBindRoutingKeyExclusiveField.getDocument().addDocumentListener(DocumentAdapter.createForAll(e -> {
            adjustLinkedBordersAccordingToContent();
        }));
        this.subscribeBindExchangeNameField.getDocument().addDocumentListener(DocumentAdapter.createForAll(e -> {
            adjustLinkedBordersAccordingToContent();
        }));
    }

    public JPanel getComponent() {
        return this.component;
    }

    /**
     * Sets all ten controls to the same state directly, without the dependency checks in
     * refreshPanel; those checks apply again the next time refreshPanel runs.
     */
    public void setEnabled(final boolean enable) {
        this.subscribeQueueField.setEnabled(enable);
        this.subscribeQueueDurableField.setEnabled(enable);
        this.subscribeQueueAutoDeleteField.setEnabled(enable);
        this.subscribeBindRoutingKeyExclusiveField.setEnabled(enable);
        this.subscribeBindExchangeNameField.setEnabled(enable);
        this.subscribeQueueDeclareField.setEnabled(enable);
        this.queueSuffixField.setEnabled(enable);
        this.createReplyQueuesField.setEnabled(enable);
        this.createUsingCapturedExchangeRoutingKeyField.setEnabled(enable);
        this.removeSuffixFromRoutingKey.setEnabled(enable);
    }

    /**
     * Loads every control from its rec_ key, passing the RmqRecordingConstants defaults, or the
     * literal Queue for the queue name, as fallback values. Setting the text fields also fires the
     * document listeners added in the constructor.
     */
    public void restoreState(Config config) {
        this.subscribeQueueField.setText(config.getString("rec_subscribeQueue", "Queue"));
        this.subscribeQueueDurableField.setSelected(config.getBoolean("rec_subscribeQueueDurable", Boolean.valueOf(RmqRecordingConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE)));
        this.subscribeQueueAutoDeleteField.setSelected(config.getBoolean("rec_subscribeQueueAutoDelete", Boolean.valueOf(RmqRecordingConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE)));
        this.subscribeBindRoutingKeyExclusiveField.setText(config.getString("rec_subscribeBindRoutingKeyExclusive", RmqRecordingConstants.DEFAULT_SUBSCRIBE_ROUTING_KEY));
        this.subscribeBindExchangeNameField.setText(config.getString("rec_subscribeBindExchangeName", RmqRecordingConstants.DEFAULT_SUBSCRIBE_EXCHANGE_NAME));
        this.subscribeQueueDeclareField.setSelected(config.getBoolean("rec_subscribeQueueDeclare", Boolean.valueOf(RmqRecordingConstants.DEFAULT_SUBSCRIBE_QUEUE_DECLARATION)));
        this.queueSuffixField.setText(config.getString("rec_ProxyQueueSuffix", RmqRecordingConstants.DEFAULT_RECORDING_PROXY_QUEUE_SUFFIX));
        this.createReplyQueuesField.setSelected(config.getBoolean("rec_createTheReplyQueues", Boolean.valueOf(RmqRecordingConstants.DEFAULT_REC_APPLY_CREATION_FOR_REPLY_QUEUES)));
        this.createUsingCapturedExchangeRoutingKeyField.setSelected(config.getBoolean("rec_captureExchangeAndRoutingKey", Boolean.valueOf(RmqRecordingConstants.DEFAULT_REC_CAPTURE_EXCHANGE_AND_ROUTING)));
        this.removeSuffixFromRoutingKey.setSelected(config.getBoolean("rec_removeSuffixFromRoutingKey", Boolean.valueOf(RmqRecordingConstants.DEFAULT_REC_REMOVE_SUFFIX_FROM_ROUTING_KEY)));
        // Needed because setSelected fires no ActionEvent, so actionPerformed would not otherwise
        // update the dependent controls for the loaded values.
        refreshPanel();
    }

    /**
     * Writes under exactly the keys restoreState reads; a key renamed in one method but not the
     * other would make that setting load its default value next time.
     */
    public void saveState(Config config) {
        config.set("rec_subscribeQueue", this.subscribeQueueField.getText());
        config.set("rec_subscribeQueueDurable", this.subscribeQueueDurableField.isSelected());
        config.set("rec_subscribeQueueAutoDelete", this.subscribeQueueAutoDeleteField.isSelected());

        config.set("rec_subscribeBindRoutingKeyExclusive", this.subscribeBindRoutingKeyExclusiveField.getText());
        config.set("rec_subscribeBindExchangeName", this.subscribeBindExchangeNameField.getText());
        config.set("rec_subscribeQueueDeclare", this.subscribeQueueDeclareField.isSelected());
        config.set("rec_ProxyQueueSuffix", this.queueSuffixField.getText());
        config.set("rec_createTheReplyQueues", this.createReplyQueuesField.isSelected());
        config.set("rec_captureExchangeAndRoutingKey", this.createUsingCapturedExchangeRoutingKeyField.isSelected());
        config.set("rec_removeSuffixFromRoutingKey", this.removeSuffixFromRoutingKey.isSelected());
    }


    /**
     * Each control gets its own listener instance from the factory: document listeners for the
     * four text fields and action listeners for the six checkboxes. Swing keeps every listener
     * added, so calling this twice registers each one twice.
     */
    public void setListeners(final ListenerFactory factory) {
        this.subscribeQueueField.getDocument().addDocumentListener(factory.createDocumentListener());
        this.subscribeQueueDurableField.addActionListener(factory.createActionListener());
        this.subscribeQueueAutoDeleteField.addActionListener(factory.createActionListener());
        this.subscribeBindRoutingKeyExclusiveField.getDocument().addDocumentListener(factory.createDocumentListener());
        this.subscribeBindExchangeNameField.getDocument().addDocumentListener(factory.createDocumentListener());
        this.subscribeQueueDeclareField.addActionListener(factory.createActionListener());
        this.queueSuffixField.getDocument().addDocumentListener(factory.createDocumentListener());
        this.createReplyQueuesField.addActionListener(factory.createActionListener());
        this.createUsingCapturedExchangeRoutingKeyField.addActionListener(factory.createActionListener());
        this.removeSuffixFromRoutingKey.addActionListener(factory.createActionListener());
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        refreshPanel();
    }


    /**
     * The declare checkbox gates durable, auto-delete and reply-queue creation; the capture
     * checkbox gates remove-suffix. For example, with declare cleared and capture ticked, the
     * three queue options are disabled and remove-suffix is enabled. Disabled boxes keep their
     * selection, and saveState still writes it.
     */
    private void refreshPanel() {

        if (this.subscribeQueueDeclareField.isSelected()) {
            this.createReplyQueuesField.setEnabled(true);
            this.subscribeQueueDurableField.setEnabled(true);
            this.subscribeQueueAutoDeleteField.setEnabled(true);

        } else {
            this.subscribeQueueDurableField.setEnabled(false);
            this.subscribeQueueAutoDeleteField.setEnabled(false);
            this.createReplyQueuesField.setEnabled(false);
        }
        if (this.createUsingCapturedExchangeRoutingKeyField.isSelected()) {
            this.removeSuffixFromRoutingKey.setEnabled(true);
        } else {
            this.removeSuffixFromRoutingKey.setEnabled(false);
        }
        adjustLinkedBordersAccordingToContent();
    }


    /**
     * Runs the rules from RulesFactory on the current exchange and routing-key text and marks each
     * field that a failed rule points at.
     */
    private void adjustLinkedBordersAccordingToContent() {
        RulesEvaluationContainer rules = RulesFactory.createValidationRule(this);
        List<IValidationRule> rulesNotPassed = rules.getPublishRulesWithIssue(subscribeBindExchangeNameField.getText(), StringUtil.EMPTY, subscribeBindRoutingKeyExclusiveField.getText());
        // Both borders are reset first, so a field that now passes loses an error border left by
        // an earlier failure; with no failed rules both stay normal.
        GeneralGUIUtils.setNonErrorBorder(this.subscribeBindExchangeNameField.getTextComponent());
        GeneralGUIUtils.setNonErrorBorder(this.subscribeBindRoutingKeyExclusiveField.getTextComponent());

        // A rule can mark one field, both or neither, depending on its impactOnExchange and
        // impactOnRoutingKey flags; several rules hitting the same field just set the same border
        // again.
        for(IValidationRule rule : rulesNotPassed) {
            if(rule.impactOnExchange()) {
                GeneralGUIUtils.setErrorBorder(this.subscribeBindExchangeNameField.getTextComponent());
            }
            if(rule.impactOnRoutingKey()) {
                GeneralGUIUtils.setErrorBorder(this.subscribeBindRoutingKeyExclusiveField.getTextComponent());
            }
        }
    }
}
