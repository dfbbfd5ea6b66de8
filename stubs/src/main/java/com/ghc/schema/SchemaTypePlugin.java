// Stand-in for the host program's API (com.ghc.*): the schema type extension.
package com.ghc.schema;

public class SchemaTypePlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.schematype";

    public SchemaTypePlugin(SchemaType schemaType, SchemaTypeDescriptor descriptor, boolean visible, Object options) {
    }

    public SchemaTypePlugin superType(SchemaType type) {
        return this;
    }
}
