// Stand-in for the host program's API (com.ghc.*): the built-in field types, each with a number and a name.
package com.ghc.type;

public enum NativeTypes {
    STRING(1, "String"), INT(2, "int"), LONG(3, "long"), SHORT(4, "short"), BYTE(5, "byte"),
    DOUBLE(6, "double"), FLOAT(7, "float"), BOOLEAN(8, "boolean"), DATE(9, "Date"),
    DATETIME(10, "DateTime"), OBJECT(11, "Object"), MESSAGE(12, "Message"), CHAR(13, "char");

    private final int type;
    private final Type instance;

    NativeTypes(int type, String name) {
        this.type = type;
        this.instance = new Type(name);
    }

    public Type getInstance() {
        return instance;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return instance.getName();
    }

    public static NativeTypes forName(String name) {
        for (NativeTypes t : values()) {
            if (t.getName().equals(name)) {
                return t;
            }
        }
        return OBJECT;
    }
}
