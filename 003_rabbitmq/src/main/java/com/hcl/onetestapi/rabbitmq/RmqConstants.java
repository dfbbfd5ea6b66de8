/*
 * Holds the RabbitMQ property keys and their default values as strings, arranged in pairs of
 * parallel arrays (transport, publish, subscribe, reply-request, message headers). getDefaultValue
 * finds a key's position in one array and returns the entry at that same position in its partner.
 * Every pair therefore has to keep the same order and length, or lookups return another key's
 * default.
 */
package com.hcl.onetestapi.rabbitmq;

import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

public final class RmqConstants {
	
	/**
	 * Private, so the class is only used through its static constants and getDefaultValue.
	 */
	private RmqConstants() {
		// do nothing here
	}
	
 /**
   * @param constant
   *            as search String
   * @param array
   *            of similar constants
   * @param ref
   *            is a array 1:1 to constants
   * @return empty string if no constants found
   */
  public static String getDefaultValue(final String constant, final String[] array, final String[] ref) {
    // A key that StringUtil treats as empty returns the empty result without scanning the array.
    if (StringUtil.isEmpty(constant)) {
      return StringUtil.EMPTY;
    }
    // The position of the current element in array, used to pick the entry at that same position
    // in ref. Example: CONNECTION_PORT with TRANSPORT_CONSTANTS matches at index 1 and returns
    // "5672" from TRANSPORT_DEFAULTS.
    int index = 0;
    for (final String c : array) {
      // The match is exact and case-sensitive, and the first match wins if a key appears twice; a
      // null element in array would throw NullPointerException here.
      if (c.equals(constant)) {
        // ref must reach at least this index, or an ArrayIndexOutOfBoundsException is thrown.
        return ref[index];
      }
      index++;
    }  
    // An unknown key gives the same empty string as a key whose default is empty, so callers
    // cannot tell the two apart.
    return StringUtil.EMPTY;
  }
  
  /**
   * Property keys.
   */
  public static final String CONNECTION_HOST = "Host";
  public static final String CONNECTION_PORT = "Port";
  public static final String CONNECTION_VIRTUAL_HOST = "VirtualHost";
  public static final String CONNECTION_TIMEOUT = "ConnectionTimeout";
  public static final String CONNECTION_USER = "User";
  public static final String CONNECTION_PASSWORD = "Password";
  public static final String DISABLE_CORRELATION_ID_MATCHES = "disableCorrelationIdMatchesRequestToResponse";
  public static final String CORRELATION_ID_MATCHES_ON_CORRELATIONID = "correlationIdMatchesRequestToResponse";
  public static final String CORRELATION_ID_MATCHES_ON_MESSAGEID = "messageIdMatchesRequestToResponse";
  
  /**
   * Default values.
   */
  public static final String DEFAULT_HOST = "localhost";
  /**
   * The product, 30000, is the value stored as text in TRANSPORT_DEFAULTS through String.valueOf.
   */
  public static final int DEFAULT_CONNECTION_TIMEOUT = 30 * 1000; // 30
  // Seconds
  public static final int DEFAULT_PORT = 5672;
  public static final String DEFAULT_VIRTUAL_HOST = "/";
  public static final String DEFAULT_USER = "guest";
  public static final String DEFAULT_PASSWORD = "guest";

  
  /**
   * Nine keys, matched by position with TRANSPORT_DEFAULTS. For example, Host gives "localhost",
   * Port gives "5672" and ConnectionTimeout gives "30000".
   * disableCorrelationIdMatchesRequestToResponse defaults to "true" and the two correlation-match
   * keys default to "false".
   */
  public static final String[] TRANSPORT_CONSTANTS = { CONNECTION_HOST, CONNECTION_PORT, CONNECTION_VIRTUAL_HOST, CONNECTION_TIMEOUT,
    CONNECTION_USER, CONNECTION_PASSWORD, DISABLE_CORRELATION_ID_MATCHES, CORRELATION_ID_MATCHES_ON_CORRELATIONID, CORRELATION_ID_MATCHES_ON_MESSAGEID };
  
  /**
   * The numeric defaults are turned into strings so every entry can be returned as a String by
   * getDefaultValue.
   */
  public static final String[] TRANSPORT_DEFAULTS = { DEFAULT_HOST, String.valueOf(DEFAULT_PORT), DEFAULT_VIRTUAL_HOST, String.valueOf(DEFAULT_CONNECTION_TIMEOUT),
    DEFAULT_USER, DEFAULT_PASSWORD, Boolean.TRUE.toString(), Boolean.FALSE.toString(), Boolean.FALSE.toString() };
  
  
  /**
   * This path is in none of the key arrays, so getDefaultValue returns the empty string for it.
   */
  public static final String TRANSACTION_PROPERTIES_PATH = "amq091_Parameter_Fields";
  
