/*
 * Holds the localized interface and error strings as public static fields that are filled once,
 * when the class loads. The static initializer calls Eclipse NLS.initializeMessages with this
 * class's fully qualified name as the bundle base. The properties file of that name next to the
 * class then supplies a value for each field whose name matches one of its keys. Callers read the
 * fields directly and never create an instance.
 */
package com.hcl.onetestapi.rabbitmq.nls;

import org.eclipse.osgi.util.NLS;

/**
 * The <code>GHMessages</code> class holds the localized static strings.
 */
public class GHMessages extends NLS  {
	/**
	 * Display labels for the message types. Each field name is also its lookup key, so renaming a
	 * field needs the same rename in the properties file, with the case matching exactly.
	 */
	public static String RmqByteArrayMessageType_byteArray;
	public static String RmqTextMessageType_text;
	
	/**
	 * Transport template strings, covering the library-load failure text, names, descriptions and
	 * new-item defaults, plus an endpoint format pattern and its default value.
	 */
	public static String RmqTransportTemplate_unableToLoadLibraries;
	public static String RmqTransportTemplate_transportDescription;
	public static String RmqTransportTemplate_physicalName;
	public static String RmqTransportTemplate_logicalName;
	public static String RmqTransportTemplate_logicalTransportDescription;
	public static String RmqTransportTemplate_physicalNameNewText;
	public static String RmqTransportTemplate_logicalNameNewText;
	public static String RmqTransportTemplate_endpointMessageFormatPattern;
	public static String RmqTransportTemplate_endpointDefaultValue;
	
	/**
	 * Exception texts for transport failures, such as a missing queue name, listener,
	 * configuration, formatter or reply-to target.
	 */
	public static String RmqTransport_unavailableTransportException;
	public static String RmqTransport_unableStartRecordingException;
	public static String RmqTransport_noQueueNameWasSpecified;
	public static String RmqTransport_noListenerProvided;
	public static String RmqTransport_noConfigurationProvided;
	public static String RmqTransport_noFormatterProvided;
	public static String RmqTransport_noReplyToProvidedForTheSendReplyOperation;
	
	public static String RmqExecution_noAckforPublish;
	
	public static String RmqFormatter_description;
	
	/**
	 * Section titles and field labels for the transport configuration pane, including connection
	 * fields such as host, port, virtual, timeout, TLS, user and password, and the correlation
	 * choices.
	 */
	public static String RmqTransportConfigPane_settings;
	public static String RmqTransportConfigPane_subscribe;
	public static String RmqTransportConfigPane_publish;
	public static String RmqTransportConfigPane_correlations;
	public static String RmqTransportConfigPane_properties;
	public static String RmqTransportConfigPane_ssl;
	public static String RmqTransportConfigPane_recording;	
	public static String RmqTransportConfigPane_stubbing;
	public static String RmqTransportConfigPane_headers;
	public static String RmqTransportConfigPane_host;
	public static String RmqTransportConfigPane_port;
	public static String RmqTransportConfigPane_virtual;
	public static String RmqTransportConfigPane_timeout;
	public static String RmqTransportConfigPane_engageTLS;
	public static String RmqTransportConfigPane_user;
	public static String RmqTransportConfigPane_password;
	public static String RmqTransportConfigPane_disableCorrelation;
	public static String RmqTransportConfigPane_correlationId;
	public static String RmqTransportConfigPane_messageId;
	
	/**
	 * Labels for the standard AMQP basic properties shown in the message headers pane, one per
	 * property from content encoding to timestamp.
	 */
	public static String RmqMessageHeadersPane_Content_Encoding;
	public static String RmqMessageHeadersPane_Content_Type;
	public static String RmqMessageHeadersPane_Correlation_Id;
	public static String RmqMessageHeadersPane_Delivery_Mode;
	public static String RmqMessageHeadersPane_Reply_To;
	public static String RmqMessageHeadersPane_Expiration;
	public static String RmqMessageHeadersPane_Message_Id;
	public static String RmqMessageHeadersPane_Type;
	public static String RmqMessageHeadersPane_User_Id;
	public static String RmqMessageHeadersPane_App_Id;
	public static String RmqMessageHeadersPane_Priority;
	public static String RmqMessageHeadersPane_Timestamp;
	
