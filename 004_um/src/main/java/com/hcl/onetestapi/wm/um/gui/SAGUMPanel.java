/*
 * Defines the base for sub-panels that move field values between on-screen controls, a Message and
 * a Config, through six abstract operations that the tabbed editor calls on each panel. The static
 * helpers store each value one level down, as a named child under a grouping key, and create the
 * group on first write. Readers fall back to a default when the message, the group, the child or a
 * value of the right type is missing. The String and Boolean overloads differ only in the field
 * type they create and the type they accept when reading.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.ghc.type.NativeTypes;

import javax.swing.JPanel;

/**
 * Extended JPanel with UM specific additions methods.
 */
public abstract class SAGUMPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Initialise the supplied listener factory
	 * 
	 * @param factory
	 */
	abstract public void setListeners(ListenerFactory factory);

	/**
	 * Collect the message implied by the panels
	 * 
	 * @param message
	 */
	abstract public void getMessage(Message message);

	/**
	 * Set the values for the panels from the message
	 * 
	 * @param message
	 */
	abstract public void setMessage(Message message);

	abstract public void saveState(Config config);

	abstract public void restoreState(Config config);

	abstract public void setEnabled(boolean enabled);

	protected static final String getMessageValue(final String key, final Message message, final String name,
			final String defaultValue) {
		// Returns defaultValue unless the key group has a child with this name holding a String.
		// For example, a Boolean stored under the same name still yields the default.
		String value = defaultValue;
		if (message != null) {
			final MessageField messageField = message.getChild(key);
			if ((messageField != null) && (messageField.getValue() != null)) {
				final MessageField child = ((Message) messageField.getValue()).getChild(name);
				if (child != null) {
					final Object val = child.getValue();
					if (val instanceof String) {
						value = val.toString();
					}
				}
			}
		}

		return value;
	}

	protected static final void setMessageValue(final String key, final Message message, final String name,
			final String value) {
		if (message != null) {
			MessageField messageField = message.getChild(key);
			// A missing group, or one with a null value, is replaced by a new empty message-typed
			// field added to the message.
			if ((messageField == null) || (messageField.getValue() == null)) {
				final Message headersMessage = new DefaultMessage();
				messageField = new MessageField(key, headersMessage, NativeTypes.MESSAGE.getName());
				message.add(messageField);
			}

			MessageField child = ((Message) messageField.getValue()).getChild(name);
			// New children are created as string fields. An existing child only has its value
			// replaced and keeps the type it was created with.
			if (child == null) {
				child = new MessageField(name, value, NativeTypes.STRING.getName());
				((Message) messageField.getValue()).add(child);
			} else {
				child.setValue(value);
			}
		}
	}

	protected static final String getConfigValue(final String key, final Config config, final String name,
			final String defaultValue) {
		String value = defaultValue;
		if (config != null) {
			final Config configChild = config.getChild(key);
			if (configChild != null) {
				// Config reads do not check the stored type. Any non-null string under the name is
				// returned.
				final String val = configChild.getString(name);
				if (val != null) {
					value = val;
				}
			}
		}

		return value;
	}

	protected static final void setConfigValue(final String key, final Config config, final String name,
			final String value) {
		if (config != null) {
			Config configField = config.getChild(key);
			// Creates the key child on first write so that later reads by getConfigValue find it.
			if (configField == null) {
				configField = config.createNew(key);
				config.addChild(configField);
			}
			configField.set(name, value);
		}
	}

	protected static final Boolean getMessageValue(final String key, final Message message, final String name,
			final Boolean defaultValue) {
		Boolean value = defaultValue;
		if (message != null) {
			final MessageField messageField = message.getChild(key);
			if ((messageField != null) && (messageField.getValue() != null)) {
				final MessageField child = ((Message) messageField.getValue()).getChild(name);
				if (child != null) {
					final Object val = child.getValue();
					// Only a real Boolean counts. For example, the text "true" stored under the
					// name still returns the default.
					if (val instanceof Boolean) {
						value = (Boolean) val;
					}
				}
			}
		}

		return value;
	}

	protected static final void setMessageValue(final String key, final Message message, final String name,
			final Boolean value) {
		if (message != null) {
			MessageField messageField = message.getChild(key);
			if ((messageField == null) || (messageField.getValue() == null)) {
				final Message headersMessage = new DefaultMessage();
				messageField = new MessageField(key, headersMessage, NativeTypes.MESSAGE.getName());
				message.add(messageField);
			}

			MessageField child = ((Message) messageField.getValue()).getChild(name);
			if (child == null) {
				// New children are created as Boolean fields. Existing ones keep their original
				// type and only take the new value.
				child = new MessageField(name, value, NativeTypes.BOOLEAN.getName());
				((Message) messageField.getValue()).add(child);
			} else {
				child.setValue(value);
			}
		}
	}

	protected static final Boolean getConfigValue(final String key, final Config config, final String name,
			final Boolean defaultValue) {
		Boolean value = defaultValue;
		if (config != null) {
			final Config configChild = config.getChild(key);
			if (configChild != null) {
				// The config's own default already covers a missing entry, so the null check
				// matters only when defaultValue itself is null.
				final Boolean val = configChild.getBoolean(name, defaultValue);
				if (val != null) {
					value = val;
				}
			}
		}

		return value;
	}

	protected static final void setConfigValue(final String key, final Config config, final String name,
			final Boolean value) {
		if (config != null) {
			Config configField = config.getChild(key);
			if (configField == null) {
				configField = config.createNew(key);
				config.addChild(configField);
			}
			// Stored as a primitive boolean, so value must not be null.
			configField.set(name, value.booleanValue());
		}
	}
}
