// Stand-in for the host program's API (com.ghc.*): base of a message type, with its schemas.
package com.ghc.a3.a3GUI.editor.messageeditor;

import com.ghc.a3.messagetype.MessageType;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public abstract class AbstractMessageType implements MessageType {
    /** The schema types of the type's own schema source. */
    public SchemaType[] getSchemaTypes() {
        SchemaSource source = createMessageSchemaSource();
        return source == null ? new SchemaType[0] : new SchemaType[] { source.getType() };
    }

    public SchemaSource createMessageSchemaSource() {
        return null;
    }

    public abstract String getSchema(String currentSchemaName);

    /** The current schema when it is the compatible one; else the compatible one. */
    protected String getCompatibleSchemaSourceId(String currentSchemaName, String compatibleId) {
        return compatibleId != null && compatibleId.equals(currentSchemaName) ? currentSchemaName : compatibleId;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
