/*
 * Builds the publish section of a RabbitMQ action editor and copies its values to and from a
 * Message or a saved Config. getMessage and saveState write the same nine keys that setMessage and
 * restoreState read back, with RmqConstants defaults for missing keys. After any load,
 * refreshPanel enables or disables the durability checkboxes from the declare and
 * passive-redeclare boxes, and adjustLinkedBordersAccordingToContent marks invalid fields.
 * setListeners is meant to run once after construction: it connects the widgets to the owner's
 * change notification and to live validation, and each extra call adds another full set of
 * listeners.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.swing.DocumentAdapter;
import com.ghc.swing.SwingFactory;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.genericGUI.GeneralGUIUtils;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A panel for configuring the publish fields of a rmq action.
 */
public final class RmqPublishFieldsPanel extends RmqPanel implements ActionListener {

    private static final long serialVersionUID = 1L;


    /**
     * Every widget is final and created only in the constructor, so the get/set and save/restore
     * methods can use it without null checks.
     */
    private final ScrollingTagAwareTextField publishExchangeField;
    private final JComboBox<String> publishExchangeTypeCombo;
    private final JCheckBox publishExchangeDurableField;
    private final JCheckBox publishExchangeAutoDeleteField;
    private final JCheckBox publishExchangePassivRedeclareField;
    private final JCheckBox publishExchangeDeclareField;
    private final ScrollingTagAwareTextField publishRoutingKeyField;
    private final JCheckBox publishMandatoryField;
    private final JCheckBox publishImmediateField;

    /**
     * Parallel to PUBLISH_TYPE_VALUES: the combo shows these localized labels and its selected
     * index picks the stored value, so both arrays must keep the same order and length.
     */
    private static final String[] PUBLISH_TYPE_SELECTIONS = {
            GHMessages.RmqPublishPane_ExchangeTypeDirect,
            GHMessages.RmqPublishPane_ExchangeTypeFanout,
            GHMessages.RmqPublishPane_ExchangeTypeTopic,
            GHMessages.RmqPublishPane_ExchangeTypeHeaders };
    /**
     * Protocol values actually stored in the message and config; for example, combo index 2 (Topic
     * label) is stored as "amqp.Topic".
     */
    private static final String[] PUBLISH_TYPE_VALUES = { "amqp.Direct",
            "amqp.Fanout", "amqp.Topic", "amqp.Headers" };

