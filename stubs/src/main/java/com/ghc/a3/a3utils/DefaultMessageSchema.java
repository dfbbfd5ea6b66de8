// Stand-in for the host program's API (com.ghc.*): a message schema: an id, its source and its schema types.
package com.ghc.a3.a3utils;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public class DefaultMessageSchema {
    private final String id;
    private final SchemaSource source;
    private final SchemaType[] types;

    public DefaultMessageSchema(String id, SchemaSource source, SchemaType[] types) {
        this.id = id;
        this.source = source;
        this.types = types;
    }

    public String getID() {
        return id;
    }

    public SchemaSource getSource() {
        return source;
    }

    public SchemaType[] getSchemaTypes() {
        return types;
    }
}
