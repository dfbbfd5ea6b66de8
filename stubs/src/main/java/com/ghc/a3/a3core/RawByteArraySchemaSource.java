// Stand-in for the host program's API (com.ghc.*): the schema source of byte bodies.
package com.ghc.a3.a3core;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public class RawByteArraySchemaSource implements SchemaSource {
    public static final SchemaType SCHEMA_TYPE = new SchemaType("bytes");

    @Override
    public String getID() {
        return SCHEMA_TYPE.text();
    }
}
