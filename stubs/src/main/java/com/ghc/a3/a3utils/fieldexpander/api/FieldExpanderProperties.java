// Stand-in for the host program's API (com.ghc.*): a field's expander settings: named values, the schema and its root.
package com.ghc.a3.a3utils.fieldexpander.api;

import com.ghc.schema.Schema;

import java.util.HashMap;
import java.util.Map;

public class FieldExpanderProperties {
    private final Map<String, String> values = new HashMap<>();
    private Schema schema;
    private String root;

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, boolean value) {
        values.put(key, Boolean.toString(value));
    }

    public Schema getSchema() {
        return schema;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    /** The name of the schema root the field starts from, or null for the expander's default. */
    public String getRoot() {
        return root;
    }
}
