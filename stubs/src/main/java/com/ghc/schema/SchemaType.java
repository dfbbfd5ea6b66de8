// Stand-in for the host program's API (com.ghc.*): the identity of a kind of schema.
package com.ghc.schema;

public class SchemaType {
    private final String id;
    private final String description;

    public SchemaType(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getID() {
        return id;
    }

    /** The type's id, as text. */
    public String text() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SchemaType && ((SchemaType) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
