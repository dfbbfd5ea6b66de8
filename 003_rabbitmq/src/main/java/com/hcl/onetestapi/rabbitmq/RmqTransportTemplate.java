/*
 * Describes the RabbitMQ transport to the host tool: its names, icon, supported features,
 * correlation rules and how a transport is built from a Config. It also translates between a
 * publisher message and a subscriber or monitor Config. mapPubToMonitor copies the
 * amq091_Header_Fields, messageProperties, amq091_Parameter_Fields and
 * subtransactionHeadersArgProperties parts of a message into Config children of the same names,
 * and mapSubToPub fills those message parts back from the Config. Two private TransportSettings
 * classes, chosen by getSettings, give a short summary string of a publish (its exchange) or a
 * subscription (its queue). Endpoint names and header reuse are handed to RmqNameGenerator and
 * RmqMessageReuseTransformer.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.BaseTransportTemplate;
import com.ghc.a3.a3core.EndpointTechnicalDescriber;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportSettings;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.MessageFieldNodes;
import com.ghc.config.Config;
import com.ghc.utils.throwable.GHException;
import com.google.common.collect.ImmutableList;
import com.hcl.onetestapi.rabbitmq.gui.RmqGuiConstants;
import com.hcl.onetestapi.rabbitmq.nls.GHMessages;
import com.hcl.onetestapi.rabbitmq.recording.RmqMessageReuseTransformer;
import com.hcl.onetestapi.rabbitmq.recordingstudio.RmqNameGenerator;
import com.hcl.onetestapi.rabbitmq.utils.MessageUtil;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Implementation of the RabbitMQ transport template
 */
public final class RmqTransportTemplate extends BaseTransportTemplate implements EndpointTechnicalDescriber {

	/** The RabbitMQ transport template ID. */
	public static final String TEMPLATE_ID = "rabbitmq_transport_template";

	/** The RabbitMQ Transport name. */
	public static final String TRANSPORT_NAME = "rabbitmq";

	/** The RabbitMQ message format. */
	public static final String MSG_FORMAT = "rabbitmq_message";

	/**
	 * Two providers in fixed order. The first yields the amq091CorrelationId expression under
	 * amq091_Header_Fields for any message. The second yields the amq091MessageId expression, but
	 * only for the initial message. Each returns null when its field is absent.
	 */
	private static final Collection<TransportTemplate.CorrelationValueProvider> CORRELATION_PROVIDER =
			ImmutableList.of(
					new TransportTemplate.CorrelationValueProvider() {
						public Object getCorrelationValue(boolean initial, MessageFieldNode header) {
							MessageFieldNode target = MessageFieldNodes.getChildByName(header,
									new String[]{ "amq091_Header_Fields", "amq091CorrelationId" });
							if (target != null) {
								return target.getExpression();
							}
							return null;
						}
					},
					new TransportTemplate.CorrelationValueProvider() {
						public Object getCorrelationValue(boolean initial, MessageFieldNode header) {
							// A reply's message id is not used for correlation; only the opening
							// message's id is offered.
							if (initial) {
								MessageFieldNode target = MessageFieldNodes.getChildByName(header,
										new String[]{ "amq091_Header_Fields", "amq091MessageId" });
								if (target != null) {
									return target.getExpression();
								}
							}
							return null;
						}
					} );

	public Collection<TransportTemplate.CorrelationValueProvider> getCorrelationValueProviders() {
		return CORRELATION_PROVIDER;
	}

	public Iterator<String> getCompiledType() {
		return Collections.singletonList(MSG_FORMAT).iterator();
	}

	public String getName() {
		return TRANSPORT_NAME;
	}

	public String getIconURL() {
		return RmqGuiConstants.RMQ_ICON_PATH;
	}

	/**
	 * Only consumer, producer and request/reply are supported; every other feature reports false.
	 */
	public boolean isSupported(Feature feature) {
		switch(feature) {
			case CONSUMER:
			case PRODUCER:
			case REQUEST_REPLY:
				return true;
			default:
				return false;
		}
	}

	public String getTransportSchema() {

		// Nothing is appended, so the schema text is always empty.
		StringBuffer buf = new StringBuffer(2048);
		return buf.toString();
	}

