package com.hcl.onetestapi.wm.um;

import com.ghc.a3.messagetype.MessageType;
import com.hcl.onetestapi.wm.um.msg.SAGUMByteArrayMessageType;
import com.hcl.onetestapi.wm.um.msg.SAGUMTextMessageType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A registry of supported message types.
 *
 */
public final class SAGUMMessageTypeRegistry {

    /**
     * Created eagerly at class load, so both built-in types are registered before getInstance can
     * be called.
     */
    private static SAGUMMessageTypeRegistry instance = new SAGUMMessageTypeRegistry();

    /**
     * LinkedHashMap keeps registration order, so getAllTypes lists the text type before the byte
     * array type.
     */
    private final Map<String, MessageType> types = new LinkedHashMap<String, MessageType>();

    /**
     * Create a registry with all known types.
     */
    private SAGUMMessageTypeRegistry() {
	X_register( new SAGUMTextMessageType() );
	X_register( new SAGUMByteArrayMessageType() );
    }

    /**
     * @return the singleton instance.
     */
    public static SAGUMMessageTypeRegistry getInstance() {
	return instance;
    }

    /**
     * Get the type with the given id.
     *
     * @param id
     *            the type id.
     * @return the type, or null.
     */
    public MessageType get( final String id ) {
	return this.types.get( id );
    }

    /**
     * Collection of all registered types.
     *
     * @return a non-null, unmodifiable collection.
     */
    public Collection<MessageType> getAllTypes() {
	// A read-only view of the live map; only the constructor registers types, so its contents stay
	// fixed.
	return Collections.unmodifiableCollection( this.types.values() );
    }

    private void X_register( final MessageType type ) {
	// Keyed by type ID: a second type with the same ID replaces the first.
	this.types.put( type.getID(), type );
    }

}
