// Stand-in for the host program's API (com.ghc.*): a named user property that goes with each message.
package com.ghc.a3.a3utils;

import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.config.Config;
import com.ghc.type.NativeTypes;

import java.util.ArrayList;
import java.util.List;

public class MessageProperty {
    private String name;
    private Object value;

    public MessageProperty(String name, Object value) {
        this.name = name;
        this.value = value;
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

    /** The value's type, from its class; OBJECT for a value of no native type. */
    public NativeTypes getNativeType() {
        Object v = value;
        return v instanceof String ? NativeTypes.STRING : v instanceof Integer ? NativeTypes.INT
            : v instanceof Long ? NativeTypes.LONG : v instanceof Short ? NativeTypes.SHORT
            : v instanceof Byte ? NativeTypes.BYTE : v instanceof Double ? NativeTypes.DOUBLE
            : v instanceof Float ? NativeTypes.FLOAT : v instanceof Boolean ? NativeTypes.BOOLEAN
            : v instanceof Character ? NativeTypes.CHAR : v instanceof java.util.Date ? NativeTypes.DATE
            : NativeTypes.OBJECT;
    }

    public Object getNativeValue() {
        return value;
    }

    /** Each value of the config is one property. */
    public static MessageProperty[] getMessageProperties(Config config) {
        List<MessageProperty> list = new ArrayList<>();
        for (String key : config.getParameters_keySet()) {
            list.add(new MessageProperty(key, config.getString(key)));
        }
        return list.toArray(new MessageProperty[0]);
    }

    /** Each field of the message is one property. */
    public static MessageProperty[] getMessageProperties(Message message) {
        List<MessageProperty> list = new ArrayList<>();
        for (MessageField field : message) {
            list.add(new MessageProperty(field.getName(), field.getValue()));
        }
        return list.toArray(new MessageProperty[0]);
    }

    public static void serialiseMessageProperties(Config config, MessageProperty[] properties) {
        for (MessageProperty property : properties) {
            config.set(property.getName(), property.getValue());
        }
    }

    public static void serialiseMessageProperties(Message message, MessageProperty[] properties) {
        message.clear();
        for (MessageProperty property : properties) {
            message.add(new MessageField(property.getName(), property.getValue(), NativeTypes.STRING.getType()));
        }
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
