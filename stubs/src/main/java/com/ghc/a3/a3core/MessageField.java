// Stand-in for the host program's API (com.ghc.*): one named, typed field of a message.
package com.ghc.a3.a3core;

import com.ghc.type.NativeTypes;

public class MessageField implements Cloneable {
    private String name;
    private Object value;
    private int type = NativeTypes.STRING.getType();

    public MessageField() {
    }

    public MessageField(String name, Object value) {
        this(name, value, value instanceof Message ? NativeTypes.MESSAGE.getType() : NativeTypes.STRING.getType());
    }

    public MessageField(String name, Object value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /** The type given by its name, e.g. "String" or "Message". */
    public MessageField(String name, Object value, String typeName) {
        this(name, value, NativeTypes.forName(typeName).getType());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setValue(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean containsMessage() {
        return value instanceof Message;
    }

    public Message getMessageValue() {
        return containsMessage() ? (Message) value : null;
    }

    @Override
    public MessageField clone() {
        return new MessageField(name, value instanceof Message ? ((Message) value).clone() : value, type);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
