package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.config.Config;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.RmqRecordingConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

final class RecordingRmqQueue extends RmqQueue {
	/**
	 * Recording queues built from transport settings are never temporary.
	 */
	private static final boolean notPrivateQueue = false;

	public RecordingRmqQueue(Config transportConfiguration, boolean withSuffix) {
		super(transportConfiguration, notPrivateQueue);
		/*
		 * Update the declaration properties from the transport recording
		 * configuration
		 */
		adjustCreationFieldsFromRecordingConfiguration(transportConfiguration);
		// Overrides whatever name the super constructor read from the configuration.
		name = transportConfiguration.getString(RmqRecordingConstants.REC_SUBSCRIBE_QUEUE, RmqRecordingConstants.DEFAULT_SUBSCRIBE_QUEUE);
		if (withSuffix) {
			// Used on the receive side, the reply is expected to be on
			// a specific suffix
			name = alterWithSuffix(name, transportConfiguration);
		}
		temporaryForOneShotExchange = false;

		routingKey = transportConfiguration.getString("rec_subscribeBindRoutingKeyExclusive");
		exchange = transportConfiguration.getString("rec_subscribeBindExchangeName");

	}

	public RecordingRmqQueue(Config commonConfiguration, Config transportConfiguration, boolean isTempQueue, boolean withSuffix,
			boolean withTransportCreationProperties) throws GHException {
		/*
		 * The queue name is taken from the publish routing key; missing values are
		 * reported below rather than by the super constructor.
		 */

		super(commonConfiguration.getString("publishRoutingKey"));
		exchange = StringUtil.EMPTY;
		temporaryForOneShotExchange = isTempQueue;
		// The routing key is copied before the suffix is applied, so it is suffixed separately
		// below.
		routingKey = name;
		String publishExchange = commonConfiguration.getString("publishExchange");
		if (!StringUtil.isEmpty(publishExchange)) {
			throw new GHException(
					GHMessages.bind(GHMessages.RMQRecording_AnExchangeIsDeclaredVersusTheDefaultExchange, publishExchange));
		}
		if (StringUtil.isEmpty(name)) {
			throw new GHException(GHMessages.RMQRecording_NoQueueNameInTheRoutingKey);
		}
		if (withSuffix) {
			name = alterWithSuffix(name, transportConfiguration);
			// with the default exchange the routing key is the queue name,
			// so it gets the suffix too
			routingKey = alterWithSuffix(routingKey, transportConfiguration);
		}
		if (withTransportCreationProperties) {
			adjustCreationFieldsFromRecordingConfiguration(transportConfiguration);
		}

	};

	/*
	 * Takes the queue from the subscribe configuration; only the suffix and the
	 * creation properties may come from the transport configuration.
	 */
	public RecordingRmqQueue(Config commonConfiguration, Config transportConfiguration, boolean isTempQueue, boolean withSuffix,
			boolean withTransportCreationProperties, boolean keepOnlyFromSubscribeConfiguration) {
		super(commonConfiguration, isTempQueue);
		// Only the subscribe-configuration form is supported. Unlike the constructor above, it
		// leaves the routing key unsuffixed.
		if (!keepOnlyFromSubscribeConfiguration) {
			throw new UnsupportedOperationException();
		}

		if (withSuffix) {
			name = alterWithSuffix(name, transportConfiguration);

		}
		if (withTransportCreationProperties) {
			adjustCreationFieldsFromRecordingConfiguration(transportConfiguration);
		}
	};

	private void adjustCreationFieldsFromRecordingConfiguration(Config underlyingTransportRecordingConfiguration) {
		// A missing or non-"true" declare flag gives noDecl true, so the queue is not declared.
		// Durable and auto-delete likewise default to false.
		noDecl = !Boolean.valueOf(underlyingTransportRecordingConfiguration
				.getString("rec_subscribeQueueDeclare"));
		durable = Boolean.valueOf(underlyingTransportRecordingConfiguration
				.getString("rec_subscribeQueueDurable"));
		autoDelete = Boolean.valueOf(underlyingTransportRecordingConfiguration
				.getString("rec_subscribeQueueAutoDelete"));
		// Exclusive and passive are always switched off here, whatever the super constructor read.
		exclusiv = false;
		passivDeclare = Boolean.FALSE;
	}

	private String alterWithSuffix(String initial, Config transportConfiguration) {
		// An empty name stays empty, so that it is refused as such.
		if (StringUtil.isEmpty(initial)) {
			return initial;
		}
		String suffix = transportConfiguration.getString(RmqRecordingConstants.REC_PROXY_QUEUE_SUFFIX, RmqRecordingConstants.DEFAULT_RECORDING_PROXY_QUEUE_SUFFIX);
		// For example, "orders" with suffix "_rec" gives "orders_rec".
		initial += suffix;
		return initial;
	}
}
