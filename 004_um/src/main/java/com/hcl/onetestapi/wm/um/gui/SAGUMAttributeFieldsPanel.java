/*
 * Swing panel that edits seven message attributes (message id, correlation id, delivery mode,
 * message type, priority, type and reply-to name) and moves them between its fields and either a
 * Message or a Config. getMessage and saveState read the fields out, while setMessage and
 * restoreState write them back in. All four use the same attribute names under the single path
 * "SagumEventAttributesPath" through the inherited value helpers. The message type is a combo box:
 * getJmsMessageTypeValue turns its selected index into a stored string, and
 * getJmsMessageTypeComboIndex turns that string back into an index. Edits reach the factory's
 * listeners only after setListeners has been called.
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
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The panel UI for the msg attribute parameter tab.
 *
 */
public final class SAGUMAttributeFieldsPanel extends SAGUMPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The six text fields come from TagSupport as tag-aware fields; delivery mode and priority use
	 * its integer variant.
	 */
	private final ScrollingTagAwareTextField messageIdField;
	private final ScrollingTagAwareTextField correlationIdField;
	private final ScrollingTagAwareTextField deliveryModeField;
	private final JComboBox<String> messageTypeField;
	private final ScrollingTagAwareTextField priorityField;
	private final ScrollingTagAwareTextField typeField;
	private final ScrollingTagAwareTextField replyToNameField;
	
	/**
	 * Entry order matters: index 0 means no type, and indexes 1 to 6 must match the cases in
	 * getJmsMessageTypeValue and getJmsMessageTypeComboIndex, so reordering here changes which
	 * constant gets stored.
	 */
	private static final String[] MESSAGE_TYPE_SELECTIONS = {
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeNone,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeBase,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeBytes,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeMap,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeObject,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeStream,
		GHMessages.SAGUMAttributeFieldsPanel_JmsMessageTypeText
	};

	public SAGUMAttributeFieldsPanel( TagSupport tagSupport ) {
		messageIdField = tagSupport.createTagAwareTextField();
		correlationIdField = tagSupport.createTagAwareTextField();
		deliveryModeField = tagSupport.createTagAwareIntegerTextField();
		messageTypeField = new JComboBox<>( MESSAGE_TYPE_SELECTIONS );
		priorityField = tagSupport.createTagAwareIntegerTextField();
		typeField = tagSupport.createTagAwareTextField();
		replyToNameField = tagSupport.createTagAwareTextField();

		// In TableLayout, -1 means fill and -2 means preferred size, so the outer panel has one
		// stretching column and two preferred-height rows with a 5 pixel gap between them; the
		// field grid goes in row 0 and the message type row in row 2.
		setLayout( new TableLayout( new double[][] { { -1 }, { -2, 5, -2 } } ) );

		// Eleven columns give three label/field pairs per row: labels at columns 0, 4 and 8 and
		// stretching fields at 2, 6 and 10. There is a 5 pixel gap inside each pair and 15 pixels
		// between pairs. Rows 0 and 2 hold the fields, with row 1 as a gap, and the constraints
		// below are "column,row".
		final JPanel mainPanel = new JPanel( new TableLayout( new double[][] {
				{ -2, 5, -1, 15, -2, 5, -1, 15, -2, 5, -1 },
				{ -2, 5, -2, 5, -2 } } ) );

		add( mainPanel, "0,0" );

		setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5 ) );
		
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_MessageIdLabel ), "0,0" );
		mainPanel.add( messageIdField, "2,0" );
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_CorrelationIdLabel ), "4,0" );
		mainPanel.add( correlationIdField, "6,0" );
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_DeliveryModeLabel ), "8,0" );
		mainPanel.add( deliveryModeField, "10,0" );
		
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_ReplyToNameLabel ), "0,2" );
		mainPanel.add( replyToNameField, "2,2" );
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_PriorityLabel ), "4,2" );
		mainPanel.add( priorityField, "6,2" );
		mainPanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_TypeLabel ), "8,2" );
		mainPanel.add( typeField, "10,2" );
		
		// The message type sits on its own row at preferred width instead of stretching across the
		// grid like the text fields.
		final JPanel messageTypePanel = new JPanel( new TableLayout( new double[][] {
				{ -2, 5, -2 }, 
				{ -2 } } ) );
		
		add( messageTypePanel, "0,2" );
		
		messageTypePanel.add( new NonFocusableLabel( GHMessages.SAGUMAttributeFieldsPanel_MessageTypeLabel ), "0,0" );
		messageTypePanel.add( messageTypeField, "2,0" );
	}

	@Override
	public void setListeners( ListenerFactory factory ) {
		// Each field gets its own listener from the factory so that any edit notifies it; the
		// combo box has no document, so it gets an item listener instead.
		messageIdField.getDocument().addDocumentListener( factory.createDocumentListener() );
		correlationIdField.getDocument().addDocumentListener( factory.createDocumentListener() );
		deliveryModeField.getDocument().addDocumentListener( factory.createDocumentListener() );
		messageTypeField.addItemListener( factory.createItemListener() );
		priorityField.getDocument().addDocumentListener( factory.createDocumentListener() );
		typeField.getDocument().addDocumentListener( factory.createDocumentListener() );
		replyToNameField.getDocument().addDocumentListener( factory.createDocumentListener() );
	}

	@Override
	public void getMessage( Message message ) {
		// Writes each field's current text into the message, even when it is empty. These
		// attribute name strings must stay identical to those in setMessage, saveState and
		// restoreState, or values will not round-trip.
		setMessageAttributeValue( message, "MessageId", messageIdField.getText() );
		setMessageAttributeValue( message, "CorrelationId", correlationIdField.getText() );
		setMessageAttributeValue( message, "DeliveryMode", deliveryModeField.getText() );
		// Stores the type as number text rather than the displayed label; index 0 stores an empty
		// string.
		setMessageAttributeValue( message, "MessageType", getJmsMessageTypeValue( messageTypeField.getSelectedIndex() ) );
		setMessageAttributeValue( message, "Priority", priorityField.getText() );
		setMessageAttributeValue( message, "Type", typeField.getText() );
		setMessageAttributeValue( message, "ReplyToName", replyToNameField.getText() );
	}

	@Override
	public void setMessage( Message message ) {
		messageIdField.setText( getMessageAttributeValue( message, "MessageId", "" ) );
		correlationIdField.setText( getMessageAttributeValue( message, "CorrelationId", "" ) );
		deliveryModeField.setText( getMessageAttributeValue( message, "DeliveryMode", "" ) );
		// A missing attribute falls back to SAGUMConstants.DEFAULT_MESSAGE_TYPE rather than an
		// empty string, so the combo shows whichever entry that constant maps to; the other fields
		// default to empty text.
		messageTypeField.setSelectedIndex( getJmsMessageTypeComboIndex( getMessageAttributeValue( 
				message, "MessageType", SAGUMConstants.DEFAULT_MESSAGE_TYPE	) ) );
		priorityField.setText( getMessageAttributeValue( message, "Priority", "" ) );
		typeField.setText( getMessageAttributeValue( message, "Type", "" ) );
		replyToNameField.setText( getMessageAttributeValue( message, "ReplyToName", "" ) );
		refreshPanel();
	}

	@Override
	public void saveState( Config config ) {
		// Uses the same names and conversions as getMessage but writes to the parameter Config, so
		// saved settings and built messages hold the same values.
		setConfigAttributeValue( config, "MessageId", messageIdField.getText() );
		setConfigAttributeValue( config, "CorrelationId", correlationIdField.getText() );
		setConfigAttributeValue( config, "DeliveryMode", deliveryModeField.getText() );
		setConfigAttributeValue( config, "MessageType", getJmsMessageTypeValue( messageTypeField.getSelectedIndex() ) );
		setConfigAttributeValue( config, "Priority", priorityField.getText() );
		setConfigAttributeValue( config, "Type", typeField.getText() );
		setConfigAttributeValue( config, "ReplyToName", replyToNameField.getText() );

	}

	@Override
	public void restoreState( Config config ) {
		messageIdField.setText( getConfigAttributeValue( config, "MessageId", "" ) );
		correlationIdField.setText( getConfigAttributeValue( config, "CorrelationId", "" ) );
		deliveryModeField.setText( getConfigAttributeValue( config, "DeliveryMode", "" ) );
		messageTypeField.setSelectedIndex( getJmsMessageTypeComboIndex( getConfigAttributeValue( 
				config, "MessageType", SAGUMConstants.DEFAULT_MESSAGE_TYPE ) ) );
		priorityField.setText( getConfigAttributeValue( config, "Priority", "" ) );
		typeField.setText( getConfigAttributeValue( config, "Type", "" ) );
		replyToNameField.setText( getConfigAttributeValue( config, "ReplyToName", "" ) );
		refreshPanel();
	}
	
	private void refreshPanel() {

	}

	@Override
	public void actionPerformed( ActionEvent actionEvent ) {
		refreshPanel();
	}
	
	@Override
	public void setEnabled( boolean enabled ) {
		// Toggles each child control, because setting a Swing container's enabled state does not
		// by itself change its children.
		messageIdField.setEnabled( enabled );
		correlationIdField.setEnabled( enabled );
		deliveryModeField.setEnabled( enabled );
		messageTypeField.setEnabled( enabled );
		priorityField.setEnabled( enabled );
		typeField.setEnabled( enabled );
		replyToNameField.setEnabled( enabled );
		
		if ( enabled ) refreshPanel();
	}
	
	// message value methods
	public static String getMessageAttributeValue( Message message, String name, String defaultValue ) {
		// The message and config helpers all pass the same path string, so every attribute on this
		// tab is read and written under that one path.
		return getMessageValue( "SagumEventAttributesPath", message, name, defaultValue );
	}

	public static void setMessageAttributeValue( Message message, String name, String value ) {
		setMessageValue( "SagumEventAttributesPath", message, name, value );
	}
	
	
	//config (parameter settings) methods
	public static String getConfigAttributeValue( Config config, String name, String defaultValue ) {
		return getConfigValue( "SagumEventAttributesPath", config, name, defaultValue );
	}

	public static void setConfigAttributeValue( Config config, String name, String value ) {
		setConfigValue( "SagumEventAttributesPath", config, name, value );
	}
	
	
	/**
	 * Maps a combo index to the stored string. Index 0, or any index outside 0 to 6, gives "", and
	 * indexes 1 to 6 give the matching SAGUMConstants value as decimal text; for example, index 6
	 * gives String.valueOf(JMS_TEXT_MESSAGE_TYPE).
	 */
	public static String getJmsMessageTypeValue( int comboIndex ) {
		switch( comboIndex ) {
			case 0:	return "";
			case 1: return String.valueOf( SAGUMConstants.JMS_BASE_MESSAGE_TYPE );
			case 2:	return String.valueOf( SAGUMConstants.JMS_BYTES_MESSAGE_TYPE );
			case 3:	return String.valueOf( SAGUMConstants.JMS_MAP_MESSAGE_TYPE );
			case 4:	return String.valueOf( SAGUMConstants.JMS_OBJECT_MESSAGE_TYPE );
			case 5:	return String.valueOf( SAGUMConstants.JMS_STREAM_MESSAGE_TYPE );
			case 6:	return String.valueOf( SAGUMConstants.JMS_TEXT_MESSAGE_TYPE );
			default: return "";
		}
	}
	
	
	/**
	 * Reverses getJmsMessageTypeValue: null or empty gives 0, a number equal to one of the six
	 * constants gives its index 1 to 6, and any other number gives 0. The switch only compiles if
	 * the constants are distinct compile-time ints, so each index from 0 to 6 round-trips through
	 * getJmsMessageTypeValue.
	 */
	public static byte getJmsMessageTypeComboIndex( String value ) {
		if (value == null || value.isEmpty()) return 0;
		try {
			int index = Integer.valueOf( value );
			switch( index ) {
				case SAGUMConstants.JMS_BASE_MESSAGE_TYPE:
					return 1;
				case SAGUMConstants.JMS_BYTES_MESSAGE_TYPE:
					return 2;
				case SAGUMConstants.JMS_MAP_MESSAGE_TYPE:
					return 3;
				case SAGUMConstants.JMS_OBJECT_MESSAGE_TYPE:
					return 4;
				case SAGUMConstants.JMS_STREAM_MESSAGE_TYPE:
					return 5;
				case SAGUMConstants.JMS_TEXT_MESSAGE_TYPE:
					return 6;
				default:
					return 0;
			}
		} catch (Exception e) {
			// Text that is not a plain integer, such as "abc" or a number with surrounding spaces,
			// makes Integer.valueOf throw and selects index 6, the text entry, rather than 0.
			return 6;
		}
	}
}
