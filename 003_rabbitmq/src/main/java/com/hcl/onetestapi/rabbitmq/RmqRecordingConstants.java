package com.hcl.onetestapi.rabbitmq;

import com.ghc.product.name.ProductNameHelper;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

/**
 * Class that holds the constants for the RabbitMQ recording settings.
 *
 * For example you may want to save the settings for a subscribe on a RabbitMQ Queue or the suffix for the proxied Queue:
 * <li>Create a Queue</li>
 * <li>Bind the Routing Key</li>
 */
@SuppressWarnings("PMD.ClassNamingConventions")

public final class RmqRecordingConstants {

	/**
	 * Every recording settings key starts with this prefix, so REC_SUBSCRIBE_QUEUE reads
	 * "rec_subscribeQueue". Changing it renames every key at once, and settings saved under the
	 * old keys would no longer be found.
	 */
	private static final String REC_PREFIX = "rec_";

	/**
	 * Used for finding out the queue name for the Subscribe.
	 */
	public static final String REC_SUBSCRIBE_QUEUE = REC_PREFIX + "subscribeQueue";

	/**
	 * Default queue name for the Subscribe
	 */
    public static final String DEFAULT_SUBSCRIBE_QUEUE = "Queue";

	/**
	 * Key for the durable flag of the subscribe queue. Its default comes from RmqConstants.
	 */
	public static final String REC_SUBSCRIBE_QUEUE_BITS_DURABLE = REC_PREFIX + "subscribeQueueDurable";

	/**
	 * Key for the auto-delete flag of the subscribe queue. Its default is "false".
	 */
	public static final String REC_SUBSCRIBE_QUEUE_BITS_AUTODELETE = REC_PREFIX + "subscribeQueueAutoDelete";

	/**
	 * The routing key used when binding the subscribe queue
	 */
	public static final String REC_SUBSCRIBE_ROUTING_KEY = REC_PREFIX + "subscribeBindRoutingKeyExclusive";

	/**
	 * The exchange used when binding the subscribe queue
	 */
	public static final String REC_SUBSCRIBE_EXCHANGE_NAME = REC_PREFIX + "subscribeBindExchangeName";

	/**
	 * Key for whether the subscribe queue is declared. It defaults to "true".
	 */
	public static final String REC_SUBSCRIBE_QUEUE_DECLARATION = REC_PREFIX + "subscribeQueueDeclare";

	/**
	 * Key for whether reply queues are created. It defaults to "true".
	 */
	public static final String REC_APPLY_CREATION_FOR_REPLY_QUEUES = REC_PREFIX + "createTheReplyQueues";

	/**
	 * Boolean defaults here are held as the text "true" or "false", not as boolean values.
	 */
	public static final String DEFAULT_REC_APPLY_CREATION_FOR_REPLY_QUEUES = Boolean.TRUE.toString();

	/**
	 * Key for capturing the exchange and routing key. It is off ("false") by default.
	 */
	public static final String REC_CAPTURE_EXCHANGE_AND_ROUTING = REC_PREFIX + "captureExchangeAndRoutingKey";

	public static final String DEFAULT_REC_CAPTURE_EXCHANGE_AND_ROUTING = Boolean.FALSE.toString();

	/**
	 * Whether to remove the suffix from the routing key
	 */
	public static final String REC_REMOVE_SUFFIX_FROM_ROUTING_KEY = REC_PREFIX + "removeSuffixFromRoutingKey";

	public static final String DEFAULT_REC_REMOVE_SUFFIX_FROM_ROUTING_KEY  = Boolean.FALSE.toString();

	//  Subscribe queue defaults
	public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE = RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_DURABLE;

	/**
	 * This default is set here, unlike its neighbours, which are copied from RmqConstants.
	 */
	public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_AUTODELETE = Boolean.FALSE.toString();

	public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV = RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_EXCLUSIV;

	public static final String DEFAULT_SUBSCRIBE_ROUTING_KEY = RmqConstants.DEFAULT_SUBSCRIBE_ROUTING_KEY;

	public static final String DEFAULT_SUBSCRIBE_EXCHANGE_NAME = RmqConstants.DEFAULT_SUBSCRIBE_EXCHANGE_NAME;

	public static final String DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID = RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_MESSAGE_ID;

	public static final String DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID = RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_MESSAGE_SELECTOR_CORRELATION_ID;

	public static final String DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE = RmqConstants.DEFAULT_SUBSCRIBE_QUEUE_BITS_PASSIV_DECLARE;

	public static final String DEFAULT_SUBSCRIBE_QUEUE_DECLARATION = Boolean.TRUE.toString();

	/** The regexp used to rename the actual queue used in recording */
	public static final String RECORDING_PROXY_QUEUE_REGEXP = REC_PREFIX + "ProxyQueueRegexp";

	/*
	 * The default regexp to replace in the queue name
	 */
	public static final String DEFAULT_RECORDING_PROXY_QUEUE_REGEXP = StringUtil.EMPTY;

	/** The suffix used to rename the actual queue used in recording */
	public static final String REC_PROXY_QUEUE_SUFFIX = REC_PREFIX + "ProxyQueueSuffix";

	/**
	 * The default suffix added to the proxy queue
	 */
	public static final String DEFAULT_RECORDING_PROXY_QUEUE_SUFFIX = "." + ProductNameHelper.getAbbreviation();

	/**
	 * Name of the SubscriberConfig queue
	 */
	public static final String SUBSCRIBER_CONFIG_QUEUE_NAME = REC_PREFIX + "SubscriberConfigQueueName";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private RmqRecordingConstants() {}
}
