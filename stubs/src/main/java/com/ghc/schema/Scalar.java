// Stand-in for the host program's API (com.ghc.*): a named scalar type and the type it is based on.
package com.ghc.schema;

public class Scalar implements SchemaElement {
    private final String name;

    public Scalar(String name, String baseType) {
        this.name = name;
    }

    @Override
    public String getID() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }
}
