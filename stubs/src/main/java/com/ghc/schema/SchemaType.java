// Stand-in for the host program's API (com.ghc.*): a kind of schema, named by a text.
package com.ghc.schema;

public final class SchemaType {
    private final String text;

    public SchemaType(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SchemaType && ((SchemaType) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