	/**
	 * Validation texts for header, exchange and queue fields. The Passiv, Decl and Exclusiv
	 * spellings are part of the keys and must stay as written to keep matching.
	 */
	public static String RmqMessageHeaders_InvalidSubscribeQueuePassivRedeclare;
	public static String RmqMessageHeaders_InvalidSubscribeQueueNoDeclare;
	public static String RmqMessageHeaders_InvalidExchangePassivRedeclare;
	public static String RmqMessageHeaders_InvalidExchangeNoDecl;
	public static String RmqMessageHeaders_InvalidExchange;
	public static String RmqMessageHeaders_InvalidExchangeType;
	public static String RmqMessageHeaders_InvalidExchangeDurable;
	public static String RmqMessageHeaders_InvalidExchangeAutoDelete;
	public static String RmqMessageHeaders_InvalidRoutingKey;
	public static String RmqMessageHeaders_InvalidMandatory;
	public static String RmqMessageHeaders_InvalidImmediate;
	public static String RmqMessageHeaders_InvalidSubscribeQueue;
	public static String RmqMessageHeaders_InvalidsubscribeBindingExchange;
	public static String RmqMessageHeaders_InvalidSubscribeBindingKey;
	public static String RmqMessageHeaders_InvalidTemporaryQueue;
	public static String RmqMessageHeaders_InvalidSubscribeQueueDurable;
	public static String RmqMessageHeaders_InvalidSubscribeQueueAutoDelete;
	public static String RmqMessageHeaders_InvalidSubscribeQueueExclusiv;
	public static String RmqMessageHeaders_InvalidSubscribeQueueRedeclare;
	public static String RmqMessageHeaders_InvalidContentEncoding;
	public static String RmqMessageHeaders_InvalidContentType;
	public static String RmqMessageHeaders_InvalidDeliveryMode;
	public static String RmqMessageHeaders_InvalidPriority;
	public static String RmqMessageHeaders_InvalidType;
	public static String RmqMessageHeaders_InvalidCorrelationId;
	public static String RmqMessageHeaders_InvalidMessageId;
	public static String RmqMessageHeaders_InvalidCreateTemporary;
	public static String RmqMessageHeaders_InvalidReplyTo;
	public static String RmqMessageHeaders_InvalidUserId;
	public static String RmqMessageHeaders_InvalidAppId;
	public static String RmqMessageHeaders_InvalidExpiration;
	public static String RmqMessageHeaders_InvalidTimeStamp;
	
	/**
	 * Labels for the subscribe pane, covering queue options, binding, message selectors and reply
	 * settings.
	 */
	public static String RmqSubscribesPane_Queue;
	public static String RmqSubscribesPane_QueueDurable;
	public static String RmqSubscribesPane_QueueAutoDelete;
	public static String RmqSubscribesPane_QueueExclusiv;
	public static String RmqSubscribesPane_BindRoutingKeyExclusiv;
	public static String RmqSubscribesPane_BindExchangeName;
	public static String RmqSubscribesPane_MessageSelectorMessageId;
	public static String RmqSubscribesPane_MessageSelectorCorrelationId;
	public static String RmqSubscribesPane_QueuePassiveDeclare;
	public static String RmqSubscribesPane_QueueDeclare;
	public static String RmqSubscribesPane_ReplySettings;
	public static String RmqSubscribesPane_RequestTemporaryQueue;
	public static String RmqSubscribesPane_CreateConsumerBeforeCall;
	
	/**
	 * Labels for the publish pane, including one per exchange type (direct, fanout, topic,
	 * headers) and the mandatory and immediate publish flags.
	 */
	public static String RmqPublishPane_ExchangeName;
	public static String RmqPublishPane_ExchangeType;
	public static String RmqPublishPane_ExchangeTypeDirect;
	public static String RmqPublishPane_ExchangeTypeFanout;
	public static String RmqPublishPane_ExchangeTypeTopic;
	public static String RmqPublishPane_ExchangeTypeHeaders;
	public static String RmqPublishPane_ExchangeDurable;
	public static String RmqPublishPane_ExchangePassivRedeclare;
	public static String RmqPublishPane_ExchangeAutoDelete;
	public static String RmqPublishPane_ExchangeDeclare;
	public static String RmqPublishPane_RoutingKey;
	public static String RmqPublishPane_Immediate;
	public static String RmqPublishPane_Mandatory;
	public static String RmqPublishPane_PublishFlags;
	
	/**
	 * Labels for the recording pane and the proxy recording pane, including the empty-suffix text.
	 */
	public static String RmqRecording_ProxyMode;
	public static String RmqRecordingPane_ReplyQueueCreation;
	public static String RmqRecordingPane_CaptureExchangeAndRoutingKey;
	public static String RmqRecordingPane_removeSuffixFromRoutingKey;
	public static String RmqRecordingPane_ProxyQueueRegexp;
	public static String RmqRecordingPane_ProxyQueueTitle;
	public static String RmqRecordingConfigPanel_ProxyRecordingTitle;
	public static String RmqRecordingConfigPanel_ProxyRecordingSuffix;
	public static String RmqRecording_EmptySuffix;
	
	/**
	 * Recording and monitor error texts. The RMQRecording_ prefix differs in case from
	 * RmqRecording_, and NLS treats the two as distinct keys.
	 */
	public static String RmqRecording_noQueueNameWasSpecified;
	public static String RMQRecording_AnExchangeIsDeclaredVersusTheDefaultExchange;
	public static String RMQRecording_NoQueueNameInTheRoutingKey;
	public static String RmqRecording_theQueueIsAlreadyMonitored;
	public static String RMQRecording_ReplyDirectionIsNotSupportedforMonitor;
	public static String RmqMonitorEditor_Queue;
	
	/**
	 * Belongs with the configuration pane labels; loading depends only on a field's name, not on
	 * where it is declared.
	 */
	public static String RmqTransportConfigPane_stubbingMode;
	
	

	/**
	 * Prevents instantiation, and the fields are filled by the static initializer below on the
	 * first access to this class. They stay non-final because NLS assigns them by reflection. Any
	 * field without a matching key receives a missing-message placeholder instead of staying null.
	 */
	private GHMessages() {
    }

	static {
		// initialise resource bundle
		NLS.initializeMessages(GHMessages.class.getName(), GHMessages.class);
	}
}
