/*
 * Edits the AMQP 0-9-1 basic properties of a RabbitMQ message as a grid of tag-aware text fields.
 * Eleven fields are always shown, plus a timestamp field only when the panel is built for replies.
 * The same header keys flow both ways: setMessage and restoreState fill the fields from a message
 * or a stored config with per-key fallbacks, while getMessage and saveState write the field text
 * back out. A key that is added or renamed must be changed in all four methods, and in
 * setListeners and setEnabled, to stay consistent.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.tags.gui.components.ScrollingTagAwareTextField;
import com.ghc.utils.genericGUI.NonFocusableLabel;
import com.hcl.onetestapi.rabbitmq.RmqConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;

public final class RmqHeaderFieldsPanel extends RmqPanel 
{
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The Content encoding field
	 */
	private final ScrollingTagAwareTextField contentEncodingField;
	  
	/**
	 * The Content-Type field
	 */
	private final ScrollingTagAwareTextField contentTypeField;
  
	/**
	 * Correlation-Id field
	 */
	private final ScrollingTagAwareTextField correlationIdField;
  
	/**
	 * The Delivery mode field
	 */
	private final ScrollingTagAwareTextField deliveryModeField;
  
	/**
	 * The Reply-To field
	 */
	private final ScrollingTagAwareTextField replyToField;
 
	/**
	 * The Expiration field
	 */
	private final ScrollingTagAwareTextField expirationField;
 
	/**
	 * The identifier field
	 */
	private final ScrollingTagAwareTextField messageIdField;
  
	/**
	 * The Type field
	 */
	private final ScrollingTagAwareTextField typeField;
  
	/**
	 * The user-id field
	 */
	private final ScrollingTagAwareTextField userIdField;
	
	/**
	 * The App-Id field
	 */
	private final ScrollingTagAwareTextField appIdField;
  
	/**
	 * The Priority field
	 */
	private final ScrollingTagAwareTextField priorityField;
  
	/**
	 * Indicate if Reply-Panel is active
	 */
	private final boolean isReply;
	
	/**
	 * The Timestamp field
	 */
	private final ScrollingTagAwareTextField timestampField; 
	
	/**
	 * withReply decides whether the timestamp header is part of this panel; tagSupport supplies
	 * every field.
	 */
	public RmqHeaderFieldsPanel( final TagSupport tagSupport,
			                     final boolean withReply ) {
		       
		super();
	
		// Fixed at construction; every method below checks it to include or skip the timestamp
		// field, so the panel cannot switch modes later.
		isReply = withReply;

		contentEncodingField = tagSupport.createTagAwareTextField();
	   	contentTypeField =  tagSupport.createTagAwareTextField();
	   	correlationIdField = tagSupport.createTagAwareTextField();
	   	// Delivery mode and priority use the integer variant of the tag-aware field; all other
	   	// fields use the plain text one.
	   	deliveryModeField =  tagSupport.createTagAwareIntegerTextField();
	   	replyToField = tagSupport.createTagAwareTextField();
	   	expirationField =  tagSupport.createTagAwareTextField();
	   	messageIdField =  tagSupport.createTagAwareTextField();
	   	typeField = tagSupport.createTagAwareTextField();
	   	
	   	userIdField = tagSupport.createTagAwareTextField();
	    appIdField = tagSupport.createTagAwareTextField();
	   	priorityField =  tagSupport.createTagAwareIntegerTextField();
		   	
	   	// The timestamp field is created even for non-reply panels, but it is only placed in the
	   	// layout, and only read or written, when isReply is true.
	   	timestampField =  tagSupport.createTagAwareTextField();
	   	
		// Columns repeat a label (preferred width), a 5-pixel gap and a field (filling space)
		// three times, with 15-pixel gaps between the groups, giving indexes 0 to 10. Rows are
		// four preferred-height rows separated by 5-pixel gaps, indexes 0 to 6. Labels therefore
		// sit in columns 0, 4 and 8 and fields in columns 2, 6 and 10, on rows 0, 2, 4 and 6.
		double size[][] =
	    	  {{TableLayout. PREFERRED ,  5 , TableLayout. FILL , 15 , 
	    		TableLayout. PREFERRED  ,5 , TableLayout. FILL, 15 ,  
	    		TableLayout. PREFERRED ,5 ,TableLayout. FILL },		          
	    	   
		           {TableLayout.PREFERRED ,5,  TableLayout.PREFERRED ,5 ,  TableLayout.PREFERRED ,5 ,  TableLayout.PREFERRED }};
		
		// This 5-pixel border is replaced by the 8-pixel one set at the end of the constructor.
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new TableLayout(size));
	
		
	    // Constraints are "column,row"; for example "2,0" puts the message id field in the first
	    // field column of the first row.
	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Message_Id ), "0,0");
	    add(messageIdField, "2,0");
	  
	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Type ), "4,0");
	    add(typeField, "6,0");
	    
	    add( new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Content_Encoding ), "8,0");
	    add( contentEncodingField, "10,0");
	   	
	    add( new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Correlation_Id ), "0,2");
	   	add( correlationIdField, "2,2");
	   	
	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Reply_To ), "4,2");
	    add(replyToField, "6,2");

	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Content_Type ), "8,2");
	    add(contentTypeField, "10,2");

	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_User_Id ), "0,4");
		   add(userIdField, "2,4");
	   	
	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Priority ), "4,4");
		add(priorityField, "6,4");

	    add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Expiration ), "8,4");
		add(expirationField, "10,4");

		add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_App_Id ), "0,6");
		add(appIdField, "2,6");
	   	
		add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Delivery_Mode ), "4,6");
		add(deliveryModeField, "6,6");
		
		// The grid has twelve label/field slots; in non-reply mode the last slot, columns 8 and 10
		// of row 6, stays empty.
		if( isReply ) {
			add(new NonFocusableLabel( GHMessages.RmqMessageHeadersPane_Timestamp ), "8,6");
			add(timestampField, "10,6");
		}
				
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));		
	}

	/**
	 * A new listener is created for each field rather than shared; the timestamp field only gets
	 * one in reply mode.
	 */
	@Override
	public void setListeners(final ListenerFactory listenerFactory) {
		contentEncodingField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		contentTypeField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		correlationIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		deliveryModeField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		replyToField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		expirationField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		messageIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		typeField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		userIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		appIdField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		priorityField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		if( isReply ) {
			timestampField.getDocument().addDocumentListener(listenerFactory.createDocumentListener());
		}
	}

	/**
	 * Fills the supplied message rather than returning one: each field's text is written under its
	 * amq091 header key via setMessageHeaderValue.
	 */
	@Override
	public void getMessage(final Message msg) {
		// Keys here must match the keys read in setMessage and restoreState letter for letter,
		// including the capital S in amq091TimeStamp.
		setMessageHeaderValue( msg, "amq091ContentEncoding", contentEncodingField.getText());
		setMessageHeaderValue( msg, "amq091ContentType", contentTypeField.getText());
		setMessageHeaderValue( msg, "amq091CorrelationId", correlationIdField.getText());
		setMessageHeaderValue( msg, "amq091DeliveryMode" ,deliveryModeField.getText()); 
		setMessageHeaderValue( msg, "amq091ReplyTo", replyToField.getText());
		setMessageHeaderValue( msg, "amq091Expiration", expirationField.getText());
		setMessageHeaderValue( msg, "amq091MessageId", messageIdField.getText()); 
		setMessageHeaderValue( msg, "amq091Type", typeField.getText());
		setMessageHeaderValue( msg, "amq091UserId", userIdField.getText());
		setMessageHeaderValue( msg, "amq091AppId", appIdField.getText());
		setMessageHeaderValue( msg, "amq091Priority", priorityField.getText());
		if( isReply ) {
			setMessageHeaderValue( msg, "amq091TimeStamp", timestampField.getText());
		}
	}

	/**
	 * Loads each field from msg with a fallback per key: content type "text/plain", delivery mode
	 * "1", priority "0", and RmqConstants defaults for the rest.
	 */
	@Override
	public void setMessage(final Message msg) {
		contentEncodingField.setText( getMessageHeaderValue( msg, "amq091ContentEncoding", RmqConstants.DEFAULT_AMQP_091_CONTENTENCODING ));
		contentTypeField.setText( getMessageHeaderValue( msg, "amq091ContentType", "text/plain" ) );
		correlationIdField.setText( getMessageHeaderValue( msg, "amq091CorrelationId", RmqConstants.DEFAULT_AMQP_091_CORRELATIONID) );
		deliveryModeField.setText( getMessageHeaderValue( msg, "amq091DeliveryMode" ,"1" ) );
		replyToField.setText( getMessageHeaderValue( msg, "amq091ReplyTo", RmqConstants.DEFAULT_AMQP_091_REPLYTO ) ); 
		expirationField.setText( getMessageHeaderValue( msg, "amq091Expiration", RmqConstants.DEFAULT_AMQP_091_EXPIRATION ) );
		messageIdField.setText( getMessageHeaderValue( msg, "amq091MessageId", RmqConstants.DEFAULT_AMQP_091_MESSAGEID ) );
		typeField.setText( getMessageHeaderValue( msg, "amq091Type", RmqConstants.DEFAULT_AMQP_091_TYPE ) );
		userIdField.setText( getMessageHeaderValue( msg, "amq091UserId", RmqConstants.DEFAULT_AMQP_091_USERID ) );
		appIdField.setText( getMessageHeaderValue( msg, "amq091AppId", RmqConstants.DEFAULT_AMQP_091_APPID ) );
		priorityField.setText( getMessageHeaderValue( msg, "amq091Priority", "0" ) );
		if( isReply ) {
			timestampField.setText( getMessageHeaderValue( msg, "amq091TimeStamp", RmqConstants.DEFAULT_AMQP_091_TIMESTAMP ) );
		}
	}

	/**
	 * Writes the same keys as getMessage, but into the config, so that restoreState can read them
	 * back.
	 */
	@Override
	public void saveState(final Config config) {
		setConfigHeaderValue( config, "amq091ContentEncoding", contentEncodingField.getText());
		setConfigHeaderValue( config, "amq091ContentType", contentTypeField.getText());
		setConfigHeaderValue( config, "amq091CorrelationId", correlationIdField.getText());
		setConfigHeaderValue( config, "amq091DeliveryMode" ,deliveryModeField.getText()); 
		setConfigHeaderValue( config, "amq091ReplyTo", replyToField.getText());
		setConfigHeaderValue( config, "amq091Expiration", expirationField.getText());
		setConfigHeaderValue( config, "amq091MessageId", messageIdField.getText()); 
		setConfigHeaderValue( config, "amq091Type", typeField.getText());
		setConfigHeaderValue( config, "amq091UserId", userIdField.getText());
		setConfigHeaderValue( config, "amq091AppId", appIdField.getText());
		setConfigHeaderValue( config, "amq091Priority", priorityField.getText());
		if( isReply ) {
			setConfigHeaderValue( config, "amq091TimeStamp", timestampField.getText());
		}
	}


	/**
	 * Mirrors setMessage but reads from the config, with identical fallbacks; both default lists
	 * must be kept in step.
	 */
	@Override
	public void restoreState(final Config config) {
		contentEncodingField.setText( getConfigHeaderValue( config, "amq091ContentEncoding", RmqConstants.DEFAULT_AMQP_091_CONTENTENCODING ));
		contentTypeField.setText( getConfigHeaderValue( config, "amq091ContentType", "text/plain" ) );
		correlationIdField.setText( getConfigHeaderValue( config, "amq091CorrelationId", RmqConstants.DEFAULT_AMQP_091_CORRELATIONID) );
		deliveryModeField.setText( getConfigHeaderValue( config, "amq091DeliveryMode" ,"1" ) );
		replyToField.setText( getConfigHeaderValue( config, "amq091ReplyTo", RmqConstants.DEFAULT_AMQP_091_REPLYTO ) ); 
		expirationField.setText( getConfigHeaderValue( config, "amq091Expiration", RmqConstants.DEFAULT_AMQP_091_EXPIRATION ) );
		messageIdField.setText( getConfigHeaderValue( config, "amq091MessageId", RmqConstants.DEFAULT_AMQP_091_MESSAGEID ) );
		typeField.setText( getConfigHeaderValue( config, "amq091Type", RmqConstants.DEFAULT_AMQP_091_TYPE ) );
		userIdField.setText( getConfigHeaderValue( config, "amq091UserId", RmqConstants.DEFAULT_AMQP_091_USERID ) );
		appIdField.setText( getConfigHeaderValue( config, "amq091AppId", RmqConstants.DEFAULT_AMQP_091_APPID ) );
		priorityField.setText( getConfigHeaderValue( config, "amq091Priority", "0" ) );
		if( isReply ) {
			timestampField.setText( getConfigHeaderValue( config, "amq091TimeStamp", RmqConstants.DEFAULT_AMQP_091_TIMESTAMP ) );
		}
	}

	/**
	 * Only the text fields are toggled; the labels keep their current state.
	 */
	@Override
	public void setEnabled( final boolean enabled) {
		contentEncodingField.setEnabled(enabled);
	    contentTypeField.setEnabled(enabled);
	  	correlationIdField.setEnabled(enabled);
	  	deliveryModeField.setEnabled(enabled);
	  	replyToField.setEnabled(enabled);
	  	expirationField.setEnabled(enabled);
	  	messageIdField.setEnabled(enabled);
	  	typeField.setEnabled(enabled);
	  	userIdField.setEnabled(enabled);
	  	appIdField.setEnabled(enabled);
	  	priorityField.setEnabled(enabled);
	  	// Skipping the timestamp when isReply is false matches the layout, where that field was
	  	// never added.
	  	if( isReply ) {
	  		timestampField.setEnabled(enabled );

	  	}
	}
}