	public Transport create(Config transportProperties) throws GHException {
		try {
			return new RmqTransport(transportProperties);
		}
		catch (NoClassDefFoundError e) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError(GHMessages.RmqTransportTemplate_unableToLoadLibraries);
			ncdfe.initCause(e);
			throw ncdfe;
		}
	}


	/**
	 * Summarises a publish as its exchange name, or "N/A" when the message has no header or no
	 * publishExchange field.
	 */
	private class RmqPublisherTransportSettings implements TransportSettings {

		private String settings = "";

		public RmqPublisherTransportSettings(A3Message a3Message, RmqTransport transport) {
			String publishExchange = "N/A";
			if (a3Message.getHeader() != null) {

				// When amq091_Parameter_Fields exists, only that child is searched. A
				// publishExchange placed directly on the header is then ignored, and the fallback
				// below is used only when the child is absent.
				MessageField parameterFields = a3Message.getHeader().getChild("amq091_Parameter_Fields");
				if ( parameterFields != null ) {
					// Assumes the child holds a nested Message and the exchange value is a String;
					// other types raise ClassCastException.
					Message parameterMessage = (Message)parameterFields.getValue();
					MessageField exchangeField = parameterMessage.getChild("publishExchange");

					if (exchangeField != null) {
						publishExchange = (String) exchangeField.getValue();
					}
				} else {
					MessageField exchangeField = a3Message.getHeader().getChild("publishExchange");
					if (exchangeField != null) {
						publishExchange = (String) exchangeField.getValue();
					}
				}
			}

			StringBuffer buff = new StringBuffer();
			buff.append(publishExchange);
			settings = buff.toString();
		}

		@Override
		public String toString() {
			return settings;
		}
	}


	private class RmqSubscriberTransportSettings implements TransportSettings {

		private String settings = "";

		public RmqSubscriberTransportSettings(Config subscriberConfig, RmqTransport transport) {
			// The editors keep subscribeQueue in the parameter fields child. Falls back to "N/A"
			// when there is none.
			Config parameters = subscriberConfig.getChild("amq091_Parameter_Fields");
			String subscriberQueue = (parameters != null ? parameters : subscriberConfig).getString("subscribeQueue", "N/A");

            StringBuffer buff = new StringBuffer();
			buff.append(subscriberQueue);

			settings = buff.toString();
		}

		@Override
		public String toString() {
			return settings;
		}

	}

	public String getTransportDescription() {
		return GHMessages.RmqTransportTemplate_transportDescription;
	}

	public String getPhysicalName() {
		return GHMessages.RmqTransportTemplate_physicalName;
	}

	public String getLogicalName() {
		return GHMessages.RmqTransportTemplate_logicalName;
	}

	public String getLogicalTransportDescription() {
		return GHMessages.RmqTransportTemplate_logicalTransportDescription;
	}

	/**
	 * Short and long descriptions are the same transport information text built from the config.
	 */
	public String getShortDescription(Config transportConfig) {
		return getLongDescription(transportConfig);
	}

	public String getLongDescription(Config transportConfig) {

		return MessageUtil.getTransportInformation(transportConfig);
	}

	public TransportSettings getSettings(final Feature feature, final Object subscriberConfigOrPublishMessage, final Transport transport) {

		// Producers pass an A3Message, and every other feature is treated as a subscriber Config.
		// A mismatched argument fails in the cast.
		if (feature == Feature.PRODUCER) {
			return new RmqPublisherTransportSettings((A3Message)subscriberConfigOrPublishMessage, (RmqTransport) transport);
		}

		return new RmqSubscriberTransportSettings((Config)subscriberConfigOrPublishMessage, (RmqTransport)transport);
	}

	public String getPhysicalNameNewText() {
		return GHMessages.RmqTransportTemplate_physicalNameNewText;
	}

	public String getLogicalNameNewText() {
		return GHMessages.RmqTransportTemplate_logicalNameNewText;
	}

	/**
	 * Maps the message exactly as for a monitor, then marks the config as a consumer for all
	 * transactions.
	 */
	public void mapPubToSub(final Message triggerMessage, final Config transportConfig) {
		mapPubToMonitor(triggerMessage, transportConfig);
		setConsumerType(transportConfig, true);
	}

	public void mapPubToMonitor(final Message pubMessage, final Config transportConfig) {

		//Must set the following from the publisher - reply queue, exchange, routing key etc.
		String msgReplyTo = null;
		String subscribeQueue = null;
		String publishRoutingKey = null;
		String publishExchange = null;

		// With a null message nothing is copied, but the consumer type is still set below.
		if (pubMessage != null) {

			// The header part is handled first so that msgReplyTo is known when the parameter part
			// is rewritten further down.
			if (pubMessage.getChildValue("amq091_Header_Fields") instanceof Message) {
				// The child must exist before migrating, because the migration writes into the
				// child fetched by name.
				if(transportConfig.getChild("amq091_Header_Fields") == null) {
					Config child = transportConfig.createNew("amq091_Header_Fields");
					transportConfig.addChild(child);
				}

				MessageUtil.migrateMessageToConfig(
						(Message)pubMessage.getChildValue("amq091_Header_Fields"),
						transportConfig.getChild("amq091_Header_Fields"));

				Message headerFields = (Message)pubMessage.getChildValue("amq091_Header_Fields");
				msgReplyTo = (String) headerFields.getChildValue("amq091ReplyTo");
			}
			if (pubMessage.getChildValue("messageProperties") instanceof Message) {
				if (transportConfig.getChild("messageProperties") == null) {
					Config child2 = transportConfig.createNew("messageProperties");
					transportConfig.addChild(child2);
				}
				MessageUtil.migrateMessageToConfig((Message)pubMessage.getChildValue("messageProperties"),
						transportConfig.getChild("messageProperties"));
			}

			// Copies the publish parameters first, so the overrides below are written after the
			// migration and are not overwritten by it.
			if (pubMessage.getChildValue("amq091_Parameter_Fields") instanceof Message) {

				Config publishParameters = transportConfig.getChild("amq091_Parameter_Fields");
				if (publishParameters == null) {
					publishParameters = transportConfig.createNew("amq091_Parameter_Fields");
					transportConfig.addChild(publishParameters);
				}

				MessageUtil.migrateMessageToConfig((Message) pubMessage.getChildValue("amq091_Parameter_Fields"),
						transportConfig.getChild("amq091_Parameter_Fields"));

				Message publishFields = (Message )pubMessage.getChildValue("amq091_Parameter_Fields");
				publishExchange = (String) publishFields.getChildValue("publishExchange");

				publishRoutingKey = (String) publishFields.getChildValue("publishRoutingKey");
				subscribeQueue = (String) publishFields.getChildValue("subscribeQueue");

				// With no exchange, the routing key names the target queue, so the config
				// subscribes to that queue and listens for the reply. Example: routing key
				// "orders" and replyTo "orders.reply" give subscribeQueue "orders" and
				// publishRoutingKey "orders.reply". Without replyTo, the message's subscribeQueue,
				// say "q1", becomes publishRoutingKey "q1".
				if (StringUtil.isEmpty(publishExchange)) {
					if (!StringUtil.isEmpty(publishRoutingKey)) {
						Config.setValue(publishRoutingKey, publishParameters, "subscribeQueue");
					}
					if (!StringUtil.isEmpty(msgReplyTo)) {
						Config.setValue(msgReplyTo, publishParameters, "publishRoutingKey");
					} else if (!StringUtil.isEmpty(subscribeQueue)) {
						Config.setValue(subscribeQueue, publishParameters, "publishRoutingKey");
					}
				}
			}

			// Copy the subtransaction header properties of the publish parameters into the config
			if (pubMessage.getChildValue("amq091_Parameter_Fields") instanceof Message) {
				Message publishFields2 = (Message)pubMessage.getChildValue("amq091_Parameter_Fields");
				Config subtransactionHeadersProperties = transportConfig.getChild("subtransactionHeadersArgProperties");
				// The child is added whenever the message has parameter fields, even when they
				// carry no subtransaction headers, so mapSubToPub later finds it.
				if (subtransactionHeadersProperties == null) {
					subtransactionHeadersProperties = transportConfig.createNew("subtransactionHeadersArgProperties");
					transportConfig.addChild(subtransactionHeadersProperties);
				}

				if (publishFields2.getChildValue("subtransactionHeadersArgProperties") instanceof Message) {
					MessageUtil.migrateMessageToConfig(
							(Message)publishFields2.getChildValue("subtransactionHeadersArgProperties"),
							subtransactionHeadersProperties);
				}
			}
		}

		setConsumerType( transportConfig, true );
	}

	@Override
	public void setConsumerType(final Config transportConfig, final boolean allTransactions) {
		super.setConsumerType(transportConfig, allTransactions);
	}

	/**
	 * Reverses mapPubToMonitor, filling pubMessage from the config's children.
	 */
	public void mapSubToPub(final Config transportConfig, final Message pubMessage) {

		// Publish, subscribe and reply-request constants all go into amq091_Parameter_Fields. Only
		// the message header constants go into amq091_Header_Fields. The config keeps them in the
		// children of the same names, as mapPubToMonitor and the editors write them.
		Config parameters = childOrEmpty(transportConfig, "amq091_Parameter_Fields");
		// Three constant groups fill the parameter fields and one fills the header. childOrEmpty
		// never calls addChild, so a missing child yields a new empty Config that is not attached
		// to transportConfig.
		MessageUtil.fillAndEnsureMessagePart(pubMessage, "amq091_Parameter_Fields", RmqConstants.PUBLISH_CONSTANTS, parameters);
		MessageUtil.fillAndEnsureMessagePart(pubMessage, "amq091_Parameter_Fields", RmqConstants.SUBSCRIBE_CONSTANTS, parameters);
		MessageUtil.fillAndEnsureMessagePart(pubMessage, "amq091_Parameter_Fields", RmqConstants.REPLY_REQUEST_CONSTANTS, parameters);
		MessageUtil.fillAndEnsureMessagePart(pubMessage, "amq091_Header_Fields", RmqConstants.MESSAGE_HEADERS_CONSTANTS,
				childOrEmpty(transportConfig, "amq091_Header_Fields"));

		//Push the sub-transaction header arguments of the config into the message's parameter fields
		Config subHeaderProperties = transportConfig.getChild("subtransactionHeadersArgProperties");
		if (subHeaderProperties != null) {
			// Reads amq91_Parameter_Fields back from pubMessage, so it must run after the fills
			// above. Every parameter name in the config's subtransaction child becomes a key to
			// fill.
			MessageUtil.fillAndEnsureMessagePart((Message) pubMessage.getChildValue("amq091_Parameter_Fields"),
					"subtransactionHeadersArgProperties", subHeaderProperties.getParameters_keySet().toArray(new String[0]),
					subHeaderProperties);
		}

	}

	/**
	 * Returns the named child, or a newly created Config of that name that is not added to the
	 * parent.
	 */
	private static Config childOrEmpty(final Config config, final String name) {
		Config child = config.getChild(name);
		return child != null ? child : config.createNew(name);
	}

	public void mapPubToSub(final MessageFieldNode requestMessage, final Config subscriberConfig) {
		// Delegate to the inherited helper
		mapPubToSub(this, requestMessage, subscriberConfig);
	}

	/**
	 * A new transformer is created on each call.
	 */
	public MessageHeaderReuseTransformer getTransformer() {
		return new RmqMessageReuseTransformer();
	}

	/**
	 * Endpoint naming for publishers and subscribers is delegated to RmqNameGenerator: the
	 * starting value for a publisher property, the ending value for a subscriber config.
	 */
	public String getEndpointForPublisher(final MessageFieldNode property) {
		return RmqNameGenerator.getStartingValue(property);
	}

	public String getEndpointForSubscriber(final Config subscriberConfig) {
		return RmqNameGenerator.getEndingValue(subscriberConfig);
	}

	public String getEndpointDefaultValue() {
		return GHMessages.RmqTransportTemplate_endpointDefaultValue;
	}

	public String getEndpointMessageFormatPattern() {
		return GHMessages.RmqTransportTemplate_endpointMessageFormatPattern;
	}
}
