/*
 * Builds the form for a Universal Messaging subscribe transaction. The fields are a target name, a
 * target type chosen from Channel, Queue or DataGroup, and a selector, correlation ID and message
 * ID. Every value is copied to and from either a Message or a Config under the
 * "SagumTransactionFields" group, using the same five keys in both directions. Two rules tie the
 * type to the other fields. A DataGroup target disables the selector field. An empty target name
 * gets an error border unless the type is DataGroup. The rules run from listeners added by
 * setListeners, and again after every load and every enable.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.swing.DocumentAdapter;
import com.ghc.swing.SwingFactory;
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
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Provide a panel of fields required for configuring a Subscribe Transaction.
 */
public final class SAGUMSubscribeFieldsPanel extends SAGUMPanel implements ActionListener {
    private static final long serialVersionUID = 127091999L;

    private final ScrollingTagAwareTextField subscribeExchangeField;
	private final JComboBox<String> subscribeExchangeTypeCombo;
	private final ScrollingTagAwareTextField selectorExchangeField;
	private final ScrollingTagAwareTextField correlationIdExchangeField;
	private final ScrollingTagAwareTextField messageIdExchangeField;

	/**
	 * Only the text of the chosen entry is stored, never its index. exchangeTypeIndex maps stored
	 * text back to a position, and unknown text falls back to "Channel" at index 0.
	 */
	private static final String[] SUBSCRIBE_TYPE_SELECTIONS = new String[] { "Channel", "Queue", "DataGroup" };

