// Stand-in for the host program's API (com.ghc.*): a message schema, registered under its id.
package com.ghc.a3.a3utils;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public class DefaultMessageSchema {
    private final String id;

    public DefaultMessageSchema(String id, SchemaSource source, SchemaType[] types) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
