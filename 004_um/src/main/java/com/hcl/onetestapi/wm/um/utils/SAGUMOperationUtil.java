/*
 * Reads the publish and subscribe transaction settings of a SAG UM operation, either from a
 * received A3Message or from a Config. Message getters look in the header child
 * "SagumTransactionFields", or in the header itself when that child is missing. Typed helpers
 * return null for an absent field, and the public getters add defaults where they need one. Config
 * getters read the same child name with fixed defaults. getTargetType turns a target name from
 * either source into a DestinationTargetType.
 */
package com.hcl.onetestapi.wm.um.utils;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.SAGUMConstants;
import com.hcl.onetestapi.wm.um.com.DestinationTargetType;

/**
 * These utilities methods that transform a message to get the transaction type 
 * like Publisher Target Name or Publish Target Type.
 *
 */
public final class SAGUMOperationUtil {
	
	/**
	 * Returns the transaction fields child of the header, or the header itself when there is none.
	 */
	private static Message getTransactionProperties(final A3Message message) {
		// Falling back to the header lets messages that carry the settings flat in the header work
		// with the same getters.
		final MessageField mf = message.getHeader().getChild("SagumTransactionFields");
		Message value = null;
		if (mf != null) {
			// The child's value is cast to Message, so the field must hold a nested message and
			// not a plain value.
			value = (Message) mf.getValue();
		} else {
			value = message.getHeader();
		}
		return value;
	}
	
	private static String getValue(final Message m, final String constant) {
		// The value is cast to String, so a field stored as another type throws ClassCastException
		// instead of returning null.
		return m.getChild(constant) != null ? (String) m.getChild(constant)
				.getValue() : null;
	}
	
	private static Integer getIntegerValue(final Message m, final String constant) {
		return m.getChild(constant) != null ? (Integer) m.getChild(constant)
				.getValue() : null;
	}
	
	private static Boolean getBooleanValue(final Message m, final String constant) {
		// Null means the field is absent or empty, and callers then choose their own default.
		Object value =  m.getChild(constant) != null ? m.getChild(constant).getValue() : null;
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else {
			// Text is parsed by Boolean.valueOf, so "TRUE" gives true and "yes" or "1" gives
			// false.
			return Boolean.valueOf(value.toString());
		}
	}
	
	public static String getSubscribeTargetType(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeTarget");
	}
	
	public static String getSubscribeSubjectName(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeTargetName");
	}
	
	public static String getSubscribeSelector(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeSelector");
	}
	
	public static String getSubscribeCorrelationId(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeCorrelationId");
	}
	
	public static String getSubscribeMessageId(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeMessageId");
	}
	
	public static String getPublishTargetType(final A3Message message) {
		return getValue(getTransactionProperties(message), "PublishTarget");
	}
	
	public static String getPublisherSubjectName(final A3Message message) {
		return getValue(getTransactionProperties(message), "PublisherName");
	}
	
	public static String getPublishTargetName(final A3Message message) {
		return getValue(getTransactionProperties(message), "PublishTargetName");
	}
	
	public static Boolean createASubjectName(final A3Message message) {
		Boolean value = getBooleanValue(getTransactionProperties(message), "GenerateSubjectName");
		// Only an absent field defaults to TRUE; an explicit false is kept.
		return (value != null) ? value : Boolean.TRUE;
	}
	
	public static boolean getPublishCompressionState(final A3Message message) {
		Boolean value = getBooleanValue(getTransactionProperties(message),  "PublisherCompression");
		return (value != null) ? value : Boolean.FALSE;
	}
	
	public static int getPublishCompressionSize(final A3Message message) {
		// Stays 0 when no number can be read, which sends both paths to the default.
		int value = 0;
		try {
			value = getIntegerValue(getTransactionProperties(message),
					"PublisherCompressionSize");
			// An Integer of 0 or below is not a usable size, so it falls back to the default
			// constant just as a missing field does.
			if (value > 0) {
				return value;
			}
			return Integer.valueOf(SAGUMConstants.PUBLISHER_COMPRESSION_SIZE_DEFAULT);  
		} catch (Exception e) {
			/* The field may be missing (unboxing null throws) or stored as a String instead of an Integer. */
			String valueS = getValue(getTransactionProperties(message), "PublisherCompressionSize");
			if (!StringUtils.isEmptyOrNull(valueS)) {
				try {
					value = Integer.parseInt(valueS);
				} catch (NumberFormatException nfe) {
					/* Non-numeric text is no size either. */
				}
			}
			// Text gets the same fallback: zero, a negative or no number gives 1024.
			return (value > 0) ? value : Integer.valueOf(SAGUMConstants.PUBLISHER_COMPRESSION_SIZE_DEFAULT);
		}
	}
	
	public static boolean getStartConsumerState(final A3Message message) {
		return getBooleanValue(getTransactionProperties(message), "replyRequestCreateConsumerBeforeCall");
	}
	
	public static String getSubscribeCorrelationIdName(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeCorrelationId");
	}
	
	public static String getSubscribeMessageIdName(final A3Message message) {
		return getValue(getTransactionProperties(message), "SubscribeMessageId");
	}
	
	/**
	 * Presents the target type to operate over.
	 */
	public static final DestinationTargetType getTargetType(final String value) {
		// Matching is exact and case-sensitive: "Channel" maps, but "channel" throws.
		if ("Channel".equals(value)) {
			return DestinationTargetType.CHANNEL;
		} else if ("Queue".equals(value)) {
			return DestinationTargetType.QUEUE;
		} else if ("DataGroup".equals(value)) {
			return DestinationTargetType.DATAGROUPS;
		} else {
			throw new UnsupportedOperationException(
					"The target (channel, queue, datagroup) cannot be identified.");
		}
	}
	
	private static String getConfigTransactionParameterValue(final Config config, 
			final String name, final String defaultValue) {

		// All Config getters below read from the "SagumTransactionFields" child of the given
		// config.
		return getConfigValue("SagumTransactionFields", config, name, defaultValue);
	}

	/**
	 * Gets the value of the specified name from the given child of the configuration,
	 * or the default value when it is not there.
	 */
	protected static final String getConfigValue(final String key, final Config config, final String name, final String defaultValue) {
		// A null config or a config without that child yields the default unchanged.
		String value=defaultValue;
		if (config!=null){
			final Config configChild = config.getChild(key);
			// The assignment inside the condition runs only when the child exists: a name found
			// there wins, and a missing name resets value to the default. For example, a missing
			// "SubscribeTarget" gives "Channel".
			if (configChild!=null && (value = configChild.getString(name))==null){
				value=defaultValue;
			}
		} 
		return value;
	}
	
	public static String getSubscribeTargetType(final Config message) {
		// The default "Channel" is one of the names getTargetType accepts, so an unset target
		// still maps to a valid type.
		return getConfigTransactionParameterValue(message, "SubscribeTarget", "Channel");
	}


	public static String getSubscribeSelector(final Config message) {
		return getConfigTransactionParameterValue(message, "SubscribeSelector", "");
	}
	
	public static String getSubscribeSubjectName(final Config message) {
		return getConfigTransactionParameterValue(message, "SubscribeTargetName", "");
	}
	
	public static String getSubscribeCorrelationIdName(final Config message) {
		return getConfigTransactionParameterValue(message, "SubscribeCorrelationId", "");
	}
	

	public static String getSubscribeMessageIdName(final Config message) {
		return getConfigTransactionParameterValue(message,  "SubscribeMessageId", "");
	}	
}
