package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3utils.MessageProperty;
import com.ghc.config.Config;
import com.ghc.ssl.SslSettings;
import com.ghc.type.NativeTypes;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.rabbitmq.client.AMQP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Facade class to perform actions over the message.
 *
 */
public final class MessageUtil {

  private MessageUtil()	{

  }

  /**
   * Helper method to fill message.
   *
   * @param inputMessage root message.
   * @param namePart name of part to be filled.
   * @param config elements to be configured inside the part.
   */
  public static final void fillAndEnsureMessagePart(Message inputMessage, String namePart, Map<String, Object> config)	{
    // Null values are skipped, so no field is created for them. Each field's native type comes
    // from its own value.
    String[] properties = config.keySet().toArray(new String[0]);
    Message target = DefaultMessage.ensureMessage(inputMessage, namePart);
    for (String name : properties) {
      if (config.get(name) != null) {
        DefaultMessage.setValue(config.get(name), target, name, RmqTypeUtil.getNativeType(config.get(name)));
      }
    }
  }

  /**
   * Helper method to fill message.
   *
   * @param inputMessage root message.
   * @param namePart name of part to be filled.
   * @param properties names of properties inside the part.
   * @param config elements to be configured inside the part.
   */
  public static final void fillAndEnsureMessagePart(Message inputMessage, String namePart, String[] properties, Config config) {
    // With no part name, values go straight into the root message and no child part is created.
    if (StringUtil.isEmpty(namePart))	{
      //Without a part name, fill directly into the root
      for (String name : properties) {
        // Only non-null values are written, and every value is stored as STRING whatever its
        // config type.
        if (config.getString(name) != null) {
          DefaultMessage.setValue(config.getString(name), inputMessage, name, NativeTypes.STRING);
        }
      }
      return;
    }
    Message target = DefaultMessage.ensureMessage(inputMessage, namePart);
    for (String name : properties) {
      if (config.getString(name) != null) {
        DefaultMessage.setValue(config.getString(name), target, name, NativeTypes.STRING);
      }
    }
  }

  /**
   * Helper method to migrate the message contained inside the parameter to the GHC config storage mechanism.
   *
   * @param msg message to be migrated.
   * @param config config instance where the message will be injected.
   */
  public static final void migrateMessageToConfig(Message msg, Config config) {
    // Each top-level field is copied under its own name, in the message's iteration order.
    Iterator<MessageField> iter = msg.iterator();
    while (iter.hasNext()) {
      MessageField f = iter.next();
      Config.setValue(f.getValue(), config, f.getName());
    }
  }

  /**
   * Helper method to verify the subscriber configuration values.
   *
   * @param listenerConfig
   * @return an String that combine all the configuration values to be used as key in a map.
   */
  public static final String extractSubscriberMode(Config listenerConfig) {
    //Subscriber
    //Subscribe queue and binding settings
    String subscriberQueueExpression = new StringBuilder(String.valueOf(listenerConfig.getString("subscribeQueueAutoDelete")))
        .append(listenerConfig.getString("subscribeQueueDurable"))
        .append(listenerConfig.getString("subscribeQueueExclusive"))
        .append(listenerConfig.getString("subscribeQueuePassiveDeclare"))
        .append(listenerConfig.getString("subscribeBindRoutingKeyExclusive"))
        .append(listenerConfig.getString("subscribeBindExchangeName")).toString();
    // The six values are joined with no separator, in a fixed order that any matching key must
    // repeat. An unset value appears as the text "null".
    return subscriberQueueExpression;
  }

  /**
   * Helper method to verify the correlation configuration values.
   *
   * @param listenerConfig
   * @return an String that combine all the configuration values to be used as key in a map.
   */
  public static final String extractCorrelationMode(Config listenerConfig) {
    //correlationId matches request to response
    String introExpression =  new StringBuilder(String.valueOf(listenerConfig.getBoolean("correlationIdMatchesRequestToResponse", false)))
        .append(String.valueOf(listenerConfig.getBoolean("messageIdMatchesRequestToResponse", false)))
        .append(String.valueOf(listenerConfig.getBoolean("disableCorrelationIdMatchesRequestToResponse", true))).toString();
    // The defaults are false, false, true, so a config with none of these set gives
    // "falsefalsetrue".
    return introExpression;
  }

  /**
   * Helper method to verify the temporary queue configuration values.
   *
   * @param listenerConfig
   * @return an String that combine all the configuration values to be used as key in a map.
   */
  public static final String extractTempMode(Config listenerConfig) {
    //Temp queue and consumption queue
    String wizardExpression = new StringBuilder(String.valueOf(listenerConfig.getString("replyRequestTemporaryQueue")))
        .append(listenerConfig.getString("replyRequestCreateConsumerBeforeCall")).toString();
    // If both settings are unset, the key is "nullnull".
    return wizardExpression;
  }

