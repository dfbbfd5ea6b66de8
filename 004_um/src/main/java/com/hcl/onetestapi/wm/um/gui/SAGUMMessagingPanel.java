/*
 * Builds a tabbed editor for a message's publish, subscribe, attribute, parameter and property
 * settings, adding only the tabs the constructor flags ask for. Most operations (getMessage,
 * setMessage, saveState, restoreState, setListeners, setEnabled) pass the call to whichever
 * sub-panels exist, skipping the null ones, and then deal with the properties table and the
 * message type. The message type lives in a combo box that is built on first use. Selecting a
 * type, or loading one from a message or a config, raises fireMessageTypeSelected. Message
 * properties are kept under a child named messageProperties, both in the message and in the
 * config.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.a3.a3GUI.PropertiesPanel;
import com.ghc.a3.a3GUI.PropertiesTableModel;
import com.ghc.a3.a3GUI.StandardMessagePropertyEditorFactory;
import com.ghc.a3.a3core.A3GUIPane;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.ListenerFactory;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.messagetype.MessageTypeComboBox;
import com.ghc.config.Config;
import com.ghc.tags.TagSupport;
import com.ghc.type.NativeTypes;
import com.ghc.utils.MapChangeListener;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.utils.SAGUMMessageTypeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * A utility panel that supplies a gui for SAGUM message attributes.
 */
public final class SAGUMMessagingPanel extends A3GUIPane implements ItemListener {

	/**
	 * Fixed at construction. isRequest is also handed to the publish and subscribe panels so they
	 * can adjust their fields.
	 */
	private final boolean isPublish;
	private final boolean isRequest;
	private final boolean isSubscribe;

	/**
	 * A sub-panel stays null unless its tab was added in the constructor, which is why every
	 * method that passes calls on checks each one for null first.
	 */
	private SAGUMPanel publishFieldsPanel = null;
	private SAGUMPanel subscribeFieldsPanel = null;
	private SAGUMPanel attributeFieldsPanel = null;
	private SAGUMPanel parameterFieldsPanel = null;

	private PropertiesPanel propertiesPanel = null;

	/**
	 * Non-null exactly when the properties tab exists. Its presence decides whether properties are
	 * read, written, saved or listened to.
	 */
	private PropertiesTableModel messagePropertiesModel = null;

	/**
	 * The single component returned by getEditorComponent. Tabs show in the order the constructor
	 * adds them.
	 */
	private final JTabbedPane editorComponent = new JTabbedPane();

	/**
	 * @param tagSupport
	 *            tag support object
	 * @param isRequest
	 *            true if this panel supports 'request', false for 'publish' and
	 *            'subscribe'
	 * @param publish
	 *            true if this panel supports 'publish'
	 * @param isSubscribe
	 *            true if this panel supports 'subscribe'
	 * @param parameters
	 *            true if this panel supports 'parameters'
	 * @param attributes
	 *            true if this panel supports 'attributes'
	 * @param properties
	 *            true if this panel supports configurable properties
	 */
	public SAGUMMessagingPanel(final Transport transport, final TagSupport tagSupport,
			final boolean isRequest, final boolean publish, final boolean isSubscribe, final boolean parameters,
			final boolean attributes, final boolean properties) {
		super(tagSupport);

		this.isPublish = publish;
		this.isRequest = isRequest;
		this.isSubscribe = isSubscribe;

		if (this.isPublish) {
			editorComponent.addTab(GHMessages.SAGUMTransportConfigPane_publish, getPublishFieldsPanel());
		}
		// A request panel gets a subscribe tab too. For example, with isRequest and publish both
		// true the editor shows a publish tab followed by a subscribe tab.
		if (this.isRequest || this.isSubscribe) {
			editorComponent.addTab(GHMessages.SAGUMTransportConfigPane_subscribe, getSubscribeFieldsPanel());
		}

		if (attributes) {
			attributeFieldsPanel = new SAGUMAttributeFieldsPanel(getTagSupport());
			editorComponent.addTab(GHMessages.SAGUMTransportConfigPane_attributes, attributeFieldsPanel);
		}

		if (parameters) {
			parameterFieldsPanel = new SAGUMParameterFieldsPanel(getTagSupport());
			editorComponent.addTab(GHMessages.SAGUMMessagingPanel_pamameters, parameterFieldsPanel);
		}

		if (properties) {
			// The table starts with no rows. Rows arrive later from restoreState or setMessage.
			messagePropertiesModel = new PropertiesTableModel(new MessageProperty[0]);
			propertiesPanel = new PropertiesPanel(messagePropertiesModel, false, getTagSupport(),
					new StandardMessagePropertyEditorFactory());
			propertiesPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			editorComponent.addTab(GHMessages.SAGUMTransportConfigPane_properties, propertiesPanel);
		}
	}

