// Stand-in for the host program's API (com.ghc.*): the plain message.
package com.ghc.a3.a3core;

import com.ghc.type.NativeTypes;

import java.util.ArrayList;

public class DefaultMessage extends ArrayList<MessageField> implements Message {
    private static final long serialVersionUID = 1L;

    @Override
    public MessageField getChild(String name) {
        for (MessageField field : this) {
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    @Override
    public Object getChildValue(String name) {
        MessageField field = getChild(name);
        return field == null ? null : field.getValue();
    }

    @Override
    public Message getChildMessage(String name) {
        Object value = getChildValue(name);
        return value instanceof Message ? (Message) value : null;
    }

    @Override
    public String getChildString(String name) {
        Object value = getChildValue(name);
        return value == null ? null : value.toString();
    }

    @Override
    public DefaultMessage clone() {
        DefaultMessage copy = new DefaultMessage();
        for (MessageField field : this) {
            copy.add(field.clone());
        }
        return copy;
    }

    /** The message held by the named field of the parent, created and added when missing. */
    public static Message ensureMessage(Message parent, String name) {
        Message child = parent.getChildMessage(name);
        if (child == null) {
            child = new DefaultMessage();
            MessageField field = parent.getChild(name);
            if (field == null) {
                parent.add(new MessageField(name, child, NativeTypes.MESSAGE.getType()));
            } else {
                field.setValue(child, NativeTypes.MESSAGE.getType());
            }
        }
        return child;
    }

    /** Sets the named field of the message, adding it when missing. */
    public static void setValue(Object value, Message message, String name, NativeTypes type) {
        MessageField field = message.getChild(name);
        if (field == null) {
            message.add(new MessageField(name, value, type.getType()));
        } else {
            field.setValue(value, type.getType());
        }
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (MessageField field : this) {
            out.append(out.length() > 1 ? ", " : "").append(field);
        }
        return out.append('}').toString();
    }
}
