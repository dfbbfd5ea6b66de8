package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.eventmonitor.EventMonitorException;
import com.hcl.onetestapi.rabbitmq.RmqRecordingConstants;
import com.hcl.onetestapi.rabbitmq.RmqTransport;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueueCreationInformation;
import com.hcl.onetestapi.rabbitmq.applicationmodel.impl.QueueFactory;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

/**
 * A class with supportive utilities for recording studio.
 *
 */
public final class RmqRecordingUtils
{
	/**
	 * Creates a monitor config holding the subscriber queue name.
	 *
	 * @param replyTo the queue name
	 * @return the new config
	 */
	public static Config createSubscribeConfig(String replyTo)
	{
		final Config monitorConfig = new SimpleXMLConfig();
		// The config holds only this one key; callers that need more settings must add them to the
		// returned config.
		monitorConfig.set("rec_SubscriberConfigQueueName", replyTo);
		return monitorConfig;
	}

	/**
	 * Checks whether the config has a publish routing key.
	 *
	 * @param c the config
	 * @return true if the publish routing key is set
	 */
	public static boolean routingKeyParameterExist(Config c)
	{
		// Only a null result counts as absent, so a routing key stored as empty text still makes
		// this return true.
		if (c.getString("publishRoutingKey") != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks whether the config has a subscribe queue.
	 *
	 * @param c the config
	 * @return true if the subscribe queue is set
	 */
	public static boolean subscribeQueueParameterExist(Config c)
	{
		// Same rule as for the routing key: only a null result counts as absent.
		if (c.getString("subscribeQueue") != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the recording proxy queue suffix.
	 *
	 * @param transport the transport sent from RmqConnectivity Porvider
	 * @return a value comming from Underlying monitor config for determining if the suffix must be applied to reply queues.
	 */
	public static final String getRecordingSuffix(RmqTransport transport)
	{
		String value = getValue(transport.saveMonitorState(), "rec_ProxyQueueSuffix", RmqRecordingConstants.DEFAULT_RECORDING_PROXY_QUEUE_SUFFIX);
		// A value StringUtil.isEmpty rejects is replaced by StringUtil.EMPTY, so callers always
		// get that one constant back for "no suffix".
		if (StringUtil.isEmpty(value))
		{
			value = StringUtil.EMPTY;
		}

		return value;
	}

	/**
	 * Removes the suffix and returns a string
	 *
	 * @param transport the transport instance
	 * @param queueName the string from where the suffix will be removed
	 * @return a string cummed from the initial string having removed the ending(suffix)
	 * @throws EventMonitorException
	 */
	public static String removeSuffix(RmqTransport transport, String queueName) throws EventMonitorException
	{
		return removeSuffix(getRecordingSuffix(transport), queueName);
	}

	/**
	 * Removes the suffix and returns a string
	 *
	 * @param suffix the suffix value put by the user on the monitor
	 * @param queueName the string from where the suffix will be removed
	 * @return a string cummed from the initial string having removed the ending(suffix)
	 * @throws EventMonitorException
	 */
	public static String removeSuffix(String suffix, String queueName) throws EventMonitorException
	{
		// A name or suffix that StringUtil.isEmpty rejects leaves the name untouched, since there
		// is nothing to strip.
		if (StringUtil.isEmpty(queueName) || StringUtil.isEmpty(suffix))
		{
			return queueName;
		}
		// Only one trailing match is cut. With suffix "_rec", "orders_rec" gives "orders",
		// "a_rec_rec" gives "a_rec", and "orders" is returned as is.
		if (queueName.endsWith(suffix))
		{
			return queueName.substring(0, queueName.length() - suffix.length());
		}
		return queueName;
	}

	/**
	 * Checks if the replyQueue must be created.<br>
	 *
	 * @param transport the transport sent from RmqConnectivity Porvider
	 * @return a boolean value comming from Underlying monitor config for determining if the queue should be recorded (or created)
	 */
	public static boolean isReplyToQueueToBeCreated(RmqTransport transport)
	{
		String value = getValue(transport.saveMonitorState(), "rec_createTheReplyQueues", RmqRecordingConstants.DEFAULT_REC_APPLY_CREATION_FOR_REPLY_QUEUES);
		return getValue(value);
	}

	/**
	 * Checks if the exchange and routing key must be captured when available.<br>
	 *
	 * @param transport the transport sent from RmqConnectivity Porvider
	 * @return a boolean value comming from Underlying monitor config
	 */
	public static boolean areExchangeAndRoutingKeyToBeCapturedIfAvailable(RmqTransport transport)
	{
		String value = getValue(transport.saveMonitorState(), "rec_captureExchangeAndRoutingKey", RmqRecordingConstants.DEFAULT_REC_CAPTURE_EXCHANGE_AND_ROUTING);
		return getValue(value);
	}

	/**
	 * Checks if the suffix must be removed from the routing key.<br>
	 *
	 * @param transport the transport sent from RmqConnectivity Porvider
	 * @return a boolean value comming from Underlying monitor config
	 */
	public static boolean isSuffixToBeRemovedFromRoutingKey(RmqTransport transport)
	{
		String value = getValue(transport.saveMonitorState(), RmqRecordingConstants.REC_REMOVE_SUFFIX_FROM_ROUTING_KEY, RmqRecordingConstants.DEFAULT_REC_REMOVE_SUFFIX_FROM_ROUTING_KEY);
		return getValue(value);
	}

	private static final String getValue(Config conf, String name, String def)
	{
		// The default applies only when the key is not present in the monitor state.
		return conf.getString(name, def);
	}

	/**
	 * Parses a boolean setting; an empty value counts as true.
	 */
	private static final boolean getValue(String str)
	{
		// Any non-empty text other than "true" (ignoring case) parses as false, per
		// Boolean.valueOf.
		if (StringUtil.isEmpty(str))
		{
			return true;
		}

		return Boolean.valueOf(str);
	}

	/**
	 * This method returns the configuration of the queue from where the recording studio should listen.<br>
	 * @param transport
	 * @return
	 */
	public static IQueueCreationInformation getReplyToQueueConfiguration(RmqTransport transport)
	{
		// With creation switched off, the returned queue has the StringUtil.EMPTY name and is
		// built without consulting the monitor state.
		if (!RmqRecordingUtils.isReplyToQueueToBeCreated(transport))
		{
			return QueueFactory.createDefaultQueue(StringUtil.EMPTY);
		}
		// The false flag builds the reply queue without the recording suffix.
		return QueueFactory.createQueueFromRecordingInfo(transport.saveMonitorState(), false);
	}
}
