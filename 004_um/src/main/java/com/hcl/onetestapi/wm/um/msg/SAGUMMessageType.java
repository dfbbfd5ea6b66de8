package com.hcl.onetestapi.wm.um.msg;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

/**
 * The ID must match what the paired SAGUMMessageFormatter returns from getMessageType.
 */
public interface SAGUMMessageType {
  
  /**
   * @return a human readable name for this message type
   */
  String getDisplayName();

  /**
   * @return the ID for this message type
   */
  String getID();
  
  /**
   * @return an array of schema types
   */
  SchemaType[] getSchemaTypes();
  
  /**
   * @return a new message schema source for this message type
   */
  SchemaSource createMessageSchemaSource();
  
}