  /**
   * Property keys for publish transactions.
   */
  public static final String PUBLISH_EXCHANGE = "publishExchange";
  public static final String PUBLISH_EXCHANGETYPE = "publishExchangeType";
  public static final String PUBLISH_EXCHANGETYPE_DIRECT = "amqp.Direct";
  public static final String PUBLISH_EXCHANGETYPE_FANOUT = "amqp.Fanout";
  public static final String PUBLISH_EXCHANGETYPE_TOPIC = "amqp.Topic";
  public static final String PUBLISH_EXCHANGETYPE_HEADERS = "amqp.Headers";
  public static final String DEFAULT_EXCHANGE_NAME_DIRECT_NAME = StringUtil.EMPTY;
  /**
   * None of these per-type exchange names appear in PUBLISH_DEFAULTS, so getDefaultValue cannot
   * return them from the publish arrays.
   */
  public static final String DEFAULT_EXCHANGE_NAME_FANOUT_NAME = "amq.fanout";
  public static final String DEFAULT_EXCHANGE_NAME_TOPIC_NAME = "amq.topic";
  public static final String DEFAULT_EXCHANGE_NAME_HEADERS_NAME = "amq.headers";  
  public static final String PUBLISH_EXCHANGEBITS_DURABLE = "publishExchangeDurable";
  public static final String PUBLISH_EXCHANGEBITS_AUTODELETE = "publishExchangeAutoDelete";
  public static final String PUBLISH_EXCHANGEBITS_PASSIV_DECLARE = "publishExchangePassiveRedeclare";
  public static final String PUBLISH_EXCHANGE_DECLARATION = "publishExchangeDeclare";
  public static final String PUBLISH_ROUTING_KEY = "publishRoutingKey";
  public static final String PUBLISH_MANDATORY = "publishMandatory";
  public static final String PUBLISH_IMMEDIATE = "publishImmediate";

  public static final String DEFAULT_PUBLISH_EXCHANGE = StringUtil.EMPTY;
  public static final String DEFAULT_PUBLISH_EXCHANGETYPE = PUBLISH_EXCHANGETYPE_DIRECT;
  public static final String DEFAULT_PUBLISH_EXCHANGEBITS_DURABLE = Boolean.TRUE.toString();
  public static final String DEFAULT_PUBLISH_EXCHANGEBITS_AUTODELETE = Boolean.FALSE.toString();
  public static final String DEFAULT_PUBLISH_EXCHANGEBITS_PASSIV_DECLARE = Boolean.FALSE.toString();
  public static final String DEFAULT_PUBLISH_EXCHANGE_DECLARATION = Boolean.FALSE.toString();
  public static final String DEFAULT_PUBLISH_ROUTING_KEY = StringUtil.EMPTY;
  public static final String DEFAULT_PUBLISH_MANDATORY = Boolean.TRUE.toString();
  public static final String DEFAULT_PUBLISH_IMMEDIATE = Boolean.FALSE.toString();
  
  /**
   * Nine keys. The array starts with the declaration flag, which is not the order the fields are
   * declared in, and PUBLISH_DEFAULTS follows the array's order. Example: PUBLISH_MANDATORY is at
   * index 7 and maps to "true".
   */
  public static final String[] PUBLISH_CONSTANTS = {PUBLISH_EXCHANGE_DECLARATION, PUBLISH_EXCHANGE, PUBLISH_EXCHANGETYPE, PUBLISH_EXCHANGEBITS_DURABLE,
    PUBLISH_EXCHANGEBITS_AUTODELETE, PUBLISH_EXCHANGEBITS_PASSIV_DECLARE, PUBLISH_ROUTING_KEY, PUBLISH_MANDATORY, PUBLISH_IMMEDIATE };
  
  
  /**
   * The first entry pairs with PUBLISH_EXCHANGE_DECLARATION ("false") and the third with the
   * exchange type, which defaults to "amqp.Direct".
   */
  public static final String[] PUBLISH_DEFAULTS = {DEFAULT_PUBLISH_EXCHANGE_DECLARATION,DEFAULT_PUBLISH_EXCHANGE, DEFAULT_PUBLISH_EXCHANGETYPE, DEFAULT_PUBLISH_EXCHANGEBITS_DURABLE,
    DEFAULT_PUBLISH_EXCHANGEBITS_AUTODELETE, DEFAULT_PUBLISH_EXCHANGEBITS_PASSIV_DECLARE, DEFAULT_PUBLISH_ROUTING_KEY, DEFAULT_PUBLISH_MANDATORY, DEFAULT_PUBLISH_IMMEDIATE };
  
  
  /**
   * Property keys for subscribe transactions.
   */
  public static final String SUBSCRIBE_QUEUE = "subscribeQueue";
  public static final String SUBSCRIBE_QUEUE_BITS_DURABLE = "subscribeQueueDurable";
  public static final String SUBSCRIBE_QUEUE_BITS_AUTODELETE = "subscribeQueueAutoDelete";
  public static final String SUBSCRIBE_QUEUE_BITS_EXCLUSIV = "subscribeQueueExclusive";
  public static final String SUBSCRIBE_ROUTING_KEY = "subscribeBindRoutingKeyExclusive";
  public static final String SUBSCRIBE_EXCHANGE_NAME = "subscribeBindExchangeName";
  
