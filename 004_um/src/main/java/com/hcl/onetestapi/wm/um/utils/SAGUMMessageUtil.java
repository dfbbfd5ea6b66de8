package com.hcl.onetestapi.wm.um.utils;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.config.Config;
import com.ghc.type.NativeTypes;
import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.SAGUMConstants;
import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nEventAttributes;
import com.pcbsys.nirvana.client.nEventProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Utility class to work with the creation of a SAG UM message.
 * The information is taken from the message configuration properties.
 */
public final class SAGUMMessageUtil {
	
	/**
	 * Not instantiable; every member is static.
	 */
	private SAGUMMessageUtil() { }
	
	/**
	 * Fill up the map for a given message with the child name and create new Message element to the message "parent".
	 * The following types are supported: Boolean, Date, Double, Float, Integer, Long, Short, Byte, and String.
	 * All others types are set as Object.
	 * 
	 * @param parent the message that has the high level
	 * @param name of the child message to be added to the parent message.
	 * @param fields the map of name-value to be filled up in the created child 
	 */
	public static final void fillAndEnsureMessagePart(Message parent, String name, Map<String, Object> fields) {
		// Keys are copied to an array first and each value is then read back from the map.
		final String[] keys = fields.keySet().toArray(new String[0]);
		final Message msg = DefaultMessage.ensureMessage(parent, name);
		for (String element : keys) {
			Object value = fields.get(element);
			// Entries with a null value are skipped, so no field is created for them.
			if (value != null) {
				// The field type follows the runtime class of the value, and unrecognised classes
				// become OBJECT.
				DefaultMessage.setValue(value, msg, element, SAGUMTypeUtil.getNativeType(value));
			}
		}
	}
	
	/**
	 * This is a small variation of the above method for a WebMethods SAG delivery.
	 */
	public static final void fillAndEnsureMessagePart(Message parent, String name, String[] properties, Config config) {
		// With a blank or null name there is no child message, and the properties are written
		// straight onto the parent.
		if (StringUtils.isBlankOrNull(name)) {
			for (String element : properties) {
				// Only properties with a non-null string in the configuration become fields, and
				// each is stored as a STRING.
				if (config.getString(element) != null) {
					DefaultMessage.setValue(config.getString(element), parent, element, NativeTypes.STRING);
				}			
			}
		} else {
			final Message msg = DefaultMessage.ensureMessage(parent, name);
			for (String element : properties) {
				if (config.getString(element) != null) {
					DefaultMessage.setValue(config.getString(element), msg, element, NativeTypes.STRING);
				}			
			}
		}
	}

	/**
	 * Migrate the information of the message into a configuration object.
	 * This is typical to go from the message to the TEA properties.
	 * @param msg the Message that has the real data to be transfered
	 * @param config the configuration that will be the output message
	 */
	public static final void migrateMessageToConfig(Message msg, Config config) {
		// Each field of the message is copied into the configuration under the same name.
		Iterator<MessageField> iter = msg.iterator();
		while (iter.hasNext()) {
			MessageField f = iter.next();
			Config.setValue(f.getValue(), config, f.getName());
		}
	}
	
	/**
	 * Builds a key describing the correlation mode from the three correlation flags of the listener configuration.
	 * @param listenerConfig the listener configuration
	 * @return the concatenated flag values
	 */
	public static final String extractCorrelationMode(Config listenerConfig) {
		// The result joins three booleans, so the defaults give "falsefalsetrue".
		return String.valueOf(listenerConfig.getBoolean("correlationIdMatchesRequestToResponse", false))
				+ listenerConfig.getBoolean("messageIdMatchesRequestToResponse", false)
				+ listenerConfig.getBoolean("disableCorrelationIdMatchesRequestToResponse", true);
	}
	
