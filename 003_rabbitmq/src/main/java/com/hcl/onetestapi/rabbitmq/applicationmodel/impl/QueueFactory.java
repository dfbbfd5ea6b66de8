/*
 * Static entry points that build RmqQueue or RecordingRmqQueue instances from an exchange and
 * routing key, a configuration, a message header, a reply-to name or a plain name. The
 * configuration and message variants read the replyRequestTemporaryQueue flag before they
 * construct the queue.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.config.Config;
import com.ghc.utils.throwable.GHException;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueueCreationInformation;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

public final class QueueFactory {
    private QueueFactory() {

    }

    public static IQueue createQueue(IExchange exchange, String routingKey) {
        // how to set durable, delete etc ?
        return new RmqQueue(exchange, routingKey);
    }

    public static IQueue createQueue(Config configuration) {
        String value = configuration.getString("replyRequestTemporaryQueue");
        // An empty value means not temporary; otherwise Boolean.valueOf applies, so only a
        // case-insensitive "true" gives true and "yes" gives false.
        boolean isTempQueue = StringUtil.isEmpty(value) ? false : Boolean.valueOf(value);
        return new RmqQueue(configuration, isTempQueue);
    }

    /**
     * The queue name comes from publishRoutingKey; the constructor throws GHException when
     * publishExchange is set or the routing key is empty.
     */
    public static IQueue createQueueWithRecordingInfo(Config configuration,Config transportConfiguration, boolean withSuffix, boolean withUpdateCreationFromTransport) throws GHException {
        String value = configuration.getString("replyRequestTemporaryQueue");
        boolean isTempQueue = StringUtil.isEmpty(value) ? false : Boolean.valueOf(value);
        return new RecordingRmqQueue(configuration, transportConfiguration, isTempQueue, withSuffix, withUpdateCreationFromTransport);
    }

	/*
	 * Builds the queue from the subscribe configuration; only the suffix and the
	 * creation properties may come from the transport configuration.
	 */
	public static IQueue createQueueWithRecordingInfoFromSubscribe(Config configuration,
			Config transportConfiguration, boolean withSuffix, boolean withUpdateCreationFromTransport)
			throws GHException {
        String value = configuration.getString("replyRequestTemporaryQueue");
        boolean isTempQueue = StringUtil.isEmpty(value) ? false : Boolean.valueOf(value);
		// The RecordingRmqQueue constructor throws UnsupportedOperationException unless this flag
		// is true, so it is fixed here.
		final boolean keepOnlyFromSubscribeConfiguration = true;
		return new RecordingRmqQueue(configuration, transportConfiguration, isTempQueue, withSuffix,
				withUpdateCreationFromTransport, keepOnlyFromSubscribeConfiguration);
    }

    /**
     * Name, binding routing key and exchange all come from the transport recording configuration.
     */
    public static IQueue createQueueFromRecordingInfo(Config configuration, boolean withSuffix) {
        return new RecordingRmqQueue(configuration, withSuffix);
    }
    // Why not using Exchange ??? TO CHECK
    public static IQueue createQueue(A3Message message) {
        // The parameter fields child takes precedence over the header.
        Message msg = message.getHeader().getChildMessage("amq091_Parameter_Fields");
        if (msg == null) {
            msg = message.getHeader();
        }
        // Unlike the Config variants, the field is read directly, so the chosen message must
        // contain it.
        String value = msg.getChild("replyRequestTemporaryQueue").getValue().toString();
        boolean isTempQueue = StringUtil.isEmpty(value) ? false : Boolean.valueOf(value);
        return new RmqQueue(msg, isTempQueue);
    }

    /**
     * The name is the reply-to queue; its declaration settings come from the creation information.
     */
    public static IQueue createQueue(String replyTo, IQueueCreationInformation queueCreationInformation){
        return new RmqQueue(replyTo, queueCreationInformation);
    }

    public static IQueue createDefaultQueue(String name) {
        return new RmqQueue(name);
    }
}
