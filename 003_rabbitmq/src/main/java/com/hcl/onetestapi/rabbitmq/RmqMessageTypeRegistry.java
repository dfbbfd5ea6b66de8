/*
 * Keeps one shared lookup table of message types by ID, filled once with the text and byte-array
 * types when the class loads. Callers read single types or the whole collection.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.messagetype.MessageType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A registry of available message types.
 */
public final class RmqMessageTypeRegistry {

    /**
     * A LinkedHashMap keeps registration order, so getAllTypes lists the text type before the
     * byte-array type.
     */
    private final Map<String, MessageType> types = new LinkedHashMap<>();

    /**
     * Built eagerly at class load, so the map is filled before getInstance can return it.
     */
    private static RmqMessageTypeRegistry instance = new RmqMessageTypeRegistry();

    private RmqMessageTypeRegistry() {
        X_register(new RmqTextMessageType());
        X_register(new RmqByteArrayMessageType());
    }

    public static RmqMessageTypeRegistry getInstance() {
        return instance;
    }

    public MessageType get(final String name) {
        return types.get(name);
    }

    /**
     * Gets an unmodifiable view of all registered message types.
     */
    public Collection<MessageType> getAllTypes() {
        return Collections.unmodifiableCollection(types.values());
    }

    /**
     * Keys by the type's own ID; registering a second type with the same ID replaces the first.
     */
    private void X_register(final MessageType type) {
        types.put(type.getID(), type);
    }
}
