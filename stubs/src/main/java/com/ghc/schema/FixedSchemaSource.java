// Stand-in for the host program's API (com.ghc.*): a schema source that ships with a plug-in, read from its URL.
package com.ghc.schema;

import java.net.URL;

public abstract class FixedSchemaSource extends SchemaSource {
    private final SchemaType type;

    protected FixedSchemaSource(SchemaType type) {
        this.type = type;
        setID(type.getID());
    }

    @Override
    public SchemaType getType() {
        return type;
    }

    public abstract URL getURL();

    public Schema getSchema() {
        return SchemaSourceUtils.loadSchema(getURL());
    }
}
