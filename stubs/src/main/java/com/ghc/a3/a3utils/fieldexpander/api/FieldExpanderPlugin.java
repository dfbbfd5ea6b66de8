// Stand-in for the host program's API (com.ghc.*): the field expander extension, for fields of one schema type.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.schema.SchemaType;

public class FieldExpanderPlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.fieldexpander";

    private final AbstractFieldExpanderFactory factory;

    public FieldExpanderPlugin(String id, AbstractFieldExpanderFactory factory, SchemaType schemaType) {
        this.factory = factory;
    }

    public AbstractFieldExpanderFactory getFactory() {
        return factory;
    }
}
