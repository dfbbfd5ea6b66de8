/*
 * Defines the raw byte-array message type for the RabbitMQ transport. It supplies a fixed ID, a
 * localized display name and a new RawByteArraySchemaSource for each schema request. getSchema
 * passes the byte-array schema type's text to the inherited compatibility lookup.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3core.RawByteArraySchemaSource;
import com.ghc.schema.SchemaSource;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageType;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

public final class RmqByteArrayMessageType extends AbstractMessageType implements RmqMessageType {

	public static final String ID = "amqp.RawBytesMessage";
	

	@Override
	public String getDisplayName() {
		return GHMessages.RmqByteArrayMessageType_byteArray;
	}

	@Override
	public String getID() {
		return ID;
	}

	public String getSchema(String currentSchemaName) {
		return getCompatibleSchemaSourceId(currentSchemaName, RawByteArraySchemaSource.SCHEMA_TYPE.text());
	}

	@Override
	public SchemaSource createMessageSchemaSource() {
		return new RawByteArraySchemaSource();
	}
}
