// Stand-in for the host program's API (com.ghc.*): the schema source of byte bodies.
package com.ghc.a3.a3core;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

public class RawByteArraySchemaSource extends SchemaSource {
    public static final SchemaType SCHEMA_TYPE = new SchemaType("bytes", "Byte array");

    public RawByteArraySchemaSource() {
        setID(SCHEMA_TYPE.getID());
    }

    @Override
    public SchemaType getType() {
        return SCHEMA_TYPE;
    }
}
