// Stand-in for the host program's API (com.ghc.*): the field expander extension, for fields of one schema type.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.schema.SchemaType;

public class FieldExpanderPlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.fieldexpander";

    private final String id;
    private final AbstractFieldExpanderFactory factory;
    private final SchemaType schemaType;

    public FieldExpanderPlugin(String id, AbstractFieldExpanderFactory factory, SchemaType schemaType) {
        this.id = id;
        this.factory = factory;
        this.schemaType = schemaType;
    }

    public String getId() {
        return id;
    }

    public AbstractFieldExpanderFactory getFactory() {
        return factory;
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }
}