	/**
	 * Creates a new transaction configuration panel.
	 *
	 * @param tagSupport the tag support required to create appropriate text fields.
	 */
	public SAGUMSubscribeFieldsPanel(final TagSupport tagSupport, final boolean isRequest) {
		// The text fields come from the tag support, so they accept tag references as well as
		// literal text.
		subscribeExchangeField = tagSupport.createTagAwareTextField();
		subscribeExchangeField.setToolTipText(GHMessages.SAGUMSubscribePane_TargetNameToolTip);
		subscribeExchangeTypeCombo = new JComboBox<String>(SUBSCRIBE_TYPE_SELECTIONS);
		subscribeExchangeTypeCombo.setToolTipText(GHMessages.SAGUMSubscribePane_TargetTypeToolTip);
		selectorExchangeField = tagSupport.createTagAwareTextField();
		selectorExchangeField.setToolTipText(GHMessages.SAGUMSubscribePane_SelectorNameToolTip);
		correlationIdExchangeField = tagSupport.createTagAwareTextField();
		correlationIdExchangeField.setToolTipText(GHMessages.SAGUMSubscribePane_CorrelationIdNameToolTip);
		messageIdExchangeField = tagSupport.createTagAwareTextField();
		messageIdExchangeField.setToolTipText(GHMessages.SAGUMSubscribePane_MessageIdNameToolTip);

		setBorder( BorderFactory.createEmptyBorder( 5,5,5,5));
		// The outer layout has three columns and three rows. The target panel sits at "0,0" and
		// the correlations panel at "0,2", both in the filling left column.
		setLayout(new TableLayout( new double[][] { {TableLayout.FILL, 25, TableLayout.PREFERRED}, {TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));

		final JPanel leftPanel = new JPanel( new TableLayout( new double[][] { {TableLayout.PREFERRED, 5, TableLayout.FILL},
								{TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
												5, TableLayout.PREFERRED,
												5, TableLayout.PREFERRED,
												5, TableLayout.PREFERRED}}));
		add( leftPanel, "0,0");
		leftPanel.add( new NonFocusableLabel( GHMessages.SAGUMSubscribePane_TargetName), "0,0");
		leftPanel.add( subscribeExchangeField, "2,0");
		leftPanel.add( new NonFocusableLabel( GHMessages.SAGUMSubscribePane_TargetType), "0,2");
		// The combo is wrapped in its own preferred-size panel so it keeps its natural width
		// instead of stretching across the filling column.
		final JPanel comboPanel = new JPanel( new TableLayout( new double[][]{ {TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
		comboPanel.add( subscribeExchangeTypeCombo, "0,0");
		leftPanel.add( comboPanel, "2,2");


		// This nested panel groups the selector, correlation ID and message ID fields under a
		// titled "correlations" border.
		final JPanel correlationPanel = new JPanel( new TableLayout( new double[][] { {TableLayout.PREFERRED, 5, TableLayout.FILL},
				{TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
				5, TableLayout.PREFERRED}}));
		correlationPanel.add( new NonFocusableLabel( GHMessages.SAGUMSubscribePane_SelectorName), "0,0");
		correlationPanel.add( selectorExchangeField, "2,0");
		correlationPanel.add( new NonFocusableLabel( GHMessages.SAGUMSubscribePane_CorrelationIdName), "0,2");
		correlationPanel.add( correlationIdExchangeField, "2,2");
		correlationPanel.add( new NonFocusableLabel( GHMessages.SAGUMSubscribePane_MessageIdName), "0,4");
		correlationPanel.add( messageIdExchangeField, "2,4");
		correlationPanel.setBorder(SwingFactory.createTitledBorder(GHMessages.SAGUMTransportConfigPane_correlations));
		add( correlationPanel, "0,2");
	}

	@Override
	public void setListeners(final ListenerFactory factory) {
		// Every field reports edits to the owner through the factory, so any change can mark the
		// configuration as modified.
		subscribeExchangeField.getDocument().addDocumentListener( factory.createDocumentListener());
		subscribeExchangeTypeCombo.addItemListener( factory.createItemListener());

		selectorExchangeField.getDocument().addDocumentListener( factory.createDocumentListener());
		correlationIdExchangeField.getDocument().addDocumentListener( factory.createDocumentListener());
		messageIdExchangeField.getDocument().addDocumentListener( factory.createDocumentListener());

		// The validation rules are attached only here. Without this call, typing does not update
		// the error border or the selector's enabled state.
		setupRulesListener();
	}
  
    private void setupRulesListener() {
        // createForAll makes every document change re-check the border, so clearing the name with
        // a non-DataGroup type shows the error at once.
        subscribeExchangeField.getDocument().addDocumentListener(DocumentAdapter.createForAll( e ->adjustLinkedBordersAccordingToContent() ));
        subscribeExchangeTypeCombo.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent arg0)
                {
                  // A type change first re-evaluates the selector field, because "DataGroup"
                  // disables it. Then it re-checks the target name border, because the empty-name
                  // rule depends on the type. The combo is enabled exactly when the panel is.
                  adjustSelectorState(subscribeExchangeTypeCombo.isEnabled());
                  adjustLinkedBordersAccordingToContent();
                }
        });
    }


	// implement the abstract implementation contract.

	/**
	 * @see com.hcl.onetestapi.wm.um.gui.SAGUMPanel#getMessage(com.ghc.a3.a3core.Message)
	 */
	@Override
	public void getMessage(final Message message) {


		// The combo's index is turned back into its text. For example, index 1 writes "Queue"
		// under SubscribeTarget.
		setMessageTransactionParameterValue(message, "SubscribeTargetName", subscribeExchangeField.getText());
		setMessageTransactionParameterValue(message, "SubscribeTarget", SUBSCRIBE_TYPE_SELECTIONS[subscribeExchangeTypeCombo.getSelectedIndex()]);
		setMessageTransactionParameterValue(message, "SubscribeSelector", selectorExchangeField.getText());
		setMessageTransactionParameterValue(message, "SubscribeCorrelationId", correlationIdExchangeField.getText());
		setMessageTransactionParameterValue(message, "SubscribeMessageId", messageIdExchangeField.getText());
	}

	/**
	 * @see com.hcl.onetestapi.wm.um.gui.SAGUMPanel#setMessage(com.ghc.a3.a3core.Message)
	 */
	@Override
	public void setMessage(final Message message) {

		// Missing parameters load as empty text, and a missing type loads as "Channel".
		subscribeExchangeField.setText(getMessageTransactionParameterValue(message, "SubscribeTargetName", ""));
		// An unrecognised stored type selects index 0, "Channel".
		subscribeExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getMessageTransactionParameterValue(message, "SubscribeTarget", "Channel")));
		selectorExchangeField.setText(getMessageTransactionParameterValue(message, "SubscribeSelector", ""));
		correlationIdExchangeField.setText(getMessageTransactionParameterValue(message, "SubscribeCorrelationId", ""));
		messageIdExchangeField.setText(getMessageTransactionParameterValue(message, "SubscribeMessageId", ""));
        
        // The border is refreshed explicitly because the rule listeners exist only after
        // setListeners. Also, re-selecting the same combo index fires no item event.
        refreshPanel();
	}

	/**
	 * @see com.hcl.onetestapi.wm.um.gui.SAGUMPanel#saveState(
	 *      com.ghc.config.Config)
	 */
	@Override
	public void saveState( final Config config) {
		// These are the same five keys and the same type-to-text mapping as getMessage, so a saved
		// config restores into the same field values.
		setConfigTransactionParameterValue(config, "SubscribeTargetName", subscribeExchangeField.getText());
		setConfigTransactionParameterValue(config, "SubscribeTarget", SUBSCRIBE_TYPE_SELECTIONS[subscribeExchangeTypeCombo.getSelectedIndex()]);
		setConfigTransactionParameterValue(config, "SubscribeSelector", selectorExchangeField.getText());
		setConfigTransactionParameterValue(config, "SubscribeCorrelationId", correlationIdExchangeField.getText());
		setConfigTransactionParameterValue(config, "SubscribeMessageId", messageIdExchangeField.getText());
	}

	/**
	 * @see com.hcl.onetestapi.wm.um.gui.SAGUMPanel#restoreState(
	 *      com.ghc.config.Config)
	 */
	@Override
	public void restoreState( final Config config) {
		subscribeExchangeField.setText(getConfigTransactionParameterValue(config, "SubscribeTargetName", ""));
		subscribeExchangeTypeCombo.setSelectedIndex(exchangeTypeIndex(getConfigTransactionParameterValue(config, "SubscribeTarget", "Channel")));
		selectorExchangeField.setText(getConfigTransactionParameterValue(config, "SubscribeSelector", ""));
		correlationIdExchangeField.setText(getConfigTransactionParameterValue(config, "SubscribeCorrelationId", ""));
		messageIdExchangeField.setText(getConfigTransactionParameterValue(config, "SubscribeMessageId", ""));

		refreshPanel();
	}

	/**
	 * Returns the index of the given type in SUBSCRIBE_TYPE_SELECTIONS, or 0 if it is not found.
	 */
	private static int exchangeTypeIndex(final String messageParameterValue) {
		for (int index = 0; index < SUBSCRIBE_TYPE_SELECTIONS.length; ++index) {
			if (SUBSCRIBE_TYPE_SELECTIONS[index].equals(messageParameterValue)) {
				return index;
			}
		}
		return 0;
	}


	/**
	 * This re-runs only the target name border rule. The selector's enabled state is handled
	 * separately by adjustSelectorState.
	 */
	private void refreshPanel() {
	    adjustLinkedBordersAccordingToContent();
	}


    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Any action event delivered to this panel re-checks the target name border.
        refreshPanel();
    }
    
