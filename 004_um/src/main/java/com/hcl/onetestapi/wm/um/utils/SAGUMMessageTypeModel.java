package com.hcl.onetestapi.wm.um.utils;

import com.ghc.a3.messagetype.AbstractMessageTypeModel;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.messagetype.MessageTypeModel;

/**
 * Is on the way to compose the UI message-selectors. Takes the available templates to add the
 * specific message types.
 */
public final class SAGUMMessageTypeModel extends AbstractMessageTypeModel {

	/**
	 * Creates the object with the connection type like, topic or queue.
	 *
	 * @param templateType
	 *            The specific type like mentioned before.
	 *
	 * @return The created model to enable the message-selectors.
	 */
	public static MessageTypeModel createModel(final String templateType) {
		return new SAGUMMessageTypeModel(templateType);
	}

	/**
	 * Creates the mapping between all available message types and the selected one.
	 *
	 * @param templateType
	 *            The value of the connection type like, topic or queue.
	 */
	private SAGUMMessageTypeModel(final String templateType) {
		final SAGUMMessageManager mm = SAGUMMessageManager.getMessageManager();
		MessageType defaultMessageType = null;
		// The IDs are filtered by template type, so an unregistered template gives an empty model
		// with nothing selected.
		for (final String messageTypeId : mm.getMessageTypeIDs(templateType)) {
			final MessageType messageType = mm.getMessageType(messageTypeId);
			addMessageType(messageType);

			// sagum.TextMessage is selected when it is present; otherwise no message type is
			// preselected.
			if ("sagum.TextMessage".equals(messageType.getID())) {
				defaultMessageType = messageType;
			}
		}

		if (defaultMessageType != null) {
			setSelected(defaultMessageType);
		}

	}
}