	public void saveState(final Config config) {
		if (config != null) {
			final Message message = new DefaultMessage();
			getMessage(message);

			if (publishFieldsPanel != null) {
				publishFieldsPanel.saveState(config);
			}
			if (subscribeFieldsPanel != null) {
				subscribeFieldsPanel.saveState(config);
			}
			if (attributeFieldsPanel != null) {
				attributeFieldsPanel.saveState(config);
			}
			if (parameterFieldsPanel != null) {
				parameterFieldsPanel.saveState(config);
			}
			if (messagePropertiesModel != null) {
				// Properties go into a messageProperties child of the config, created on first
				// save, so restoreState reads them back from the same child.
				final Config msgProps = getMessagePropertiesConfig(config);
				MessageProperty.serialiseMessageProperties(msgProps, messagePropertiesModel.getPropertiesArray());
			}

			// Stores the selected type's ID. Going through getMessageType builds the combo box
			// here if nothing has asked for it yet.
			config.set("MessageType", getMessageType().getID()); //$NON-NLS-1$
		}
	}

	public void restoreState(final Config config) {
		if (config != null) {
			if (publishFieldsPanel != null) {
				publishFieldsPanel.restoreState(config);
			}
			if (subscribeFieldsPanel != null) {
				subscribeFieldsPanel.restoreState(config);
			}
			if (attributeFieldsPanel != null) {
				attributeFieldsPanel.restoreState(config);
			}
			if (parameterFieldsPanel != null) {
				parameterFieldsPanel.restoreState(config);
			}
			if (messagePropertiesModel != null) {
				final Config msgProps = getMessagePropertiesConfig(config);
				messagePropertiesModel.setProperties(MessageProperty.getMessageProperties(msgProps));
			}

			// The saved type is applied only when the combo box already exists, because the field
			// is tested directly rather than through the lazy getter. A config with no MessageType
			// entry leaves the selection as it was.
			final String messageType = config.getString("MessageType"); //$NON-NLS-1$
			if (messageType != null && messageTypeComboBox != null) {
				messageTypeComboBox.setSelectedMessageType(messageType);
				fireMessageTypeSelected(getMessageType());
			}
		}
	}

	/**
	 * @return the componant that represents the transport SAGUM publish message
	 *         fields
	 */
	private SAGUMPanel getPublishFieldsPanel() {
		// Created once and reused, so the constructor's tab and later calls share the same
		// instance.
		if (publishFieldsPanel == null) {
			publishFieldsPanel = new SAGUMPublishFieldsPanel(getTagSupport(), isRequest);
		}

		return publishFieldsPanel;
	}

	/**
	 * @return the componant that represents the transport SAGUM subscribe
	 *         message fields
	 */
	private SAGUMPanel getSubscribeFieldsPanel() {
		if (subscribeFieldsPanel == null) {
			subscribeFieldsPanel = new SAGUMSubscribeFieldsPanel(getTagSupport(), isRequest);
		}

		return subscribeFieldsPanel;
	}

