// Stand-in for the host program's API (com.ghc.*): the host's register of message schemas and schema sources.
package com.ghc.schema;

import com.ghc.a3.a3utils.DefaultMessageSchema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StaticSchemaProvider {
    private static final Map<String, DefaultMessageSchema> SCHEMAS = new ConcurrentHashMap<>();
    private static final Map<String, SchemaSource> SOURCES = new ConcurrentHashMap<>();

    private StaticSchemaProvider() {
    }

    public static void registerMessageSchema(DefaultMessageSchema schema) {
        SCHEMAS.put(schema.getID(), schema);
    }

    public static void registerSchemaSource(SchemaSource source) {
        SOURCES.put(source.getID(), source);
    }

    public static DefaultMessageSchema getMessageSchema(String id) {
        return SCHEMAS.get(id);
    }

    public static SchemaSource getSchemaSource(String id) {
        return SOURCES.get(id);
    }
}
