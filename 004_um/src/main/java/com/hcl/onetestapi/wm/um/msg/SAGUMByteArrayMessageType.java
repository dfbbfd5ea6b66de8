/*
 * Defines the raw byte array message type for UM. It has a fixed ID, a localized display name and
 * a new raw byte array schema source for each message. The byte array formatter reports the same
 * ID.
 */
package com.hcl.onetestapi.wm.um.msg;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3core.RawByteArraySchemaSource;
import com.ghc.schema.SchemaSource;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

public final class SAGUMByteArrayMessageType extends AbstractMessageType implements SAGUMMessageType {
  
  public static final String ID = "sagum.RawBytesMessage";

  @Override
  public String getDisplayName() {
    return GHMessages.ByteArrayMessageType_byteArray;
  }

  @Override
  public String getID() {
    return ID;
  }

  /**
   * Asks the base class for a schema source id that fits the current schema name and the raw byte
   * array schema type.
   */
  public String getSchema(final String currentSchemaName) {
    return getCompatibleSchemaSourceId(currentSchemaName, RawByteArraySchemaSource.SCHEMA_TYPE.text());
  }

  @Override
  public SchemaSource createMessageSchemaSource() {
    return new RawByteArraySchemaSource();
  }
}
