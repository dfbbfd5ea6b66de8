package com.hcl.onetestapi.rabbitmq.msg;

import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

/**
 * Describes a message type that can be chosen for a transport, together with the schemas it
 * supports.
 */
public interface RmqMessageType {

    /**
     * This method returns the unique identifier of the message type.
     *
     * @return unique identifier
     */
    public String getID();

    /**
     * Human-readable name of the type; getID is the identifier.
     */
    public String getDisplayName();
    /**
     * This method returns the available schema types of the message types.
     *
     * @return array of supported schema types
     */
    public SchemaType[] getSchemaTypes();

    /**
     * This method creates a new default instance of the schema source which
     * is associated to the message type.
     *
     * @return new instance of schema source
     */
    public SchemaSource createMessageSchemaSource();
}
