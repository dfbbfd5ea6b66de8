// Stand-in for the host program's API (com.ghc.*): where a schema comes from.
package com.ghc.schema;

public abstract class SchemaSource {
    public static final String EXTENSION_POINT_ID = "com.ghc.schemasource";

    private String id;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public abstract SchemaType getType();
}
