package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.AbstractMessageFormatter;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.RawByteArrayMessageFormatter;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.type.NativeTypes;
import com.ghc.utils.GHDate;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessage;
import com.hcl.onetestapi.rabbitmq.msg.RmqReplyMessage;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.hcl.onetestapi.rabbitmq.utils.RmqTypeUtil;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;
import com.hcl.onetestapi.rabbitmq.utils.TextUtil;
import com.rabbitmq.client.AMQP.BasicProperties;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Provides basic formatting facilities for rabbit messages.
 */
public final class RmqFormatter extends AbstractMessageFormatter {

    /**
     * Identifier that RmqPlugin both lists as the message formatter extension and tests for in
     * getInstance, so the two must stay equal.
     */
    public static final String FORMATTER_ID = "rabbitmq_formatter";

    /**
     * Eagerly created shared instance; the class holds no fields that change, so callers can share
     * it.
     */
    public static final RmqFormatter INSTANCE = new RmqFormatter();

    @Override
    public String getCompiledType() {
        // Type name reported for the objects that compile produces.
        return "rabbitmq_message";
    }

    @Override
    public String getDescription() {
        return GHMessages.RmqFormatter_description;
    }

    @Override
    public String getID() {
        return FORMATTER_ID;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    /**
     * Compiles RmqMessage from A3Message using the header and body.
     */
    @Override
    public Object compile(A3Message message) throws GHException {
        // Properties and payload are read independently from the same header, so neither step
        // depends on the other running first.
        return new RmqMessage(getProperties(message), getPayload(message));
    }
    
    /*
     * Gets the payload as a raw byte array.
     */
    private byte[] getPayload(A3Message message) throws GHException{
    	MessageField messageTypeField = message.getHeader().getChild("MessageType");
		
    	// Check if the message type field is indeed a text message
		if("amqp.TextMessage".equals(messageTypeField.getValue())){
			
			String str = TextMessageFormatter.getTextFromMessageBody(message.getBody());
			// The header-fields group can be absent, in which case the content type is treated as
			// missing and UTF-8 is used below.
			Message headerFields = message.getHeader().getChildMessage("amq091_Header_Fields");
			MessageField contentTypeField = headerFields == null ? null : headerFields.getChild("amq091ContentType");
			
			if(contentTypeField != null){

				// Extract the character set used when encoding the string
				String charset = TextUtil.parseCharset((String) contentTypeField.getValue());
				// The charset name comes from the content type string; a name the JVM does not
				// know raises UnsupportedEncodingException.
				try {
					// Encodes with the charset named in amq091ContentType, inside amq091_Header_Fields.
					return str.getBytes(charset);
				} catch (UnsupportedEncodingException e) {
					// The failure is logged at SEVERE but not rethrown, so compilation still
					// succeeds with default-charset bytes.
					RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
					/*
					 * Uses the platform default character encoding if the charset can't be
					 * found.
					 */
					return str.getBytes();
				}
			}
			
			// If there is no content type field found encode with UTF-8
			return str.getBytes(StandardCharsets.UTF_8);
		}
		else if("amqp.RawBytesMessage".equals(messageTypeField.getValue())){
			// Raw-bytes bodies are passed through unchanged, with no charset involved.
			return RawByteArrayMessageFormatter.getBytesFromMessageBody(message.getBody());
		}
		// Any other MessageType value yields an empty payload rather than an error.
		return new byte[0];
    }
    
    /*
     * Gets the properties from the A3Message.
     */
    private BasicProperties getProperties(A3Message message) {
		MessageField basic = message.getHeader().getChild("amq091_Header_Fields");
		MessageField basicFree = message.getHeader().getChild("messageProperties");
		Map<String, Object> properties = new HashMap<String, Object>();
		
		// Only a nested Message value is read; a missing field or any other value type leaves the
		// header map empty.
		if( basicFree!=null &&  basicFree.getValue() instanceof Message){
			Message freeMessage = (Message)basicFree.getValue();
			// Every child becomes one map entry by name; if two children share a name, the later
			// one wins.
			for (MessageField f: freeMessage){
				properties.put(f.getName(), f.getValue());
			}
		}
		
		// Starts from an instance with nothing set; each block below sets one property only when
		// its field exists and is not empty.
		BasicProperties props = new BasicProperties();
		
		if(basic!=null && basic.getValue() instanceof Message){
			Message basicMessage = (Message)basic.getValue();
			
			// Each set goes through props.builder() and build(), so each step starts from the
			// previous props and earlier values carry over.
			if(basicMessage.getChild("amq091AppId")!=null){
				MessageField f = basicMessage.getChild("amq091AppId");
				if(!StringUtil.isEmpty(f.getValue())){
					props = props.builder().appId((String)f.getValue()).build();
				}
			}
			
			if(basicMessage.getChild("amq091ContentEncoding")!=null){
				MessageField f = basicMessage.getChild("amq091ContentEncoding");
				if(!StringUtil.isEmpty(f.getValue())){
					props = props.builder().contentEncoding((String)f.getValue()).build();
				}
			}
			
			if(basicMessage.getChild("amq091ContentType")!=null){
				MessageField f = basicMessage.getChild("amq091ContentType");
				if(!StringUtil.isEmpty(f.getValue())){
					props = props.builder().contentType((String)f.getValue()).build();
				}
			}
			
			if(basicMessage.getChild("amq091CorrelationId")!=null){
				MessageField f = basicMessage.getChild("amq091CorrelationId");
				if(!StringUtil.isEmpty(f.getValue())){
					props= props.builder().correlationId((String)f.getValue()).build();
				}
			}
			
			// Delivery mode may arrive as an Integer or as text; for example "2" becomes Integer 2
			// through Integer.valueOf.
			if(basicMessage.getChild("amq091DeliveryMode")!=null){
				MessageField f = basicMessage.getChild("amq091DeliveryMode");
				if(!StringUtil.isEmpty(f.getValue())){
					Integer value =null;
					if(f.getValue() instanceof Integer){
						value = (Integer)f.getValue();
					}else{
						// A non-numeric string makes Integer.valueOf throw NumberFormatException,
						// which nothing here catches; priority below behaves the same.
						value = Integer.valueOf((String)f.getValue());
					}
					props = props.builder().deliveryMode(value).build();
				}
			}
			
			if(basicMessage.getChild("amq091Expiration")!=null){
				MessageField f = basicMessage.getChild("amq091Expiration");
				if(!StringUtil.isEmpty(f.getValue())){
					props= props.builder().expiration((String)f.getValue()).build();
				}
			}
			
			if(basicMessage.getChild("amq091MessageId")!=null){
				MessageField f = basicMessage.getChild("amq091MessageId");
				if(!StringUtil.isEmpty(f.getValue())){
					props= props.builder().messageId((String)f.getValue()).build();
				}
			}
			
			if(basicMessage.getChild("amq091Priority")!=null){
				MessageField f = basicMessage.getChild("amq091Priority");
				if(!StringUtil.isEmpty(f.getValue())){
					Integer value =null;
					if(f.getValue() instanceof Integer){
						value = (Integer)f.getValue();
					}else{
						value = Integer.valueOf((String)f.getValue());
					}
					props = props.builder().priority(value).build();
				}
			}
			
			if(basicMessage.getChild("amq091ReplyTo")!=null){
				MessageField f = basicMessage.getChild("amq091ReplyTo");
				if(!StringUtil.isEmpty(f.getValue())){
					props= props.builder().replyTo((String)f.getValue()).build();
				}
			}
			
			// Three outcomes: a Date value is used as is; a field that is present but empty or not
			// a Date leaves the timestamp unset; a missing field gets the current time.
			if(basicMessage.getChild("amq091TimeStamp")!=null){
				MessageField f = basicMessage.getChild("amq091TimeStamp");
				if(!StringUtil.isEmpty(f.getValue()) && f.getValue() instanceof java.util.Date){
					props= props.builder().timestamp((java.util.Date)f.getValue()).build();
				}
			}else{
				// Only reached when the header-fields group exists but has no timestamp child;
				// with no group at all, no timestamp is set.
				Date currentDate = GHDate.createDateTime();
				props = props.builder().timestamp(currentDate).build();
			}	
			if(basicMessage.getChild("amq091Type")!=null){
				MessageField f = basicMessage.getChild("amq091Type");
				if(!StringUtil.isEmpty(f.getValue())){
					props= props.builder().type((String)f.getValue()).build();
				}
			}
			if(basicMessage.getChild("amq091UserId")!=null){
				MessageField f = basicMessage.getChild("amq091UserId");
				if(!StringUtil.isEmpty(f.getValue())){
					props = props.builder().userId((String)f.getValue()).build();
				}
			}
		}
		// Rebuilt with the full constructor so the messageProperties map becomes the AMQP headers.
		// Every other value is copied from props, including clusterId, which no block above sets.
		return new BasicProperties(props.getContentType(),props.getContentEncoding()
				,properties,props.getDeliveryMode(),props.getPriority(),props.getCorrelationId(),
				props.getReplyTo(),props.getExpiration(),props.getMessageId(),props.getTimestamp(),props.getType(),
				props.getUserId(),props.getAppId(),props.getClusterId());
	}
    
	/**
	 * Decompiles an A3 message from the native client message.
	 */
	@Override
	public A3Message decompile(Object obj) throws GHException {
	    // The argument must be an RmqMessage; any other type fails with ClassCastException.
	    RmqMessage message = (RmqMessage) obj;
	    Message header = new DefaultMessage();
	    // Records local receipt time, separate from the amq091TimeStamp that the sender set.
	    Date rcvd = GHDate.createDateTime();
	    header.add(new MessageField("rcvdTimestamp",rcvd, NativeTypes.DATETIME.getType()));
	    // Consumer tag and envelope data exist only on reply messages; each one is added only when
	    // it is not empty.
	    if(message instanceof RmqReplyMessage){
	        RmqReplyMessage replyMessage = (RmqReplyMessage) message;
	        if(!StringUtil.isEmpty(replyMessage.getConsumerTag())){
	            header.add(new MessageField("rabbitMQImplMessageConsumerTag",replyMessage.getConsumerTag(),NativeTypes.STRING.getType()));
	        }
	        if(replyMessage.getEnvelope()!=null){
	            if(!StringUtil.isEmpty(replyMessage.getEnvelope().getDeliveryTag())){
	                // The delivery tag and redeliver flag are stored as strings, for example
	                // delivery tag 7 becomes "7" and redeliver becomes "true" or "false".
	                header.add(new MessageField("rabbitMQImplMessageDeliverTag",String.valueOf(replyMessage.getEnvelope().getDeliveryTag()),NativeTypes.STRING.getType()));
	            }
	            if(!StringUtil.isEmpty(replyMessage.getEnvelope().isRedeliver())){
	                header.add(new MessageField("rabbitMQImplMessageRedeliverTag",String.valueOf(replyMessage.getEnvelope().isRedeliver()),NativeTypes.STRING.getType()));
	            }
	            if(!StringUtil.isEmpty(replyMessage.getEnvelope().getExchange())){
	                header.add(new MessageField("rabbitMQImplMessageExchangeTag",replyMessage.getEnvelope().getExchange(),NativeTypes.STRING.getType()));
	            }
	            if(!StringUtil.isEmpty(replyMessage.getEnvelope().getRoutingKey())){
	                header.add(new MessageField("rabbitMQImplMessageRoutingKeyTag",replyMessage.getEnvelope().getRoutingKey(),NativeTypes.STRING.getType()));
	            }
	        }
	    }
	    Message msgHeaders = new DefaultMessage();
	    header.add(new MessageField("amq091_Header_Fields",msgHeaders, "Message"));
	    migrateHeaders(message, msgHeaders);
	    Message msgProperties  = new DefaultMessage();
	    // The AMQP headers go under messageProperties, the name getProperties reads them from.
	    header.add(new MessageField("messageProperties",msgProperties, "Message"));
	    migrateMessageProperties(message, msgProperties);
	    Message body = null;

	    // Check if the message content is text related
	    if (isTextRelated(message.getProperties().getContentType())) {
	        try {
	            /*
	             * Derive charset from message content type.
	             */
	            body = TextMessageFormatter.createMessageFromText(
	                    new String(message.getPayload(), extractCharset(message.getProperties().getContentType())));
	            // MessageType is added only after the body is built, so it names the branch that
	            // actually succeeded.
	            header.add(new MessageField("MessageType", "amqp.TextMessage", NativeTypes.STRING.getType()));
	        } catch (UnsupportedEncodingException e) {
	            RmqLogger.getLogger().log(Level.SEVERE,e.getMessage(), e);
	            /*
	             * Fall back to the raw byte array when the charset is unknown.
	             */
	            body = RawByteArrayMessageFormatter.createMessageFromBytes(message.getPayload());
	            header.add(new MessageField("MessageType", "amqp.RawBytesMessage", NativeTypes.STRING.getType()));
	        }

	    } else {
	        // Non-text content types, including a missing one if TextUtil does not count it as
	        // text, keep the payload as raw bytes.
	        body = RawByteArrayMessageFormatter.createMessageFromBytes(message.getPayload());
	        header.add(new MessageField("MessageType", "amqp.RawBytesMessage", NativeTypes.STRING.getType()));
	    }
	    return new A3Message(header, body);
	}
    
    private void migrateMessageProperties(RmqMessage message, Message msgProperties) {
        // No headers means no child fields, which compile then reads as an empty header map.
        if(message.getProperties().getHeaders()!=null) {
            message.getProperties().getHeaders().forEach((k,v)->{
                // Each field's type is chosen by RmqTypeUtil from the runtime value rather than
                // fixed per name.
                msgProperties.add(new MessageField(k,v,RmqTypeUtil.getType(v)));
            });
        }
    }
    
    /**
     * Determines whether the given content type represents a text message.
     */
    private boolean isTextRelated(String contentType) {
        return TextUtil.isTextContentType(contentType);
    }
    
    /**
     * Obtains the charset specified in the given contentType.
     */
    private String extractCharset(String contentType) {
    	// Uses the same parser that getPayload uses, so decoding and later re-encoding read the
    	// charset identically.
    	return TextUtil.parseCharset(contentType);
    }
    
    private void migrateHeaders(RmqMessage message, Message header) {
		// All twelve fields are always added, even when a property is null, so the header shape is
		// the same for every message.
		header.add(new MessageField("amq091ContentEncoding", message.getProperties().getContentEncoding(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091ContentType", message.getProperties().getContentType(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091CorrelationId", message.getProperties().getCorrelationId(), NativeTypes.STRING.getType()));
		// Delivery mode and priority are typed INT, matching the Integer branch that getProperties
		// accepts.
		header.add(new MessageField("amq091DeliveryMode", message.getProperties().getDeliveryMode(), NativeTypes.INT.getType()));
		header.add(new MessageField("amq091ReplyTo", message.getProperties().getReplyTo(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091Expiration", message.getProperties().getExpiration(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091MessageId", message.getProperties().getMessageId(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091Type", message.getProperties().getType(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091UserId", message.getProperties().getUserId(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091AppId", message.getProperties().getAppId(), NativeTypes.STRING.getType()));
		header.add(new MessageField("amq091Priority", message.getProperties().getPriority(), NativeTypes.INT.getType()));
		// Timestamp is typed as a date so that getProperties, which only accepts java.util.Date
		// values, can reuse it.
		header.add(new MessageField("amq091TimeStamp", message.getProperties().getTimestamp(), NativeTypes.DATE.getType()));
    	
    }

    @Override
    public MessageType getMessageType(String id) {
        // Looks the id up in the shared registry; an unregistered id gives null.
        return RmqMessageTypeRegistry.getInstance().get(id);
    }

    @Override
    public boolean isDeprecated() {
        return false;
    }
}