  public static final String SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID = "subscribeMessageSelectorMessageId";
  public static final String SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID = "subscribeMessageSelectorCorrelationId";
  
  public static final String SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE = "subscribeQueuePassiveDeclare";
  public static final String SUBSCRIBE_QUEUE_DECLARATION = "subscribeQueueDeclare";
  
  /**
   * Default queue name, returned for SUBSCRIBE_QUEUE at index 3 of the subscribe arrays.
   */
  public static final String DEFAULT_SUBSCRIBE_QUEUE = "Queue";
  public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE = Boolean.TRUE.toString();
  public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE = Boolean.FALSE.toString();
  public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV = Boolean.FALSE.toString();
  public static final String DEFAULT_SUBSCRIBE_ROUTING_KEY = StringUtil.EMPTY;
  public static final String DEFAULT_SUBSCRIBE_EXCHANGE_NAME = StringUtil.EMPTY;
  
  public static final String DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID = StringUtil.EMPTY;
  public static final String DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID = StringUtil.EMPTY;
  
  public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE = Boolean.FALSE.toString();
  public static final String DEFAULT_SUBSCRIBE_QUEUE_DECLARATION = Boolean.FALSE.toString();
  
  // Properties for optional binding list (headersArg)
  public static final String QUEUEBINDING_HEADERS_ARG_PROPERTIES_PATH = "subtransactionHeadersArgProperties";
  
  /**
   * Ten keys, ordered declaration flag, the two message selectors, queue name, the four queue
   * flags, then routing key and exchange name. SUBSCRIBE_DEFAULTS must follow the same order.
   */
  public static final String[] SUBSCRIBE_CONSTANTS = {SUBSCRIBE_QUEUE_DECLARATION,SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID,SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID,SUBSCRIBE_QUEUE,
                                                       SUBSCRIBE_QUEUE_BITS_DURABLE, SUBSCRIBE_QUEUE_BITS_AUTODELETE, SUBSCRIBE_QUEUE_BITS_EXCLUSIV, SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE,
                                                       SUBSCRIBE_ROUTING_KEY, SUBSCRIBE_EXCHANGE_NAME };
  
  /**
   * Only the queue name and the durable flag have defaults other than "false" or empty: "Queue"
   * and "true".
   */
  public static final String[] SUBSCRIBE_DEFAULTS =  {DEFAULT_SUBSCRIBE_QUEUE_DECLARATION,DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID,DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID, DEFAULT_SUBSCRIBE_QUEUE,
                                                      DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE, DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE, DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV, DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE,
                                                      DEFAULT_SUBSCRIBE_ROUTING_KEY, DEFAULT_SUBSCRIBE_EXCHANGE_NAME };
  
  
  /**
   * PARAMETERS for replyRequest calls ...
   */
  public static final String REPLY_REQUEST_USE_TEMPORARY_QUEUE = "replyRequestTemporaryQueue";
  public static final String DEFAULT_REPLY_REQUEST_USE_TEMPORARY_QUEUE = Boolean.FALSE.toString();
  public static final String REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL = "replyRequestCreateConsumerBeforeCall";
  public static final String DEFAULT_REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL = Boolean.TRUE.toString();
  
  /**
   * Two keys: the temporary-queue flag defaults to "false" and creating the consumer before the
   * call defaults to "true".
   */
  public static final String[] REPLY_REQUEST_CONSTANTS = { REPLY_REQUEST_USE_TEMPORARY_QUEUE, REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL };
  public static final String[] REPLY_REQUEST_DEFAULTS = { DEFAULT_REPLY_REQUEST_USE_TEMPORARY_QUEUE, DEFAULT_REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL };
  

