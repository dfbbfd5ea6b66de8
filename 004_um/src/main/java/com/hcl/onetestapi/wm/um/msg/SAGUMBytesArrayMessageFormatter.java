/*
 * Formatter that says it handles the raw byte array message type.
 */
package com.hcl.onetestapi.wm.um.msg;

public final class SAGUMBytesArrayMessageFormatter implements SAGUMMessageFormatter {

  @Override
  public String getMessageType() {
    return SAGUMByteArrayMessageType.ID;
  }
  
}
