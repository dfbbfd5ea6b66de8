// Stand-in for the host program's API (com.ghc.*): the schema type extension.
package com.ghc.schema;

public class SchemaTypePlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.schematype";

    private final SchemaType schemaType;
    private final SchemaTypeDescriptor descriptor;
    private SchemaType superType;

    public SchemaTypePlugin(SchemaType schemaType, SchemaTypeDescriptor descriptor, boolean visible, Object options) {
        this.schemaType = schemaType;
        this.descriptor = descriptor;
    }

    public SchemaTypePlugin superType(SchemaType type) {
        this.superType = type;
        return this;
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }

    public SchemaTypeDescriptor getDescriptor() {
        return descriptor;
    }

    public SchemaType getSuperType() {
        return superType;
    }
}
