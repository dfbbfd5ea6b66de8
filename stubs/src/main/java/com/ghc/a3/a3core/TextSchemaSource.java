// Stand-in for the host program's API (com.ghc.*): the schema source of text bodies.
package com.ghc.a3.a3core;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public class TextSchemaSource implements SchemaSource {
    public static final SchemaType SCHEMA_TYPE = new SchemaType("text");

    @Override
    public String getID() {
        return SCHEMA_TYPE.text();
    }
}
