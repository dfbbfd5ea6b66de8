// Stand-in for the host program's API (com.ghc.*): a field type.
package com.ghc.type;

public class Type {
    private final String name;

    public Type(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
