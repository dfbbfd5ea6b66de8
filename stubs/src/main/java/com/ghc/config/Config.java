// Stand-in for the host program's API (com.ghc.*): a named tree of settings: named values and named children.
package com.ghc.config;

import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;

import java.util.List;
import java.util.Set;

public interface Config {
    String getName();

    void setName(String name);

    /** The value set under the name, or null. */
    String getString(String name);

    String getString(String name, String defaultValue);

    int getInt(String name, int defaultValue);

    boolean getBoolean(String name, boolean defaultValue);

    void set(String name, String value);

    void set(String name, int value);

    void set(String name, boolean value);

    void set(String name, Object value);

    Set<String> getParameters_keySet();

    /** The first child of that name, or null. */
    Config getChild(String name);

    List<Config> getChildren();

    void addChild(Config child);

    /** A new, empty config of the same kind, not yet added anywhere. */
    Config createNew();

    Config createNew(String name);

    /** Drops every value and child. */
    void clear();

    Config clone();

    /** Writes a value under a name; a message becomes a child of that name holding its fields. */
    static void setValue(Object value, Config target, String name) {
        if (value instanceof Message) {
            Config child = target.getChild(name);
            if (child == null) {
                child = target.createNew(name);
                target.addChild(child);
            }
            for (MessageField field : (Message) value) {
                setValue(field.getValue(), child, field.getName());
            }
        } else if (value != null) {
            target.set(name, value);
        }
    }
}
