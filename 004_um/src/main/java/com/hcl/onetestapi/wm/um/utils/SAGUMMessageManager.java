package com.hcl.onetestapi.wm.um.utils;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3utils.DefaultMessageSchema;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;
import com.ghc.schema.StaticSchemaProvider;
import com.hcl.onetestapi.wm.um.SAGUMMessagePlugin;
import com.hcl.onetestapi.wm.um.msg.SAGUMMessageFormatter;
import com.hcl.onetestapi.wm.um.msg.SAGUMMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages the collection of message types created by the UM template.
 * Is the source for messages and formatters to create over the plugin.
 *
 */
public enum SAGUMMessageManager {

	/**
	 * Enum constants are created before the static block runs, so INSTANCE and its maps already
	 * exist when plugins are registered.
	 */
	INSTANCE;

	public static SAGUMMessageManager getMessageManager() {
		return INSTANCE;
	}

	static {
		// Registration runs once, during class initialisation; after that the maps are only read.
		for (final ServiceReference<SAGUMMessagePlugin> ext : ServiceRegistry.getServiceReferences(SAGUMMessagePlugin.EXTENSION_POINT_ID)) {
			try {
				// A plugin whose classes can't be linked is skipped so the others still register;
				// any other error aborts class initialisation.
				INSTANCE.X_register(ext.getService());
			} catch (final NoClassDefFoundError e) {
				// continue on - some of the classes require things that aren't installed
			}
		}
	}

	/**
	 * Maps a template type to all of its plugins; one template can hold several plugins.
	 */
	private final Map<String, List<SAGUMMessagePlugin>> pluginMappings = new HashMap<String, List<SAGUMMessagePlugin>>();
	/**
	 * Keyed by message type ID; a later plugin with the same ID replaces the earlier entry.
	 */
	private final Map<String, SAGUMMessageType> messageTypes = new HashMap<String, SAGUMMessageType>();
	/**
	 * Keyed by the formatter's message type, and a later entry also replaces an earlier one.
	 */
	private final Map<String, SAGUMMessageFormatter> formatters = new HashMap<String, SAGUMMessageFormatter>();

	private void X_register(final SAGUMMessagePlugin messagePlugin) {
		if (messagePlugin == null) {
			return;
		}
		// register the message plugin
		final String templateType = messagePlugin.getTemplateType();

		List<SAGUMMessagePlugin> plugins;
		if (pluginMappings.containsKey(templateType)) {
			plugins = pluginMappings.get(templateType);
			plugins.add(messagePlugin);
		} else {
			plugins = new ArrayList<SAGUMMessagePlugin>();
			plugins.add(messagePlugin);
			pluginMappings.put(templateType, plugins);

		}

		// create the message type for each plugin and associate them with a jms
		// template
		final SAGUMMessageType type = messagePlugin.getMessageType();
		messageTypes.put(type.getID(), type);

		// get the schemanamesource held by the factory and registry
		final SchemaSource source = type.createMessageSchemaSource();
		// Schemas are registered only for types that provide a schema source; types without one
		// still stay in messageTypes.
		if (source != null) {
			final DefaultMessageSchema schema = new DefaultMessageSchema(type.getID(), source, type.getSchemaTypes());
			StaticSchemaProvider.registerMessageSchema(schema);
			StaticSchemaProvider.registerSchemaSource(source);
		}

		// create and register the formatter for the message
		final SAGUMMessageFormatter formatter = messagePlugin.getMessageFormatter();
		formatters.put(formatter.getMessageType(), formatter);
	}

	/**
	 * The available message types from a specific type (like: topic, queue, or
	 * application).
	 *
	 * @param templateType
	 *            The filter to exclude the message types that not match with
	 *            the provided type.
	 * @return The message types for a specific type (like: topic, queue, or
	 *         application)
	 */
	List<String> getMessageTypeIDs(final String templateType) {

		final List<String> messageTypeIDs = new ArrayList<String>();
		List<SAGUMMessagePlugin> plugins;
		// Scans every plugin list and matches on each plugin's own template type; the order
		// follows HashMap iteration, so it is unspecified.
		final Iterator<String> mappings = pluginMappings.keySet().iterator();
		while (mappings.hasNext()) {
			final String key = mappings.next();
			plugins = pluginMappings.get(key);
			if (messageTypeIDs != null) {
				for (int i = 0; i < plugins.size(); i++) {
					final SAGUMMessagePlugin plugin = plugins.get(i);
					if (plugin.getTemplateType().equals(templateType)) {
						messageTypeIDs.add(plugin.getMessageType().getID());
					}
				}
			}
		}
		return messageTypeIDs;
	}

	public MessageType getMessageType(final String messageTypeId) {
		SAGUMMessageType messageType = null;
		// An unknown ID gives null; every known lookup wraps the type in a new adaptor.
		if (!messageTypes.containsKey(messageTypeId)) {
			return null;
		}
		messageType = messageTypes.get(messageTypeId);
		return new MessageTypeAdaptor(messageType);
	}

	public SAGUMMessageFormatter getFormatter(final String messageType) {
		return formatters.get(messageType);
	}

	/**
	 * Exposes a SAGUMMessageType as a MessageType by delegating its ID, display name and schema
	 * types.
	 */
	private class MessageTypeAdaptor extends AbstractMessageType {
		private final SAGUMMessageType messageTypeForAdaptation;

		public MessageTypeAdaptor(final SAGUMMessageType messageType) {
			this.messageTypeForAdaptation = messageType;
		}

		public String getSchema(final String currentSchemaName) {
			// Asks the type for its schema source on every call; returns null when the type has
			// none.
			final SchemaSource source = messageTypeForAdaptation.createMessageSchemaSource();
			if (source == null) {
				return null;
			}

			return getCompatibleSchemaSourceId(currentSchemaName, source.getID());
		}

		@Override
		public SchemaType[] getSchemaTypes() {
			return messageTypeForAdaptation.getSchemaTypes();
		}

		@Override
		public String getID() {
			return messageTypeForAdaptation.getID();
		}

		public String getDisplayName() {
			return messageTypeForAdaptation.getDisplayName();
		}

	}
}
