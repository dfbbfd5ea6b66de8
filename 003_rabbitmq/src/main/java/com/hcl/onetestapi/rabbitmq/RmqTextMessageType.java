/*
 * Defines the RabbitMQ text message type with id amqp.TextMessage and a localized display name,
 * and backs it with a plain TextSchemaSource so text bodies get text schema handling.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3core.TextSchemaSource;
import com.ghc.schema.SchemaSource;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageType;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

/**
 * Standard AbstractMessageType for TextMessage
 */
public final class RmqTextMessageType extends AbstractMessageType  implements RmqMessageType {

	/** Message type id */
	public static final String ID = "amqp.TextMessage";

	@Override
	public String getDisplayName() {
		return GHMessages.RmqTextMessageType_text;
	}

	@Override
	public String getID() {
		return ID;
	}

	/**
	 * Asks the inherited helper for the schema source id compatible with the current schema name,
	 * restricted to the text schema type.
	 */
	public String getSchema(final String currentSchemaName) {
		return getCompatibleSchemaSourceId(currentSchemaName, TextSchemaSource.SCHEMA_TYPE.text());
	}

	/**
	 * @see com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType#createMessageSchemaSource()
	 */
	@Override
	public SchemaSource createMessageSchemaSource() {
		return new TextSchemaSource();
	}

}