  public static String extractStrKey(A3Message message, String path, String key)	{
    if (StringUtil.isEmpty(path))	{
      // With no path, the key is read directly from the header. With a path, the field's value
      // must be a Message, and an unknown path throws UnsupportedOperationException.
      return message.getHeader().getChild(key).getValue().toString();
    }	else {
      MessageField field = message.getHeader().getChild(path);
      Message target = null;
      if (field != null)	{
        target = (Message)field.getValue();
        return target.getChild(key).getValue().toString();
      }	else {
        throw new UnsupportedOperationException();
      }
    }
  }

  public static Boolean extractBooleanKey(A3Message message, String path, String key)	{
    if (StringUtil.isEmpty(path))	{
      // This branch casts the value to String, while the path branch uses toString().
      // Boolean.valueOf gives true only for "true", ignoring case.
      return Boolean.valueOf((String)message.getHeader().getChild(key).getValue());
    }	else {
      MessageField field = message.getHeader().getChild(path);
      Message target = null;
      if (field != null)	{
        target = (Message)field.getValue();
        return Boolean.valueOf(target.getChild(key).getValue().toString());
      }	else {
        throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * Helper method used to add the receiving operation properties
   * to the message properties.
   */
  public static AMQP.BasicProperties addPropertiesMessageAndTransport(AMQP.BasicProperties properties,
      MessageProperty[] messageOptions) {
    // Existing headers are copied first, so an option with the same name replaces the header
    // value. The incoming properties object is never changed; a new one is built.
    HashMap<String, Object> map = new HashMap<>();
    if (properties.getHeaders() != null)	{
      map.putAll(properties.getHeaders());
    }
    for (MessageProperty property : messageOptions) {
      map.put(property.getName(), property.getValue());
    }
    return new AMQP.BasicProperties(properties.getContentType(),
        properties.getContentEncoding(), map,
        properties.getDeliveryMode(), properties.getPriority(),
        properties.getCorrelationId(), properties.getReplyTo(),
        properties.getExpiration(), properties.getMessageId(),
        properties.getTimestamp(), properties.getType(),
        properties.getUserId(), properties.getAppId(),
        properties.getClusterId());
  }

  /**
   * Method used to extract or create a correlationID.
   *
   * @param message input message used to get the CorrelationID if exists.
   * @return an UUID generated, or it from the message.
   */
  public static String extractOrCreateCorrelationId(A3Message message) {
    String value = extractCorrelationId(message);
    // A missing or empty id is replaced by a random UUID, so repeated calls on such a message give
    // different values.
    return StringUtil.isEmpty(value)? UUID.randomUUID().toString(): value;
  }

  /**
   * Method used to extract or create a messageId.
   *
   * @param message input message used to get the messageId if exists.
   * @return an UUID generated, or it from the message.
   */
  public static String extractOrCreateMessageId(A3Message message) {
    String value = extractMessageId(message);
    return StringUtil.isEmpty(value)? UUID.randomUUID().toString(): value;
  }

  public static String extractCorrelationId(A3Message message) {
    // These three readers all look inside the "amq091_Header_Fields" child of the header.
    Message msg = message.getHeader().getChildMessage("amq091_Header_Fields");
    return msg.getChildString("amq091CorrelationId");
  }

  public static String extractMessageId(A3Message message) {
    Message msg = message.getHeader().getChildMessage("amq091_Header_Fields");
    return msg.getChildString("amq091MessageId");
  }

  public static String extractReplyTo(A3Message message) {
    Message msg = message.getHeader().getChildMessage("amq091_Header_Fields");
    return msg.getChildString("amq091ReplyTo");
  }

  public static String getTransportInformation(RmqTransport transport)	{
    return new StringBuilder(transport.isEngageTls()? "amqps://": "amqp://")
        .append(new StringBuilder(String.valueOf(transport.getUser())).append(":").append("***").toString())
        .append("@")
        .append(new StringBuilder(String.valueOf(transport.getHost())).append(":").append(transport.getPort()).toString())
        .append(new StringBuilder("/").append(transport.getVirtualHost()).toString()).toString();
  }

  public static String getTransportInformation(Config configuration)	{
    SslSettings settings = SslSettings.fromConfig(configuration);
    return new StringBuilder((settings != null? settings.isUseSsl(): Boolean.FALSE)? "amqps://": "amqp://")
        .append(new StringBuilder(String.valueOf(configuration.getString("User"))).append(":").append("***").toString())
        .append("@")
        .append(new StringBuilder(String.valueOf(configuration.getString("Host"))).append(":").append(configuration.getString("Port")).toString())
        .append(new StringBuilder("/").append(configuration.getString("VirtualHost")).toString()).toString();
  }

  public static boolean notNull(Message transaction, String childName)	{
    // Returns true only when the message, the named child and the child's value are all non-null.
    if (transaction == null) {
      return false;
    }
    if (transaction.getChild(childName) != null) {
      if (transaction.getChild(childName).getValue() != null) {
        return true;
      }
      return false;
    }
    return false;
  }

}
