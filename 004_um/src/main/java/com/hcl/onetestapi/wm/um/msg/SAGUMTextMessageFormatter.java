/*
 * Formatter that says it handles the text message type.
 */
package com.hcl.onetestapi.wm.um.msg;

public final class SAGUMTextMessageFormatter implements SAGUMMessageFormatter {

  @Override
  public String getMessageType() {
    return SAGUMTextMessageType.ID;
  }
  
}
