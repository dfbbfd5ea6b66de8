package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.ghc.type.NativeTypes;

import javax.swing.JPanel;

/**
 * Base panel for a section of the message editor; declares the editor
 * methods and provides utility methods for header and parameter values.
 */
public abstract class RmqPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	abstract public void setListeners(ListenerFactory lf);

	abstract public void getMessage(Message msg);

	abstract public void setMessage(Message msg);

	abstract public void saveState(Config config);

	abstract public void restoreState(Config config);

	@Override
	public abstract void setEnabled(boolean b);

	/**
	 * Returns defaultValue when msg is null, the section node is missing or has no value, the
	 * field is absent, or the field holds something other than a String, such as a Boolean stored
	 * under the same name. The section node's value must be a Message, or the cast fails.
	 */
	private static String getMessageValue(String parentField, Message msg, String field, String defaultValue) {
		if (msg != null) {
			MessageField parentFieldNode = msg.getChild(parentField);
			if (parentFieldNode != null) {
				if (parentFieldNode.getValue() != null) {
					MessageField fieldNode = ((Message) parentFieldNode.getValue()).getChild(field);
					if (fieldNode != null) {
						Object value = fieldNode.getValue();
						if (value instanceof String) {
							return value.toString();
						}
					}
				}
			}
		}
		return defaultValue;
	}

	private static void setMessageValue(String parentField, Message msg, String field, String value) {
		if (msg != null) {
			MessageField parentFieldNode = msg.getChild(parentField);
			// A missing section, or one with no value, gets a fresh empty Message section added to
			// msg before the field is written.
			if (parentFieldNode == null || parentFieldNode.getValue() == null) {
				Message headersMessage = new DefaultMessage();
				parentFieldNode = new MessageField(parentField, headersMessage, NativeTypes.MESSAGE.getName());
				msg.add(parentFieldNode);
			}

			MessageField fieldNode = ((Message) parentFieldNode.getValue()).getChild(field);
			// New fields are created with the STRING type name. An existing field keeps its node
			// and only its value is replaced.
			if (fieldNode == null) {
				fieldNode = new MessageField(field, value, NativeTypes.STRING.getName());
				((Message) parentFieldNode.getValue()).add(fieldNode);
			} else {
				fieldNode.setValue(value);
			}
		}
	}

	/**
	 * Returns defaultValue when config is null, the section is missing, or the field is unset.
	 */
	private static String getConfigValue(String parentField, Config config, String field, String defaultValue) {
		if (config != null) {
			Config parentCfg = config.getChild(parentField);
			if (parentCfg != null) {
				String result = parentCfg.getString(field);
				if (result != null) {
					return result;
				}
			}
		}
		return defaultValue;
	}

	private static void setConfigValue(String parentField, Config config, String field, String value) {
		if (config != null) {
			Config parentCfg = config.getChild(parentField);
			// The section is created on first write, so a single set call is enough on an empty
			// config.
			if (parentCfg == null) {
				parentCfg = config.createNew(parentField);
				config.addChild(parentCfg);
			}
			parentCfg.set(field, value);
		}
	}

	/**
	 * Overloaded method taking a message as it stands to return a header value
	 * 
	 * @param msg : message as it stands
	 * @param field : the header field whose content is sought
	 * @param defaultValue : the value to return if the field is not found
	 * @return the field value
	 */
	public static String getMessageHeaderValue(Message msg, String field, String defaultValue) {
		// Header values live in the "amq091_Header_Fields" section; messages and configs use the
		// same section name.
		return getMessageValue("amq091_Header_Fields", msg, field, defaultValue);
	}

	/**
	 * Set the header field value in a message
	 * 
	 * @param msg : the message to be set
	 * @param field field name
	 * @param value header value
	 */
	public static void setMessageHeaderValue(Message msg, String field, String value) {
		setMessageValue("amq091_Header_Fields", msg, field, value);
	}

	/**
	 * Overloaded method taking a config section to return a headervalue
	 * 
	 * @param config : config section from which value is to be extracted
	 * @param field : the header field whose content is sought
	 * @param defaultValue : the value to return if the field is not found
	 * @return the field value
	 */
	public static String getConfigHeaderValue(Config config, String field, String defaultValue) {
		return getConfigValue("amq091_Header_Fields", config, field, defaultValue);
	}

	/**
	 * Set the header field value in a config section
	 * 
	 * @param config
	 * @param field
	 * @param value
	 */
	public static void setConfigHeaderValue(Config config, String field, String value) {
		setConfigValue("amq091_Header_Fields", config, field, value);
	}

	/**
	 * Overloaded method taking a message as it stands to return a parameter
	 * value
	 * 
	 * @param msg : message as it stands
	 * @param field : the parameter field whose content is sought
	 * @param defaultValue : the value to return if the field is not found
	 * @return the field value
	 */
	public static String getMessageParameterValue(Message msg, String field, String defaultValue) {
		// Parameter values live in a separate "amq091_Parameter_Fields" section, so a header and a
		// parameter may share a field name.
		return getMessageValue("amq091_Parameter_Fields", msg, field, defaultValue);
	}

	/**
	 * Set the parameter field value in a message
	 * 
	 * @param msg : the message to be set
	 * @param field field name
	 * @param value parameter value
	 */
	public static void setMessageParameterValue(Message msg, String field, String value) {
		setMessageValue("amq091_Parameter_Fields", msg, field, value);
	}

	/**
	 * Overloaded method taking a config section to return a parameter value
	 * 
	 * @param config : config section from which value is to be extracted
	 * @param field : the parameter field whose content is sought
	 * @param defaultValue : the value to return if the field is not found
	 * @return the field value
	 */
	public static String getConfigParameterValue(Config config, String field, String defaultValue) {
		return getConfigValue("amq091_Parameter_Fields", config, field, defaultValue);
	}

	/**
	 * Set the parameter field value in a config section
	 * 
	 * @param config
	 * @param field
	 * @param value
	 */
	public static void setConfigParameterValue(Config config, String field, String value) {
		setConfigValue("amq091_Parameter_Fields", config, field, value);
	}

	/**
	 * Same lookup as the String version, but only a Boolean value counts; a String "true" falls
	 * back to defaultValue.
	 */
	private static Boolean getMessageValue(String parentField, Message msg, String field, Boolean defaultValue) {
		if (msg != null) {
			MessageField parentFieldNode = msg.getChild(parentField);
			if (parentFieldNode != null) {
				if (parentFieldNode.getValue() != null) {
					MessageField fieldNode = ((Message) parentFieldNode.getValue()).getChild(field);
					if (fieldNode != null) {
						Object value = fieldNode.getValue();
						if (value instanceof Boolean) {
							return (Boolean) value;
						}
					}
				}
			}
		}
		return defaultValue;
	}

	private static void setMessageValue(String parentField, Message msg, String field, Boolean value) {
		if (msg != null) {
			MessageField parentFieldNode = msg.getChild(parentField);
			if (parentFieldNode == null || parentFieldNode.getValue() == null) {
				Message headersMessage = new DefaultMessage();
				parentFieldNode = new MessageField(parentField, headersMessage, NativeTypes.MESSAGE.getName());
				msg.add(parentFieldNode);
			}

			MessageField fieldNode = ((Message) parentFieldNode.getValue()).getChild(field);
			if (fieldNode == null) {
				// New fields are created with the BOOLEAN type name.
				fieldNode = new MessageField(field, value, NativeTypes.BOOLEAN.getName());
				((Message) parentFieldNode.getValue()).add(fieldNode);
			} else {
				fieldNode.setValue(value);
			}
		}
	}

	private static Boolean getConfigValue(String parentField, Config config, String field, Boolean defaultValue) {
		if (config != null) {
			Config parentCfg = config.getChild(parentField);
			if (parentCfg != null) {
				// defaultValue is also passed to getBoolean, and the null check lets a null
				// default fall through to the same return.
				Boolean result = parentCfg.getBoolean(field, defaultValue);
				if (result != null) {
					return result;
				}
			}
		}
		return defaultValue;
	}

	private static void setConfigValue(String parentField, Config config, String field, Boolean value) {
		if (config != null) {
			Config parentCfg = config.getChild(parentField);
			if (parentCfg == null) {
				parentCfg = config.createNew(parentField);
				config.addChild(parentCfg);
			}
			// value is unboxed here, so it must not be null.
			parentCfg.set(field, value.booleanValue());
		}
	}

	/**
	 * Overloaded method taking a message as it stands to return a Boolean
	 * header value
	 * 
	 * @param msg : message as it stands
	 * @param field : the header field whose content is sought
	 * @param defaultValue : the value to return if the field is not found
	 * @return the field value
	 */
	public static Boolean getMessageHeaderValue(Message msg, String field, Boolean defaultValue) {
		// The overload is chosen by the static type of defaultValue. A bare null literal matches
		// both the String and Boolean versions and does not compile without a cast.
		return getMessageValue("amq091_Header_Fields", msg, field, defaultValue);
	}

	/**
	 * Set the header field Boolean value in a message
	 * 
	 * @param msg : the message to be set
	 * @param field field name
	 * @param value header value
	 */
	public static void setMessageHeaderValue(Message msg, String field, Boolean value) {
		setMessageValue("amq091_Header_Fields", msg, field, value);
	}

	/**
	 * Overloaded method taking a config section to return a headervalue
	 * 
	 * @param config : config section from which value is to be extracted
	 * @param field : the header field whose Boolean content is sought
	 * @param defaultValue : the Boolean value to return if the field is not
	 *            found
	 * @return the field value
	 */
	public static Boolean getConfigHeaderValue(Config config, String field, Boolean defaultValue) {
		return getConfigValue("amq091_Header_Fields", config, field, defaultValue);
	}

	/**
	 * Set the header field Boolean value in a config section
	 * 
	 * @param config
	 * @param field
	 * @param value
	 */
	public static void setConfigHeaderValue(Config config, String field, Boolean value) {
		setConfigValue("amq091_Header_Fields", config, field, value);
	}

	/**
	 * Overloaded method taking a message as it stands to return a parameter
	 * value
	 * 
	 * @param msg : message as it stands
	 * @param field : the parameter field whose Boolean content is sought
	 * @param defaultValue : the Boolean value to return if the field is not
	 *            found
	 * @return the field value
	 */
	public static Boolean getMessageParameterValue(Message msg, String field, Boolean defaultValue) {
		return getMessageValue("amq091_Parameter_Fields", msg, field, defaultValue);
	}

	/**
	 * Set the parameter field Boolean value in a message
	 * 
	 * @param msg : the message to be set
	 * @param field field name
	 * @param value parameter value
	 */
	public static void setMessageParameterValue(Message msg, String field, Boolean value) {
		setMessageValue("amq091_Parameter_Fields", msg, field, value);
	}

	/**
	 * Overloaded method taking a config section to return a parameter value
	 * 
	 * @param config : config section from which value is to be extracted
	 * @param field : the parameter field whose Boolean content is sought
	 * @param defaultValue : the Boolean value to return if the field is not
	 *            found
	 * @return the field value
	 */
	public static Boolean getConfigParameterValue(Config config, String field, Boolean defaultValue) {
		return getConfigValue("amq091_Parameter_Fields", config, field, defaultValue);
	}

	/**
	 * Set the parameter field Boolean value in a config section
	 * 
	 * @param config
	 * @param field
	 * @param value
	 */
	public static void setConfigParameterValue(Config config, String field, Boolean value) {
		setConfigValue("amq091_Parameter_Fields", config, field, value);
	}

}
