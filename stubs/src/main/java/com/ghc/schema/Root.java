// Stand-in for the host program's API (com.ghc.*): a root: where a message of a schema starts, naming a definition.
package com.ghc.schema;

public class Root implements SchemaElement {
    private final String id;
    private String name;

    public Root(String definitionId) {
        this.id = definitionId;
    }

    /** The ID of the definition this root starts from. */
    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name != null ? name : id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
