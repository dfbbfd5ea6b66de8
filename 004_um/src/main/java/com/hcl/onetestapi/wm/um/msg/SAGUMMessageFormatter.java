package com.hcl.onetestapi.wm.um.msg;

/**
 * A formatter is tied to a message type only through the ID string it returns.
 */
public interface SAGUMMessageFormatter {
  
  /**
   * @return the type of message that this formatter can handle
   */
  String getMessageType();
  
}