  /**
   * Like TRANSACTION_PROPERTIES_PATH, this is not in any key array.
   */
  public static final String AMQP_091_HEADER_FIELDS_PATH = "amq091_Header_Fields";
  
  /**
   * Property keys for amqp message header
   */
  public static final String AMQP_091_CONTENTENCODING = "amq091ContentEncoding";
  public static final String AMQP_091_CONTENTTYPE     = "amq091ContentType";
  public static final String AMQP_091_CORRELATIONID   = "amq091CorrelationId";
  public static final String AMQP_091_DELIVERYMODE    = "amq091DeliveryMode";
  public static final String AMQP_091_REPLYTO         = "amq091ReplyTo";
  public static final String AMQP_091_EXPIRATION      = "amq091Expiration";
  public static final String AMQP_091_MESSAGEID       = "amq091MessageId";
  public static final String AMQP_091_TYPE            = "amq091Type";
  public static final String AMQP_091_USERID          = "amq091UserId";
  public static final String AMQP_091_APPID           = "amq091AppId";
  public static final String AMQP_091_PRIORITY        = "amq091Priority";
  public static final String AMQP_091_TIMESTAMP       = "amq091TimeStamp";

  /**
   * Default values for amqp message header properties  
   */
  public static final String DEFAULT_AMQP_091_CONTENTENCODING = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_CONTENTTYPE     = "text/plain";
  public static final String DEFAULT_AMQP_091_CORRELATIONID   = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_DELIVERYMODE    = "1"; // 1 = non persistent
  public static final String DEFAULT_AMQP_091_REPLYTO         = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_EXPIRATION      = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_MESSAGEID       = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_TYPE            = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_USERID          = StringUtil.EMPTY;
  public static final String DEFAULT_AMQP_091_APPID           = StringUtil.EMPTY;
  /**
   * Kept as text like every other default; the priority lookup returns "0".
   */
  public static final String DEFAULT_AMQP_091_PRIORITY        = "0";
  public static final String DEFAULT_AMQP_091_TIMESTAMP       = StringUtil.EMPTY;
  
  /**
   * Twelve header keys, paired by position with MESSAGE_HEADERS_DEFAULTS. Only three have
   * non-empty defaults: content type "text/plain", delivery mode "1" and priority "0".
   */
  public static final String[] MESSAGE_HEADERS_CONSTANTS = { AMQP_091_CONTENTENCODING, AMQP_091_CONTENTTYPE, AMQP_091_CORRELATIONID, AMQP_091_DELIVERYMODE, AMQP_091_REPLYTO, AMQP_091_EXPIRATION,
    AMQP_091_MESSAGEID, AMQP_091_TYPE, AMQP_091_USERID, AMQP_091_APPID, AMQP_091_PRIORITY, AMQP_091_TIMESTAMP };
  
  /**
   * Example: AMQP_091_PRIORITY is at index 10 in both arrays, so getDefaultValue returns "0".
   */
  public static final String[] MESSAGE_HEADERS_DEFAULTS = { DEFAULT_AMQP_091_CONTENTENCODING, DEFAULT_AMQP_091_CONTENTTYPE, DEFAULT_AMQP_091_CORRELATIONID, DEFAULT_AMQP_091_DELIVERYMODE,
    DEFAULT_AMQP_091_REPLYTO, DEFAULT_AMQP_091_EXPIRATION, DEFAULT_AMQP_091_MESSAGEID, DEFAULT_AMQP_091_TYPE, DEFAULT_AMQP_091_USERID,
    DEFAULT_AMQP_091_APPID, DEFAULT_AMQP_091_PRIORITY, DEFAULT_AMQP_091_TIMESTAMP };
  
  
  /**
   * Property keys for amqp phase field values
   */  
  public static final String RABBIT_MQ_IMPL_MESSAGE_CONSUMER_TAG      = "rabbitMQImplMessageConsumerTag";
  public static final String RABBIT_MQ_IMPL_MESSAGE_DELIVER_TAG       = "rabbitMQImplMessageDeliverTag";
  public static final String RABBIT_MQ_IMPL_MESSAGE_REDELIVER_TAG     = "rabbitMQImplMessageRedeliverTag";
  public static final String RABBIT_MQ_IMPL_MESSAGE_EXCHANGE_TAG      = "rabbitMQImplMessageExchangeTag";
  public static final String RABBIT_MQ_IMPL_MESSAGE_ROUTING_KEY_TAG   = "rabbitMQImplMessageRoutingKeyTag";

}