	/**
	 * Return DefaultMessage node containing properties used for overriding the
	 * transport properties.
	 *
	 * @return MessageField containing Message properties
	 */
	private MessageField getChildProperties(final Message message) {
		// Returns the message's messageProperties child. When it is absent, a child holding an
		// empty serialised property set is created and attached, so callers can cast its value to
		// Message. Returns null only for a null message.
		MessageField messageProperties = null;

		if (message != null) {
			messageProperties = message.getChild("messageProperties"); //$NON-NLS-1$
			if (messageProperties == null) {
				messageProperties = new MessageField();
				messageProperties.setName("messageProperties"); //$NON-NLS-1$

				final DefaultMessage props = new DefaultMessage();
				MessageProperty.serialiseMessageProperties(props, new MessageProperty[0]);
				messageProperties.setValue(props, NativeTypes.MESSAGE.getType());

				message.add(messageProperties);
			}
		}

		return messageProperties;
	}

	private Config getMessagePropertiesConfig(final Config config) {
		// Finds or creates the config child that saveState and restoreState both use for message
		// properties.
		Config msgProps = config.getChild("messageProperties"); //$NON-NLS-1$
		if (msgProps == null) {
			msgProps = config.createNew("messageProperties"); //$NON-NLS-1$
			config.addChild(msgProps);
		}
		return msgProps;
	}

	public void setListeners(final ListenerFactory factory) {
		if (publishFieldsPanel != null) {
			publishFieldsPanel.setListeners(factory);
		}
		if (subscribeFieldsPanel != null) {
			subscribeFieldsPanel.setListeners(factory);
		}
		if (attributeFieldsPanel != null) {
			attributeFieldsPanel.setListeners(factory);
		}
		if (parameterFieldsPanel != null) {
			parameterFieldsPanel.setListeners(factory);
		}
		if (messagePropertiesModel != null) {
			// Table edits are reported through a listener from the factory, while each sub-panel
			// registers its own listeners above.
			messagePropertiesModel.addTableModelListener(factory.createTableModelListener());
		}
	}

	public void onChanged(MapChangeListener.Change change) {
		// nop
	}

	public void getMessage(Message message) {
		if (message != null) {
			if (publishFieldsPanel != null) {
				publishFieldsPanel.getMessage(message);
			}
			if (subscribeFieldsPanel != null) {
				subscribeFieldsPanel.getMessage(message);
			}
			if (attributeFieldsPanel != null) {
				attributeFieldsPanel.getMessage(message);
			}
			if (parameterFieldsPanel != null) {
				parameterFieldsPanel.getMessage(message);
			}
			if (messagePropertiesModel != null) {
				// The child is created here if missing, and its nested message then receives the
				// table's current rows.
				final MessageField messageProperties = getChildProperties(message);
				MessageProperty.serialiseMessageProperties(
						(Message) messageProperties.getValue(),
						messagePropertiesModel.getPropertiesArray());
			}

			// The message type is written last. The selected type ID goes into the message's
			// MessageType field.
			getMessageType(message);
		}
	}

	public void setMessage(Message message) {
		if (message != null) {
			if (publishFieldsPanel != null) {
				publishFieldsPanel.setMessage(message);
			}
			if (subscribeFieldsPanel != null) {
				subscribeFieldsPanel.setMessage(message);
			}
			if (attributeFieldsPanel != null) {
				attributeFieldsPanel.setMessage(message);
			}
			if (parameterFieldsPanel != null) {
				parameterFieldsPanel.setMessage(message);
			}
			if (messagePropertiesModel != null) {
				final MessageField messageProperties = getChildProperties(message);
				// Because getChildProperties adds an empty child when none exists, this test
				// passes for any non-null message. The table is refilled only when that child
				// actually holds a message; otherwise it keeps its earlier rows.
				if (messageProperties != null) {
					if (messageProperties.containsMessage()) {
						messagePropertiesModel.setProperties(
								MessageProperty.getMessageProperties(
										(Message) messageProperties.getValue()));
					}
				}
			}

			// Selects the type named in the message, or the default type when the message names
			// none, and notifies listeners.
			setMessageType(message);
		}
	}

