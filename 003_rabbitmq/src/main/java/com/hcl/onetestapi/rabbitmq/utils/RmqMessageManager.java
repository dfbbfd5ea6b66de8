package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.a3.a3GUI.editor.messageeditor.AbstractMessageType;
import com.ghc.a3.a3utils.DefaultMessageSchema;
import com.ghc.a3.messagetype.MessageType;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;
import com.ghc.schema.StaticSchemaProvider;
import com.hcl.onetestapi.rabbitmq.RmqMessagePlugin;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageFormatter;
import com.hcl.onetestapi.rabbitmq.msg.RmqMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages the registration and resolution of RMQ message types and their
 * corresponding formatter. This singleton uses the registered RMQ message plugins
 * to find message types and formatters and cache them for later use.
 */
public enum RmqMessageManager {

  /**
   * The enum constant is the single instance. It is created before the static block runs, so the
   * maps already exist when plugins register.
   */
  INSTANCE;

  public static RmqMessageManager getMessageManager() {
    return INSTANCE;
  }

  /**
   * These maps are filled only from the static initializer and only read after that.
   */
  private final Map<String, List<RmqMessagePlugin>> pluginMappings;
  private final Map<String, RmqMessageType> messageTypes;
  private final Map<String, RmqMessageFormatter> formatters;

  static	{
    for (ServiceReference<RmqMessagePlugin> ext : ServiceRegistry.getServiceReferences(RmqMessagePlugin.EXTENSION_POINT_ID)) {
      try {
        // Only NoClassDefFoundError is ignored. Any other failure from a plugin aborts class
        // initialization.
        INSTANCE.registerPlugin(ext.getService());
      } catch (NoClassDefFoundError e) {
        //silently ignore plugins which aren't on the classpath
      }
    }
  }

  private RmqMessageManager() {
    pluginMappings = new HashMap<>();
    messageTypes = new HashMap<>();
    formatters =  new HashMap<>();
  }

  private void registerPlugin(RmqMessagePlugin plugin) {
    if (plugin == null) {
      return;
    }
    String templateType = plugin.getTemplateType();
    // Plugins are grouped by template type, in registration order.
    if (pluginMappings.containsKey(templateType))	{
      List<RmqMessagePlugin> list = pluginMappings.get(templateType);
      list.add(plugin);
    }	else	{
      List<RmqMessagePlugin> list = new ArrayList<>();
      list.add(plugin);
      pluginMappings.put(templateType, list);
    }

    RmqMessageType type = plugin.getRmqMessageType();
    // A later plugin with the same type ID, or the same formatter message type, replaces the
    // earlier entry.
    messageTypes.put(type.getID(), type);

    SchemaSource source = type.createMessageSchemaSource();
    // Schemas are registered only for types that supply a source.
    if (source != null) {
      StaticSchemaProvider.registerMessageSchema(new DefaultMessageSchema(type.getID(), source, type.getSchemaTypes()));
      StaticSchemaProvider.registerSchemaSource(source);
    }

    RmqMessageFormatter formatter = plugin.getRmqMessageFormatter();
    formatters.put(formatter.getMessageType(), formatter);
  }

  /**
   * Returns IDs of plugins whose template type matches, in HashMap iteration order, or an empty
   * list when none match.
   */
  List<String> getMessageTypeIDs(String templateType) {
    List<String> list = new ArrayList<>();
    Iterator<String> it = pluginMappings.keySet().iterator();
    while (it.hasNext())	{
      String key = it.next();
      List<RmqMessagePlugin> currentList = pluginMappings.get(key);
      if (list != null) {
        for (int i = 0; i < currentList.size(); i++) {
          RmqMessagePlugin plugin = currentList.get(i);
          if (plugin.getTemplateType().equals(templateType)) {
            list.add(plugin.getRmqMessageType().getID());
          }
        }
      }
    }
    return list;
  }

  /**
   * Gets the message type with the given ID
   *
   * @param id
   *            The id of the message type.
   * @return The adapted message type, or null if the id is unknown
   */
  public MessageType getMessageType(String id) {
    RmqMessageType type = null;
    // An unknown id gives null. A known id gets a new adaptor on every call.
    if (messageTypes.containsKey(id) == false) {
      return null;
    }
    type = messageTypes.get(id);
    return new MessageTypeAdaptor(type);
  }

  /**
   * Gets the RmqMessageFormatter for the given message type.
   *
   * @param msgType
   *            The message type
   * @return The RmqMessageFormatter
   */
  public RmqMessageFormatter getFormatter(String msgType) {
    // Returns null for a message type with no registered formatter.
    return formatters.get(msgType);
  }

  /**
   * Adapts the RabbitMQ Message Type to a A3 MessageType.
   */
  private class MessageTypeAdaptor extends AbstractMessageType {

    private final RmqMessageType messageTypeForAdaptation;

    public MessageTypeAdaptor(RmqMessageType messageType) {
      this.messageTypeForAdaptation = messageType;
    }

    public String getSchema(String currentSchemaName) {
      // A new schema source is created on every call.
      SchemaSource source = messageTypeForAdaptation.createMessageSchemaSource();
      if (source == null) {
        return null;
      }
      return getCompatibleSchemaSourceId(currentSchemaName,
          source.getID());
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