    public RmqPublishFieldsPanel(TagSupport tagSupport) {
        // Fields for "publish" section
        this.publishExchangeField = tagSupport
                .createTagAwareTextField();
        // The combo holds only display labels, so every read of it goes through getSelectedIndex
        // into PUBLISH_TYPE_VALUES.
        this.publishExchangeTypeCombo = new JComboBox<>(PUBLISH_TYPE_SELECTIONS);
        this.publishExchangeDurableField = new JCheckBox(
                GHMessages.RmqPublishPane_ExchangeDurable);
        this.publishExchangeAutoDeleteField = new JCheckBox(
                GHMessages.RmqPublishPane_ExchangeAutoDelete);
        this.publishExchangePassivRedeclareField = new JCheckBox(
                GHMessages.RmqPublishPane_ExchangePassivRedeclare);
        this.publishExchangeDeclareField = new JCheckBox(
                GHMessages.RmqPublishPane_ExchangeDeclare);

        this.publishRoutingKeyField = tagSupport
                .createTagAwareTextField();
        this.publishMandatoryField = new JCheckBox(
                GHMessages.RmqPublishPane_Mandatory);
        this.publishImmediateField = new JCheckBox(
                GHMessages.RmqPublishPane_Immediate);


        // In TableLayout, -1 means fill and -2 means preferred size: the left panel takes the
        // spare width, then a fixed 25-pixel gap, then the checkbox column at its preferred width,
        // all in one row.
        setLayout(new TableLayout(new double[][] { {-1, 25, -2}, {-2} }));
        // A preferred-width label column, a 5-pixel gap and a filling field column, with three
        // rows separated by 5-pixel gaps; that is why components go to rows 0, 2 and 4.
        JPanel leftPannel = new JPanel(new TableLayout(new double[][] { {-2, 5, -1}, {-2, 5, -2, 5 , -2} }));
        add(leftPannel, "0,0");

        leftPannel.add(new NonFocusableLabel(GHMessages.RmqPublishPane_ExchangeName), "0,0");
        leftPannel.add(this.publishExchangeField, "2,0");
        leftPannel.add(new NonFocusableLabel(GHMessages.RmqPublishPane_ExchangeType), "0,2");
        // Wrapping the combo in its own preferred-size cell keeps it at its natural width instead
        // of stretching across the whole field column.
        JPanel comboPannel = new JPanel(new TableLayout(new double[][] { {-2}, {-2} }));
        comboPannel.add(this.publishExchangeTypeCombo, "0,0");
        leftPannel.add(comboPannel, "2,2");
        leftPannel.add(new NonFocusableLabel(GHMessages.RmqPublishPane_RoutingKey), "0,4");
        leftPannel.add(this.publishRoutingKeyField, "2,4");
        leftPannel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel rightPanel = new JPanel(new TableLayout(new double[][] { {-2}, {-2, 5, -2} }));
        add(rightPanel, "2,0");

        // A 2x2 grid: declare and passive-redeclare on the first row, durable and auto-delete
        // below them, which are the boxes refreshPanel enables.
        JPanel buttonsPanel = new JPanel(new TableLayout(new double[][] { {-2, 5, -2}, {-2, 5, -2} }));
        buttonsPanel.add(this.publishExchangeDeclareField, "0,0");
        buttonsPanel.add(this.publishExchangePassivRedeclareField, "2,0");
        buttonsPanel.add(this.publishExchangeDurableField, "0,2");
        buttonsPanel.add(this.publishExchangeAutoDeleteField, "2,2");
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        rightPanel.add(buttonsPanel, "0,0");

        JPanel publishFlagsPanel = new JPanel(new TableLayout(new double[][] { {-2, 5, -2}, {-2} }));
        publishFlagsPanel.add(this.publishMandatoryField, "0,0");
        publishFlagsPanel.add(this.publishImmediateField, "2,0");
        publishFlagsPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.RmqPublishPane_PublishFlags));
        rightPanel.add(publishFlagsPanel, "0,2");


        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        // Only these two boxes decide whether the others are usable, so only they trigger
        // refreshPanel when the user clicks them.
        this.publishExchangeDeclareField.addActionListener(this);
        this.publishExchangePassivRedeclareField.addActionListener(this);
    }

    @Override
    public void setListeners(ListenerFactory factory) {
        // The factory listeners tell the owner that the action was edited; one listener is
        // attached to each of the nine widgets.
        this.publishExchangeField.getDocument()
                .addDocumentListener(factory.createDocumentListener());
        this.publishExchangeTypeCombo.addItemListener(factory
                .createItemListener());
        this.publishExchangeDurableField.addChangeListener(factory
                .createChangeListener());
        this.publishExchangeAutoDeleteField.addChangeListener(factory
                .createChangeListener());
        this.publishExchangePassivRedeclareField.addChangeListener(factory
                .createChangeListener());
        this.publishExchangeDeclareField.addChangeListener(factory
                .createChangeListener());
        this.publishRoutingKeyField.getDocument().addDocumentListener(
                factory.createDocumentListener());
        this.publishMandatoryField.addChangeListener(factory
                .createChangeListener());
        this.publishImmediateField.addChangeListener(factory
                .createChangeListener());

        // Validation listeners are added here rather than in the constructor, so borders only
        // update live after setListeners has been called.
        setupRulesListener();

    }

    private void setupRulesListener() {
        // Each change to the exchange name re-runs every publish rule against the current name,
        // type and routing key.
        publishExchangeField.getDocument().addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

        publishRoutingKeyField.getDocument().addDocumentListener(DocumentAdapter.createForAll(e -> adjustLinkedBordersAccordingToContent()));

        // An item listener fires for both the deselected and the newly selected entry; running the
        // check twice is harmless because it recomputes all borders from the current values.
        publishExchangeTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                adjustLinkedBordersAccordingToContent();
            }
        });
    }

    @Override
    public void getMessage(Message message) {

        // These key strings must match those in setMessage, saveState and restoreState exactly, or
        // a value saved here will not be found and its default will be loaded instead.
        setMessageParameterValue(message, "publishExchange",
                this.publishExchangeField.getText());
        setMessageParameterValue(
                message,
                "publishExchangeType",
                PUBLISH_TYPE_VALUES[this.publishExchangeTypeCombo
                        .getSelectedIndex()]);
        // Checkbox states are stored as boxed Booleans; a disabled checkbox still has its
        // selection written.
        setMessageParameterValue(message, "publishExchangeDurable",
                Boolean.valueOf(this.publishExchangeDurableField.isSelected()));
        setMessageParameterValue(message, "publishExchangeAutoDelete",
                Boolean.valueOf(this.publishExchangeAutoDeleteField.isSelected()));
        setMessageParameterValue(message, "publishExchangePassiveRedeclare",
                Boolean.valueOf(this.publishExchangePassivRedeclareField.isSelected()));
        setMessageParameterValue(message, "publishExchangeDeclare",
                Boolean.valueOf(this.publishExchangeDeclareField.isSelected()));
        setMessageParameterValue(message, "publishRoutingKey",
                this.publishRoutingKeyField.getText());
        setMessageParameterValue(message, "publishMandatory",
                Boolean.valueOf(this.publishMandatoryField.isSelected()));
        setMessageParameterValue(message, "publishImmediate",
                Boolean.valueOf(this.publishImmediateField.isSelected()));
    }

    @Override
    public void setMessage(Message message) {
        // Each read supplies a default, so a message without publish keys fills the panel with the
        // RmqConstants defaults.
        publishExchangeField.setText(getMessageParameterValue(message, "publishExchange", RmqConstants.DEFAULT_PUBLISH_EXCHANGE));
        // An absent or unrecognised type string selects index 0, the Direct exchange type.
        publishExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getMessageParameterValue(message, "publishExchangeType", "amqp.Direct")));
        publishExchangeDurableField.setSelected(getMessageParameterValue(message, "publishExchangeDurable", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_DURABLE)));
        publishExchangeAutoDeleteField.setSelected(getMessageParameterValue(message, "publishExchangeAutoDelete", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_AUTODELETE)));
        publishExchangePassivRedeclareField.setSelected(getMessageParameterValue(message, "publishExchangePassiveRedeclare", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_PASSIV_DECLARE)));
        publishExchangeDeclareField.setSelected(getMessageParameterValue(message, "publishExchangeDeclare", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGE_DECLARATION)));
        publishRoutingKeyField.setText(getMessageParameterValue(message, "publishRoutingKey", RmqConstants.DEFAULT_PUBLISH_ROUTING_KEY));
        publishMandatoryField.setSelected(getMessageParameterValue(message, "publishMandatory", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_MANDATORY)));
        publishImmediateField.setSelected(getMessageParameterValue(message, "publishImmediate", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_IMMEDIATE)));
        // setSelected called from code does not fire ActionEvents, so the dependent enable states
        // and the borders are recomputed here explicitly.
        refreshPanel();
    }

    @Override
    public void saveState(Config state) {
        // Writes the same keys and value forms as getMessage, so a saved config restores the same
        // state as a message would.
        setConfigParameterValue(state, "publishExchange", this.publishExchangeField.getText());
        setConfigParameterValue(state, "publishExchangeType", PUBLISH_TYPE_VALUES[this.publishExchangeTypeCombo.getSelectedIndex()]);
        setConfigParameterValue(state, "publishExchangeDurable", Boolean.valueOf(this.publishExchangeDurableField.isSelected()));
        setConfigParameterValue(state, "publishExchangeAutoDelete", Boolean.valueOf(this.publishExchangeAutoDeleteField.isSelected()));
        setConfigParameterValue(state, "publishExchangePassiveRedeclare", Boolean.valueOf(this.publishExchangePassivRedeclareField.isSelected()));
        setConfigParameterValue(state, "publishExchangeDeclare", Boolean.valueOf(this.publishExchangeDeclareField.isSelected()));
        setConfigParameterValue(state, "publishRoutingKey", this.publishRoutingKeyField.getText());
        setConfigParameterValue(state, "publishMandatory", Boolean.valueOf(this.publishMandatoryField.isSelected()));
        setConfigParameterValue(state, "publishImmediate", Boolean.valueOf(this.publishImmediateField.isSelected()));
    }

    @Override
    public void restoreState(Config state) {
        // Mirrors setMessage key for key and uses the same defaults.
        publishExchangeField.setText(getConfigParameterValue(state, "publishExchange", RmqConstants.DEFAULT_PUBLISH_EXCHANGE));
        publishExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getConfigParameterValue(state, "publishExchangeType", "amqp.Direct")));
        publishExchangeDurableField.setSelected(getConfigParameterValue(state, "publishExchangeDurable", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_DURABLE)));
        publishExchangeAutoDeleteField.setSelected(getConfigParameterValue(state, "publishExchangeAutoDelete", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_AUTODELETE)));
        publishExchangePassivRedeclareField.setSelected(getConfigParameterValue(state, "publishExchangePassiveRedeclare", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGEBITS_PASSIV_DECLARE)));
        publishExchangeDeclareField.setSelected(getConfigParameterValue(state, "publishExchangeDeclare", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_EXCHANGE_DECLARATION)));
        publishRoutingKeyField.setText(getConfigParameterValue(state, "publishRoutingKey", RmqConstants.DEFAULT_PUBLISH_ROUTING_KEY));
        publishMandatoryField.setSelected(getConfigParameterValue(state, "publishMandatory", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_MANDATORY)));
        publishImmediateField.setSelected(getConfigParameterValue(state, "publishImmediate", Boolean.valueOf(RmqConstants.DEFAULT_PUBLISH_IMMEDIATE)));
        refreshPanel();
    }

    /**
     * Maps a stored type value back to a combo index; for example "amqp.Headers" gives 3, while
     * null or an unknown string gives 0 because equals returns false for every entry.
     */
    private static int exchangeTypeIndex(String s) {
        for (int i = 0; i < PUBLISH_TYPE_VALUES.length; ++i) {
            if (PUBLISH_TYPE_VALUES[i].equals(s)) {
                return i;
            }
        }

        return 0;
    }


    /**
     * A refresh method to cover all widget states dependent on other widgets.
     */
    private void refreshPanel() {
        // A declare box disabled with the panel leaves the dependent boxes disabled too.
        if (this.publishExchangeDeclareField.isSelected() && this.publishExchangeDeclareField.isEnabled()) {
            // Passive-redeclare only matters when the exchange is declared, so it is enabled only
            // in this branch.
            this.publishExchangePassivRedeclareField.setEnabled(true);

            // exchange is passive redeclared => exchange exists
            // we should not be able to set durable and autodelete from outside
            if (this.publishExchangePassivRedeclareField.isSelected()) {
                // The boxes are only disabled and keep their selection, so getMessage and
                // saveState still write their last values.
                this.publishExchangeDurableField.setEnabled(false);
                this.publishExchangeAutoDeleteField.setEnabled(false);

                // exchange is redeclared/declared, we are able to set durablity
                // stuff
            } else {
                // Declare on with passive off: for example, after the user unticks passive,
                // durable and auto-delete become editable again.
                this.publishExchangeDurableField.setEnabled(true);
                this.publishExchangeAutoDeleteField.setEnabled(true);
            }

        } else {
            // Exchanges are not declared => User is unable to set special
            // exchange bits
            this.publishExchangePassivRedeclareField.setEnabled(false);
            // With declare off, none of the three dependent boxes can be edited, whatever
            // passive-redeclare was set to.
            this.publishExchangeDurableField.setEnabled(false);
            this.publishExchangeAutoDeleteField.setEnabled(false);

        }

        // Borders are refreshed on every refresh, so loading a message also shows its validation
        // state without waiting for an edit.
        adjustLinkedBordersAccordingToContent();
    }

    /**
     * Handle the action events from the declare and passive redeclare checkboxes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Called for clicks on the declare and passive-redeclare boxes, the two boxes registered
        // in the constructor.
        refreshPanel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling all nine widgets first also enables the dependent ones; the refresh below then
        // disables the ones the declare settings rule out.
        this.publishExchangeField.setEnabled(enabled);
        this.publishExchangeTypeCombo.setEnabled(enabled);
        this.publishExchangeDurableField.setEnabled(enabled);
        this.publishExchangeAutoDeleteField.setEnabled(enabled);
        this.publishExchangePassivRedeclareField.setEnabled(enabled);
        this.publishExchangeDeclareField.setEnabled(enabled);
        this.publishRoutingKeyField.setEnabled(enabled);
        this.publishMandatoryField.setEnabled(enabled);
        this.publishImmediateField.setEnabled(enabled);

        // When disabling, the refresh is skipped so every widget stays disabled; refreshing would
        // not re-enable anything anyway, because the declare box is now disabled.
        if (enabled) {
            refreshPanel();
        }
    }

    private void adjustLinkedBordersAccordingToContent() {
        // A new rule container is built from this panel on every call, so no validation results
        // are kept between edits.
        RulesEvaluationContainer rules = RulesFactory.createValidationRule(this);

        // Receives the stored type value, not the display label, together with the current
        // exchange name and routing key text.
        List<IValidationRule> rulesNotPassed = rules.getPublishRulesWithIssue(publishExchangeField.getText(),
                PUBLISH_TYPE_VALUES[this.publishExchangeTypeCombo
                        .getSelectedIndex()],
                publishRoutingKeyField.getText());

        // All three borders are reset before the rules are applied; otherwise a field fixed by the
        // user would keep its error border.
        GeneralGUIUtils.setNonErrorBorder(publishExchangeField.getTextComponent());
        GeneralGUIUtils.setNonErrorBorder(publishRoutingKeyField.getTextComponent());
        GeneralGUIUtils.setNonErrorBorder(this.publishExchangeTypeCombo);

        for (IValidationRule rule : rulesNotPassed) {
            // The three checks are independent, so one failing rule can mark several fields, and
            // several rules marking the same field just set its error border again.
            if (rule.impactOnExchange()) {
                GeneralGUIUtils.setErrorBorder(publishExchangeField.getTextComponent());
            }
            if (rule.impactOnExchangeType()) {
                GeneralGUIUtils.setErrorBorder(this.publishExchangeTypeCombo);
            }
            if (rule.impactOnRoutingKey()) {
                GeneralGUIUtils.setErrorBorder(publishRoutingKeyField.getTextComponent());
            }
        }
    }
}
