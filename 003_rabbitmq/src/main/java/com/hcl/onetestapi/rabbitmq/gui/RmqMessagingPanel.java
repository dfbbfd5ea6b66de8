package com.hcl.onetestapi.rabbitmq.gui;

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
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.RmqMessageTypeModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * This Panel presents all the fields required to set a transport, it defines
 * transport-specific fields as well as a standard message property panel.
 */
@SuppressWarnings("serial")
final public class RmqMessagingPanel extends A3GUIPane implements ItemListener {
	private RmqPanel headerFieldsPanel = null;
	private RmqPanel publishFieldsPanel = null;
	private RmqPanel subscribeFieldsPanel = null;
	private PropertiesPanel propertiesPanel = null;
	private PropertiesTableModel messagePropertiesModel;
	private final JTabbedPane editorComponent = new JTabbedPane();
	private final boolean isRequest;
	private final boolean isReply;
	private final boolean isPublish;
	private final boolean isSubscribe;

	/**
	 * The flags are fixed for the panel's lifetime. Every editor method below checks the same
	 * flags, so a sub panel that was never added as a tab is never read, written or saved.
	 */
	public RmqMessagingPanel(Transport transport, TagSupport tagSupport, boolean isRequest, boolean isReply,
			boolean isPublish, boolean isSubscribe) {
		super(tagSupport);
		this.isRequest = isRequest;
		this.isReply = isReply;
		this.isPublish = isPublish;
		this.isSubscribe = isSubscribe;
		if (isPublish) {
			editorComponent.addTab(GHMessages.RmqTransportConfigPane_publish, getPublishFieldsPanel());
		}
		if (isSubscribe) {
			editorComponent.addTab(GHMessages.RmqTransportConfigPane_subscribe, getSubscribeFieldsPanel());
		}
		editorComponent.addTab(GHMessages.RmqTransportConfigPane_headers, getHeaderFieldsPanel());
		// Building the properties panel here also creates messagePropertiesModel, which
		// setListeners later reads directly from the field.
		editorComponent.addTab(GHMessages.RmqTransportConfigPane_properties, getPropertiesPanel());
	}