	public JComponent getEditorComponent() {
		return editorComponent;
	}

	public void setEnabled(final boolean enabled) {
		if (publishFieldsPanel != null) {
			publishFieldsPanel.setEnabled(enabled);
		}
		if (subscribeFieldsPanel != null) {
			subscribeFieldsPanel.setEnabled(enabled);
		}
		if (attributeFieldsPanel != null) {
			attributeFieldsPanel.setEnabled(enabled);
		}
		if (parameterFieldsPanel != null) {
			parameterFieldsPanel.setEnabled(enabled);
		}
		if (propertiesPanel != null) {
			propertiesPanel.setEnabled(enabled);
		}

		// Builds the combo box if it did not exist yet, so it is always enabled or disabled
		// together with the panels.
		getMessageTypeComboBox().setEnabled(enabled);
	}

	/**
	 * Built on first use by getMessageTypeComboBox. restoreState tests this field directly and so
	 * skips the type while it is still null.
	 */
	private MessageTypeComboBox messageTypeComboBox = null;

	/**
	 * The formatter ID is not consulted. Both overloads return the same combo box.
	 */
	public MessageTypeComboBox getMessageTypeComboBox(final String formatterId) {
		return getMessageTypeComboBox();
	}

	public MessageTypeComboBox getMessageTypeComboBox() {
		if (messageTypeComboBox == null) {
			// Built from the model for the named template, with this panel as its item listener so
			// that selections reach itemStateChanged.
			messageTypeComboBox = new MessageTypeComboBox(SAGUMMessageTypeModel.createModel("sagum_transport_template")); //$NON-NLS-1$
			messageTypeComboBox.addItemListener(this);
		}

		return messageTypeComboBox;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		// A Swing combo box reports a change as a DESELECTED event and then a SELECTED one.
		// Reacting only to SELECTED notifies once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			fireMessageTypeSelected(getMessageType());
		}
	}

	private MessageType getMessageType() {
		// Casts the selected item to MessageType, building the combo box first if needed.
		return (MessageType) getMessageTypeComboBox().getSelectedItem();
	}

	private MessageField getMessageTypeField(final Message message) {
		// Returns the MessageType field. When the message lacks one, a field defaulting to
		// sagum.TextMessage is added, so setMessage on a message without a type selects that
		// default.
		MessageField messageTypeField = message.getChild("MessageType"); //$NON-NLS-1$
		if (messageTypeField == null) {
			messageTypeField = new MessageField();
			messageTypeField.setName("MessageType"); //$NON-NLS-1$
			messageTypeField.setValue("sagum.TextMessage"); //$NON-NLS-1$
			message.add(messageTypeField);
		}
		return messageTypeField;
	}

	private void getMessageType(final Message message) {
		final MessageField messageTypeField = getMessageTypeField(message);
		// Overwrites whatever value the field held with the selected type's ID.
		messageTypeField.setValue(getMessageType().getID());
	}

	private void setMessageType(final Message message) {
		final MessageField messageTypeField = getMessageTypeField(message);
		getMessageTypeComboBox().setSelectedMessageType((String) messageTypeField.getValue());
		fireMessageTypeSelected(getMessageType());
	}

	public void testActionPerformed() {
		// Calls the sub-panels' and the combo box's action handlers directly with a null event, so
		// each of those handlers has to cope with having no event.
		final ActionEvent actionEvent = null;
		if (attributeFieldsPanel instanceof SAGUMAttributeFieldsPanel) {
			((SAGUMAttributeFieldsPanel) attributeFieldsPanel).actionPerformed(actionEvent);
		}
		if (parameterFieldsPanel instanceof SAGUMParameterFieldsPanel) {
			((SAGUMParameterFieldsPanel) parameterFieldsPanel).actionPerformed(actionEvent);
		}
		getMessageTypeComboBox().actionPerformed(actionEvent);
	}
}
