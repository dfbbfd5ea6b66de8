// Stand-in for the host program's API (com.ghc.*): a schema: named definitions, scalars and the roots messages start from.
package com.ghc.schema;

public class Schema {
    private String name;
    private final SchemaChildren<Definition> definitions = new SchemaChildren<>();
    private final SchemaChildren<Scalar> scalars = new SchemaChildren<>();
    private final SchemaChildren<Root> roots = new SchemaChildren<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchemaChildren<Definition> getDefinitions() {
        return definitions;
    }

    public SchemaChildren<Scalar> getScalars() {
        return scalars;
    }

    public SchemaChildren<Root> getRoots() {
        return roots;
    }
}
