// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the typed properties of an event, which selectors test.
package com.pcbsys.nirvana.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class nEventProperties {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public nEventProperties() {
    }

    nEventProperties copy() {
        nEventProperties copy = new nEventProperties();
        copy.values.putAll(values);
        return copy;
    }

    public void put(String key, String value) { values.put(key, value); }
    public void put(String key, int value) { values.put(key, value); }
    public void put(String key, char value) { values.put(key, value); }
    public void put(String key, short value) { values.put(key, value); }
    public void put(String key, byte value) { values.put(key, value); }
    public void put(String key, boolean value) { values.put(key, value); }
    public void put(String key, float value) { values.put(key, value); }
    public void put(String key, long value) { values.put(key, value); }
    public void put(String key, double value) { values.put(key, value); }

    /** The boxed value, or null when the key is absent. */
    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /** Iterates over a snapshot of the keys, in the order they were first put. */
    public nEventPropertiesIterator getKeyIterator() {
        return new nEventPropertiesIterator(values.keySet().toArray(new String[0]));
    }
}
