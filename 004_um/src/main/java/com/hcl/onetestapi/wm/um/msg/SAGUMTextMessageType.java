/*
 * Defines the text message type for UM. It has a fixed ID, a localized display name and a new text
 * schema source for each message. The text formatter reports the same ID.
 */
package com.hcl.onetestapi.wm.um.msg;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3core.TextSchemaSource;
import com.ghc.schema.SchemaSource;
import com.hcl.onetestapi.wm.um.nls.GHMessages;

public final class SAGUMTextMessageType extends AbstractMessageType implements SAGUMMessageType {
  
  public static final String ID = "sagum.TextMessage";

  @Override
  public String getDisplayName() {
    return GHMessages.TextMessageType_text;
  }

  @Override
  public String getID() {
    return ID;
  }

  /**
   * Asks the base class for a schema source id that fits the current schema name and the text
   * schema type.
   */
  public String getSchema(final String currentSchemaName) {
    return getCompatibleSchemaSourceId(currentSchemaName, TextSchemaSource.SCHEMA_TYPE.text());
  }

  @Override
  public SchemaSource createMessageSchemaSource() {
    return new TextSchemaSource();
  }

}
