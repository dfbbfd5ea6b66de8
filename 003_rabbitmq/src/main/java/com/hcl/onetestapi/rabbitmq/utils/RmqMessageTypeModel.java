/*
 * Builds the message type list for one template type from the shared message manager, which
 * supplies that template's message type IDs and an adapted type for each; "amqp.TextMessage" is
 * preselected when it is among them.
 */
package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.a3.messagetype.AbstractMessageTypeModel;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.messagetype.MessageTypeModel;

public final  class RmqMessageTypeModel extends AbstractMessageTypeModel {

  public static MessageTypeModel createModel(String templateType)	{
    return new RmqMessageTypeModel(templateType);
  }

  private RmqMessageTypeModel(String templateType) {
    RmqMessageManager manager = RmqMessageManager.getMessageManager();
    MessageType defaultMessageType = null;
    for (String id : manager.getMessageTypeIDs(templateType)) {
      MessageType messageType = manager.getMessageType(id);
      addMessageType(messageType);
      if ("amqp.TextMessage".equals(messageType.getID())) {
        defaultMessageType = messageType;
      }
    }
    // When no listed type has that ID, setSelected is never called.
    if (defaultMessageType != null) {
      setSelected(defaultMessageType);
    }
  }
}