	/**
	 * Builds a key from the publisher name and the subject name generation flag of the listener configuration.
	 * @param listenerConfig the listener configuration
	 * @return the publisher name followed by the flag value
	 */
	public static final String extractDataGroupPublisher(Config listenerConfig) {
		// With both defaults the key is just "true", because the publisher name is empty.
		return listenerConfig.getString("PublisherName", "")
				+ listenerConfig.getBoolean("GenerateSubjectName", true);
	}
	
	/**
	 * A blank path reads the key straight from the header. Otherwise the path child must exist and
	 * hold a Message. In both cases the key child must be present.
	 */
	public static String extractStrKey(A3Message receivedMessage, String path, String key) {

		if (StringUtils.isBlankOrNull(path)) {
			return receivedMessage.getHeader().getChild(key).getValue().toString();
		} else {
			MessageField f = receivedMessage.getHeader().getChild(path);
			Message objReceivedMessage = null;
			if (f != null) {
				objReceivedMessage = (Message) f.getValue();
				return objReceivedMessage.getChild(key).getValue().toString();
			} else {
				// A path that is not found in the header is reported as unsupported, not as a
				// missing value.
				throw new UnsupportedOperationException();
			}
		}
	}
	
	/**
	 * This util takes care of recovering the boolean information for a given key of the 
	 * request or reply messages using the configuration of the request to build the message.
	 */
	public static Boolean extractBooleanKey(A3Message receivedMessage, String path, String key) {

		if (StringUtils.isBlankOrNull(path)) {
			// Without a path the header value is read as text, as under a path. Any text other
			// than a case-insensitive "true" gives false.
			return Boolean.valueOf(receivedMessage.getHeader().getChild(key).getValue().toString());
		} else {
			MessageField f = receivedMessage.getHeader().getChild(path);
			Message objReceivedMessage = null;
			if (f != null) {
				objReceivedMessage = (Message) f.getValue();
				return Boolean.valueOf(objReceivedMessage.getChild(key).getValue().toString());
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}
	
	private static final String ID = "ID:";
	
	/**
	 * Recovers the correlation identifier (this applies to the reply TO) from a
	 * message or if not possible to that extracts corresponding value it generated
	 * a new one.
	 * @param receivedMessage with the information
	 * @return the value of the correlation
	 */
	public static String extractOrCreateCorrelationId(A3Message receivedMessage) {
		// This is empty when the header has no SagumEventAttributesPath child, and it may be null
		// when the child has no CorrelationId.
		final String s = extractCorrelationId(receivedMessage);
		return (StringUtils.isBlankOrNull(s)) ? ID + UUID.randomUUID().toString() : s;
	}
	
	/**
	 * Verifies if the message itself has the information of the message identifier of the
	 * incoming message. If the information is not found it generates a new one.
	 */
	public static String extractOrCreateMessageId(A3Message receivedMessage) {
		// The same fallback applies here: a blank or null id is replaced by "ID:" plus a random
		// UUID.
		final String s = extractMessageId(receivedMessage);
		return (StringUtils.isBlankOrNull(s)) ? ID + UUID.randomUUID().toString() : s;
	}
	
	/**
	 * from an incoming message it searches for correlation id string. 
	 * @param receivedMessage is incoming from SAG UM REALM
	 * @return the value what it is inside of the the SagumEventAttributesPath path.
	 */
	public static String extractCorrelationId(A3Message receivedMessage) {
		Message msg = receivedMessage.getHeader().getChildMessage("SagumEventAttributesPath");
		// A missing attributes child gives "" instead of null, so callers can use a blank check.
		if (msg == null) {
			return "";
		}
		return msg.getChildString("CorrelationId");
	}
	
	/**
	 * Given the message received via SAG UM REALM, the received message identifier.
	 * @param receivedMessage is the message received
	 * @return the message identifier
	 */
	public static String extractMessageId(A3Message receivedMessage) {
		Message msg = receivedMessage.getHeader().getChildMessage("SagumEventAttributesPath");
		if (msg == null) {
			return "";
		}
		return msg.getChildString("MessageId");
	}
	
	/**
	 * If any selector string is defined in the configuration this is the value to be used.
	 * The configuration element must use the select name: 'SubscribeSelector'.
	 * @param configuration source
	 * @return the selector string
	 */
	public static String extractSelector(Config configuration) {
		return configuration.getString("SubscribeSelector", "");
	}
	
	/**
	 * Extracts the Reply TO string from the reply to the name used to generate the 
	 * response.
	 * @param receivedMessage a message returned from the SAG UM Server
	 * @return the value of the reply TO name.
	 */
	public static String extractReplyTo(A3Message receivedMessage) {
		Message msg = receivedMessage.getHeader().getChildMessage("SagumEventAttributesPath");
		if (msg == null) {
			return "";
		}
		return msg.getChildString("ReplyToName");
	}

	/**
	 * The password itself is never added, only a ":***" marker, and only when a user is set. For
	 * example, user "u1" with any password gives "u1:***".
	 */
	private static String composeUserNamePassword(SAGUMTransport transport) {
		String userNamePassword = "";
		if (!StringUtils.isBlankOrNull(transport.getUser())) {
			userNamePassword += transport.getUser();
			if (!StringUtils.isBlankOrNull(transport.getPassword())) {
				userNamePassword += ":***";
			}
		}
		return userNamePassword;
	}
	
	/**
	 * Concatenate the user and password for the given configuration object.
	 * @param configuration of the sag UM configuration resource
	 * @return the concatenate user and password stored in the configuration object.
	 */
	public static String composeUserNamePassword(Config configuration) {
		String userNamePassword = "";
		// The user defaults to "guest". The password default is empty, so the defaults give
		// "guest" with no marker.
		String user = configuration.getString("User", "guest");
		if (!StringUtils.isBlankOrNull(user)) {
			userNamePassword += user;
			String password = configuration.getString("Password", "");
			if (!StringUtils.isBlankOrNull(password)) {
				userNamePassword = userNamePassword + ":***";
			}
		}
		return userNamePassword;
	}
	
	/**
	 * From the SAGUMTransport application object it reach the information that has the UM client information
	 */
	public static String getTransportInformation(SAGUMTransport transport) {
		return transport.getProtocol() + "://" + transport.getHost() + ":" + transport.getPort() + "/"
				+ composeUserNamePassword(transport);
	}
	
	/**
	 * Transport information that connect to a sag UM node
	 * @param configuration the considered configuration object
	 * @return the UM client information
	 */
	public static String getTransportInformation(Config configuration) {
		return configuration.getString("Protocol", "nsp") + "://" + configuration.getString("Host", "localhost") + ":"
				+ configuration.getString("Port", Integer.toString(SAGUMConstants.DEFAULT_PORT)) + "/" + composeUserNamePassword(configuration);
	}

	/**
	 * Creates the attributes for the event of the attributes does not exists. It returns the event attributes for
	 * the event
	 * @param event the event to interact
	 * @return the attributes extract from the event or the new one attributes
	 */
	private static nEventAttributes attributesFromEvent(nConsumeEvent event) {
		// New attributes are attached to the event, so later setters change the event itself.
		nEventAttributes attributes = event.getAttributes();
		if (attributes == null) {
			attributes = new nEventAttributes();
			event.setAttributes(attributes);
		}
		return attributes;
	}
	
	/**
	 * Set the reply to name if it applies for the given byte array.
	 * @param event the consumer event
	 * @param replyToName array of bytes containing the reply to name
	 */
	public static void setReplyToIfEmptyOrNull(nConsumeEvent event, byte[]replyToName) {
		// A null or empty name does nothing and does not create attributes on the event.
		if (replyToName == null || replyToName.length <= 0) {
			return;
		}
		nEventAttributes attributes = attributesFromEvent(event);
		// A reply-to name the event already has is kept. It is replaced only when it is null or
		// empty.
		if (attributes.getReplyToName() == null || attributes.getReplyToName().length == 0) {
		    attributes.setReplyToName(replyToName);
		}
	}
	
	/**
	 * Set the correlation identifier in the array of bytes.
	 * @param event the consumer event
	 * @param value array of bytes containing the value of the correlation id to send
	 */
	public static void setCorrelationId(nConsumeEvent event, byte[]value) {
		// Attributes are created if needed, and any existing correlation id is overwritten.
		nEventAttributes attributes = attributesFromEvent(event);
		attributes.setCorrelationId(value);
	}
	
	/**
	 * Set the message identifier in the array of bytes.
	 * @param event the consumer event
	 * @param value array of bytes containing the value of the message id to send
	 */
	public static void setMessageId(nConsumeEvent event, byte[]value) {
		// Attributes are created if needed, and any existing message id is overwritten.
		nEventAttributes attributes = attributesFromEvent(event);
		attributes.setMessageId(value);
	}
	
	/**
	 * Extract the message options (properties) to the consumer event. The available entries
	 * should be compatible with the nEventProperties.
	 * @param event the event that will have the properties to convert
	 * @param messageOptions are properties, the native types should be compatible with the 
	 * nEventProperties
	 * @return the consumer event with the corresponding properties
	 */
	public static nConsumeEvent adjustProperties(nConsumeEvent event, MessageProperty[] messageOptions) {
		// Missing properties are created and attached before they are filled.
		nEventProperties eventProperties = event.getProperties();
		if (eventProperties == null) {
			eventProperties = new nEventProperties();
			event.setProperties(eventProperties);
		}
		for (MessageProperty individualProperty : messageOptions) {
			// Each native value is cast to the wrapper matching its declared type. A value of
			// another class throws ClassCastException.
			switch (individualProperty.getNativeType()) {
			case BOOLEAN:
				eventProperties.put(individualProperty.getName(), ((Boolean) individualProperty.getNativeValue()).booleanValue());
				break;
			case BYTE:
				byte bc = ((Byte) individualProperty.getNativeValue()).byteValue();
				eventProperties.put(individualProperty.getName(), bc);
				break;
			case CHAR:
				char c = ((Character) individualProperty.getNativeValue()).charValue();
				eventProperties.put(individualProperty.getName(), c);
				break;
			case DOUBLE:
				double doubleValue = ((Double) individualProperty.getNativeValue()).doubleValue();
				eventProperties.put(individualProperty.getName(), doubleValue);
				break;
			case FLOAT:
				float floatValue = ((Float) individualProperty.getNativeValue()).floatValue();
				eventProperties.put(individualProperty.getName(), floatValue);
				break;
			case INT:
				int intValue = ((Integer) individualProperty.getNativeValue()).intValue();
				eventProperties.put(individualProperty.getName(), intValue);
				break;
			case LONG:
				long longValue = ((Long) individualProperty.getNativeValue()).longValue();
				eventProperties.put(individualProperty.getName(), longValue);
				break;
			case SHORT:
				short shortValue = ((Short) individualProperty.getNativeValue()).shortValue();
				eventProperties.put(individualProperty.getName(), shortValue);
				break;
			case STRING:
				String stringValue = (String) individualProperty.getNativeValue();
				eventProperties.put(individualProperty.getName(), stringValue);
				break;
			default:
				// Other types, such as DATE or OBJECT, are only logged at FINE and left out of the
				// event.
				SAGUMLogger.getLogger().log(
						Level.FINE,
						"This property: " + individualProperty.getName() + " " + individualProperty.getNativeType()
								+ " cannot be added to the SAG UM Message");
			}
		}
		// This is the same event instance that was passed in.
		return event;
	}
	
	/*
	 * Finally this method reach to the property that contains the publisher name of the 
	 * event 
	 */
	public static String extractPublisherOfTheEvent(A3Message receivedMessage) {
		Message msg = receivedMessage.getHeader().getChildMessage("SagumEventAttributesPath");
		if (msg == null) {
			return "";
		}
		return msg.getChildString("PublisherName");
	}
}