    /**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		subscribeExchangeField.setEnabled(enabled);
		subscribeExchangeTypeCombo.setEnabled(enabled);
		selectorExchangeField.setEnabled(enabled);
        correlationIdExchangeField.setEnabled(enabled);
        messageIdExchangeField.setEnabled(enabled);
		// This must follow the blanket setEnabled calls above. Otherwise the selector would stay
		// enabled while the type is DataGroup.
		adjustSelectorState(enabled);
		
		// The border rule runs only when enabling. Disabling leaves whatever border the target
		// field already shows.
		if (enabled)
		refreshPanel();
	}
	
    private void adjustLinkedBordersAccordingToContent() {
        
        // The border is first reset to normal, so a name that has just been filled in loses its
        // earlier error border.
        GeneralGUIUtils.setNonErrorBorder(subscribeExchangeField.getTextComponent());
        boolean isDataGroup = SUBSCRIBE_TYPE_SELECTIONS[subscribeExchangeTypeCombo.getSelectedIndex()].equals("DataGroup");
        String fieldValue = subscribeExchangeField.getText();

        // An empty name with "Channel" gets the error border. An empty name with "DataGroup" stays
        // normal, because that type does not require a name here.
        if(StringUtils.isEmptyOrNull( fieldValue ) && !isDataGroup) {
            GeneralGUIUtils.setErrorBorder(subscribeExchangeField.getTextComponent());
        }
    }
	
	private void adjustSelectorState(boolean enabled) {
		// DataGroup always disables the selector. For the other types, the selector follows the
		// requested enabled flag.
		if (SUBSCRIBE_TYPE_SELECTIONS[subscribeExchangeTypeCombo.getSelectedIndex()].equals("DataGroup")) {
			selectorExchangeField.setEnabled(false);
		} else {
			selectorExchangeField.setEnabled(enabled);
		}		
	}

	private static String getMessageTransactionParameterValue(final Message message,
			final String name, final String defaultValue) {
		// All Message reads and writes go through the shared "SagumTransactionFields" group, which
		// keeps these values apart from other parameters.
		return getMessageValue("SagumTransactionFields", message, name, defaultValue);
	}

	private static void setMessageTransactionParameterValue(final Message message,
			final String name, final String value) {
		setMessageValue("SagumTransactionFields", message, name, value);
	}

	private static String getConfigTransactionParameterValue(final Config config, final String name, final String defaultValue) {
		return getConfigValue("SagumTransactionFields", config, name, defaultValue);
	}

	private static void setConfigTransactionParameterValue(final Config config, final String name, final String value) {
		setConfigValue("SagumTransactionFields", config, name, value);
	}

	/**
	 * This public Boolean overload reads from the same group, so code outside this panel can fetch
	 * boolean transaction settings with a default.
	 */
	public static Boolean getConfigTransactionParameterValue(final Config config, final String name, final Boolean defaultValue) {
		return getConfigValue("SagumTransactionFields", config, name, defaultValue);
	}
}