	/**
	 * @return the message properties panel
	 */
	private PropertiesPanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = new PropertiesPanel(getMessagePropertiesModel(), false, this.getTagSupport(),
					new StandardMessagePropertyEditorFactory());
			propertiesPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		}
		return propertiesPanel;
	}

	private PropertiesTableModel getMessagePropertiesModel() {
		if (messagePropertiesModel == null) {
			messagePropertiesModel = new PropertiesTableModel(new MessageProperty[0]);
		}
		return messagePropertiesModel;
	}

	/**
	 * @return the header fields panel
	 */
	private RmqPanel getHeaderFieldsPanel() {
		if (headerFieldsPanel == null) {
			headerFieldsPanel = new RmqHeaderFieldsPanel(getTagSupport(), isReply);
		}
		return headerFieldsPanel;
	}

	/**
	 * @return the publish Swing panel
	 */
	private RmqPanel getPublishFieldsPanel() {
		if (publishFieldsPanel == null) {
			publishFieldsPanel = new RmqPublishFieldsPanel(getTagSupport());
		}
		return publishFieldsPanel;
	}

	/**
	 * @return the subscribe Swing panel
	 */
	private RmqPanel getSubscribeFieldsPanel() {
		if (subscribeFieldsPanel == null) {
			subscribeFieldsPanel = new RmqSubscribeFieldsPanel(getTagSupport(), isRequest);
		}
		return subscribeFieldsPanel;
	}

	public void saveState(Config config) {
		if (config != null) {
			// pre-render message from the GUI before creating the save state
			Message msg = new DefaultMessage();
			// Rendering into a throwaway message runs each sub panel's getMessage before saving,
			// so sub panels see the current GUI values.
			getMessage(msg);

			// allow the sub panels to save their state
			if (isPublish) {
				getPublishFieldsPanel().saveState(config);
			}
			if (isSubscribe) {
				getSubscribeFieldsPanel().saveState(config);
			}
			getHeaderFieldsPanel().saveState(config);

			Config msgProps = getMessagePropertiesConfig(config);
			MessageProperty.serialiseMessageProperties(msgProps, getMessagePropertiesModel().getPropertiesArray());

			config.set("MessageType", getMessageType().getID());
		}
	}

	public void restoreState(Config config) {
		if (config != null) {
			// allow the sub panels to restore their state
			if (isPublish) {
				getPublishFieldsPanel().restoreState(config);
			}
			if (isSubscribe) {
				getSubscribeFieldsPanel().restoreState(config);
			}
			getHeaderFieldsPanel().restoreState(config);

			// we store our message properties under the config child
			// "messageProperties"
			Config msgProps = getMessagePropertiesConfig(config);
			getMessagePropertiesModel().setProperties(MessageProperty.getMessageProperties(msgProps));
			String messageType = config.getString("MessageType");
			// The saved type is applied only if the combo box already exists; otherwise the stored
			// type is ignored on restore.
			if (messageType != null && messageTypeComboBox != null) {
				messageTypeComboBox.setSelectedMessageType(messageType);
				fireMessageTypeSelected(getMessageType());
			}
		}
	}

	/**
	 * Returns null only when msg is null. Otherwise the returned node always holds a Message,
	 * created empty if absent and added to msg, so callers can cast its value.
	 */
	private MessageField getChildProperties(Message msg) {
		MessageField msgProps = null;
		if (msg != null) {
			msgProps = msg.getChild("messageProperties");
			if (msgProps == null) {
				msgProps = new MessageField();
				msgProps.setName("messageProperties");
				DefaultMessage props = new DefaultMessage();
				MessageProperty.serialiseMessageProperties(props, new MessageProperty[0]);
				msgProps.setValue(props, NativeTypes.MESSAGE.getType());
				msg.add(msgProps);
			}
		}
		return msgProps;
	}

	private Config getMessagePropertiesConfig(Config config) {
		Config msgProps = config.getChild("messageProperties");
		if (msgProps == null) {
			msgProps = config.createNew("messageProperties");
			config.addChild(msgProps);
		}
		return msgProps;
	}

	public void setListeners(ListenerFactory factory) {
		// allow all the sub panels to set listeners
		if (isPublish) {
			getPublishFieldsPanel().setListeners(factory);
		}
		if (isSubscribe) {
			getSubscribeFieldsPanel().setListeners(factory);
		}
		getHeaderFieldsPanel().setListeners(factory);
		// Uses the field directly; it is non-null because the constructor built it through
		// getPropertiesPanel.
		messagePropertiesModel.addTableModelListener(factory.createTableModelListener());
	}

	@Override
	public void onChanged(MapChangeListener.Change change) {
	}

	public void getMessage(Message msg) {
		if (msg != null) {
			// query the child panels for their message fragments
			if (isPublish) {
				getPublishFieldsPanel().getMessage(msg);
			}
			if (isSubscribe) {
				getSubscribeFieldsPanel().getMessage(msg);
			}
			getHeaderFieldsPanel().getMessage(msg);
			MessageField msgProps = getChildProperties(msg);
			// The cast relies on getChildProperties always giving a node whose value is a Message.
			MessageProperty.serialiseMessageProperties((Message) msgProps.getValue(),
					getMessagePropertiesModel().getPropertiesArray());
			// set the message type node of the message
			getMessageType(msg);
		}
	}

	public void setMessage(Message msg) {
		if (msg != null) {
			getHeaderFieldsPanel().setMessage(msg);
			// allow the sub panels to set their fragments of the message
			if (isPublish) {
				getPublishFieldsPanel().setMessage(msg);
			}
			if (isSubscribe) {
				getSubscribeFieldsPanel().setMessage(msg);
			}

			// This adds empty "messageProperties" and "MessageType" nodes to msg when missing, so
			// setMessage can change the message it is given.
			MessageField messagePropertiesNode = getChildProperties(msg);
			// Set the message properties panel
			if (messagePropertiesNode != null && messagePropertiesNode.containsMessage()) {
				getMessagePropertiesModel()
						.setProperties(MessageProperty.getMessageProperties((Message) messagePropertiesNode.getValue()));
			}

			setMessageType(msg);
		}
	}

	/**
	 * @return the editor component associated with this panel
	 */
	@Override
	public JComponent getEditorComponent() {
		return editorComponent;
	}

	public void setEnabled(boolean b) {
		// pass the enabled state on to the child panels
		if (isPublish) {
			getPublishFieldsPanel().setEnabled(b);
		}
		if (isSubscribe) {
			getSubscribeFieldsPanel().setEnabled(b);
		}
		getHeaderFieldsPanel().setEnabled(b);
		getPropertiesPanel().setEnabled(b);
		// This creates the combo box if it has not been created yet.
		getMessageTypeComboBox().setEnabled(b);
	}

	private MessageTypeComboBox messageTypeComboBox = null;

	@Override
	public MessageTypeComboBox getMessageTypeComboBox(String formatterId) {
		return getMessageTypeComboBox();
	}

	public MessageTypeComboBox getMessageTypeComboBox() {
		if (messageTypeComboBox == null) {
			messageTypeComboBox = new MessageTypeComboBox(
					RmqMessageTypeModel.createModel("rabbitmq_transport_template"));
			// The listener is registered once, when the box is created, so selections are reported
			// only through itemStateChanged.
			messageTypeComboBox.addItemListener(this);
		}
		return messageTypeComboBox;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item; reacting only to SELECTED
		// notifies listeners once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			fireMessageTypeSelected(getMessageType());
		}
	}

	private MessageType getMessageType() {
		return ((MessageType) getMessageTypeComboBox().getSelectedItem());
	}

	/**
	 * @param message the message
	 * @return the message type node, creating if appropriate
	 */
	private MessageField getMessageTypeField(Message message) {
		MessageField messageTypeField = message
				.getChild("MessageType");

		if (messageTypeField == null) {
			// no node, so create one
			messageTypeField = new MessageField();
			messageTypeField.setName("MessageType");
			// A message without a type node defaults to "amqp.TextMessage", so setMessage selects
			// that type for untyped messages.
			messageTypeField.setValue("amqp.TextMessage");
			message.add(messageTypeField);
		}

		return messageTypeField;
	}

	/**
	 * Store the selected message type in the message type node.
	 * 
	 * @param message the message
	 */
	private void getMessageType(Message message) {
		MessageField messageTypeField = getMessageTypeField(message);

		// update the node
		messageTypeField.setValue(getMessageType().getID());
	}

	/**
	 * Display the message type in the combo box.
	 * 
	 * @param message the message
	 */
	private void setMessageType(Message message) {
		MessageField messageTypeField = getMessageTypeField(message);

		getMessageTypeComboBox().setSelectedMessageType((String) messageTypeField.getValue());

		fireMessageTypeSelected(getMessageType());
	}

	/**
	 * Exercises construction of the GUI for testing.
	 */
	public void testRmqMessagingPanel() {
		// Both sub panels are created and exercised here whatever the publish and subscribe flags
		// say.
		getEditorComponent();
		((RmqPublishFieldsPanel) getPublishFieldsPanel()).actionPerformed(null);
		((RmqSubscribeFieldsPanel) getSubscribeFieldsPanel()).actionPerformed(null);
	}

}
