// Stand-in for the host program's API (com.ghc.*): the built-in field types.
package com.ghc.type;

public enum NativeTypes {
    STRING("String"), MESSAGE("Message");

    private final Type instance;

    NativeTypes(String name) {
        instance = new Type(name);
    }

    public Type getInstance() {
        return instance;
    }
}
