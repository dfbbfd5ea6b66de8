/*
 * Holds the string keys, default values and lookup arrays for the SAGUM transport, grouped as
 * transaction properties, event parameters, event attributes, recording settings, and connection
 * and session settings. Several groups are also collected into arrays so that code can walk a
 * whole group in one loop. In the parameter and attribute groups, a second array lists the
 * defaults in the same order, so entry i of the key array lines up with entry i of the default
 * array. Every member is static and the private constructor blocks instantiation. Most values are
 * literals, but DEFAULT_MESSAGE_TYPE and RECORDING_SUFFIX_DEFAULT are computed when the class
 * initialises.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.product.name.ProductNameHelper;

/**
 * Provides constants used in the SAGUM transport.
 *
 */
public final class SAGUMConstants {

    // transaction properties
    public static final String TRANSACTION_PROPERTIES_PATH                = "SagumTransactionFields";

    // transaction properties
    public static final String PUBLISH_TARGET                             = "PublishTarget";
    /**
     * Subscribe-side counterpart of PUBLISH_TARGET. Both keys appear in their side's array below
     * (PUBLISH_CONSTANTS or SUBSCRIBE_CONSTANTS).
     */
    public static final String SUBSCRIBE_TARGET                           = "SubscribeTarget";
    public static final String GENERATE_SUBJECT                           = "GenerateSubjectName";
    /**
     * Holds the same text, "PublisherName", as ATTRIBUTE_PUBLISHER_NAME, so a lookup by string
     * alone cannot tell these two keys apart.
     */
    public static final String PUBLISHER_NAME                             = "PublisherName";
    /**
     * This default is the literal text "userName@host". Nothing in this class substitutes a real
     * user or host into it.
     */
    public static final String PUBLISHER_NAME_DEFAULT                     = "userName@host";
    public static final String PUBLISHER_COMPRESSION                      = "PublisherCompression";
    public static final String PUBLISHER_COMPRESSION_SIZE                 = "PublisherCompressionSize";
    /**
     * Kept as the string "1024", like the other property values here, so any code that needs a
     * number must parse it.
     */
    public static final String PUBLISHER_COMPRESSION_SIZE_DEFAULT         = "1024";

    // transaction properties <-- PUBLISH_TARGET
    public static final String TARGET_TYPE_CHANNEL                        = "Channel";
    public static final String TARGET_TYPE_QUEUE                          = "Queue";
    public static final String TARGET_TYPE_DATAGROUP                      = "DataGroup";
    /**
     * Listed in the fixed order Channel, Queue, DataGroup, so index 0 is Channel and index 2 is
     * DataGroup.
     */
    public static final String[] TARGET_TYPES                             = { TARGET_TYPE_CHANNEL, TARGET_TYPE_QUEUE, TARGET_TYPE_DATAGROUP };

    // transaction properties <-- PUBLISH_TARGET
    public static final String PUBLISH                                    = "Publish";
    /**
     * Built by concatenation, which gives "PublishTargetName". The subscribe keys below use the
     * same prefix pattern, so SUBSCRIBE_SELECTOR is "SubscribeSelector".
     */
    public static final String PUBLISH_NAME                               = PUBLISH + "TargetName";
    /**
     * Unlike its neighbours, this key text starts with a lower-case letter. It must be matched
     * exactly as written.
     */
    public static final String REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL = "replyRequestCreateConsumerBeforeCall";

    // transaction properties <-- SUBSCRIBE_TARGET
    public static final String SUBSCRIBE                                  = "Subscribe";
    public static final String SUBSCRIBE_NAME                             = SUBSCRIBE + "TargetName";
    public static final String SUBSCRIBE_SELECTOR                         = SUBSCRIBE + "Selector";
    /**
     * Gives "SubscribeCorrelationId", which differs from the attribute key
     * ATTRIBUTE_CORRELATION_ID ("CorrelationId"). SUBSCRIBE_MESSAGEID ("SubscribeMessageId") and
     * ATTRIBUTE_MESSAGE_ID ("MessageId") differ in the same way.
     */
    public static final String SUBSCRIBE_CORRELATIONID                    = SUBSCRIBE + "CorrelationId";
    public static final String SUBSCRIBE_MESSAGEID                        = SUBSCRIBE + "MessageId";

    /**
     * Gathers the seven publish-side keys so they can be handled as one group. The two *_DEFAULT
     * values and TRANSACTION_PROPERTIES_PATH are not members. A new publish key is part of the
     * group only once it is added here too.
     */
    public static final String[] PUBLISH_CONSTANTS                        = { PUBLISH_TARGET, GENERATE_SUBJECT, PUBLISHER_NAME, PUBLISHER_COMPRESSION, PUBLISHER_COMPRESSION_SIZE, PUBLISH_NAME, REPLY_REQUEST_CREATE_CONSUMER_BEFORE_CALL };
    /**
     * Gathers the five subscribe-side keys. SUBSCRIBE itself is only a prefix and is not a member.
     */
    public static final String[] SUBSCRIBE_CONSTANTS                      = { SUBSCRIBE_TARGET, SUBSCRIBE_NAME, SUBSCRIBE_SELECTOR, SUBSCRIBE_CORRELATIONID, SUBSCRIBE_MESSAGEID };

    // event parameters
    public static final String PARAMETER_CHANNEL_NAME                     = "ChannelName";
    public static final String DEFAULT_CHANNEL_NAME                       = "";

    public static final String PARAMETER_DATA_GROUP_NAME                  = "DataGroupName";
    public static final String DEFAULT_DATA_GROUP_NAME                    = "";

    public static final String PARAMETER_FULL_CHANNEL_NAME                = "FullChannelName";
    public static final String DEFAULT_FULL_CHANNEL_NAME                  = "";

    public static final String PARAMETER_PUBLISH_HOST                     = "PublishHost";
    public static final String DEFAULT_PUBLISH_HOST                      = "";

    public static final String PARAMETER_PUBLISH_USER                     = "PublishUser";
    public static final String DEFAULT_PUBLISH_USER                      = "";

    public static final String PARAMETER_TIMESTAMP                        = "Timestamp";
    public static final String DEFAULT_TIMESTAMP                          = "";

    public static final String PARAMETER_END_OF_CHANNEL                   = "EndOfChannel";
    public static final String DEFAULT_END_OF_CHANNEL                    = "";

    /**
     * Holds "SubscriberHost", the same text as ATTRIBUTE_SUBSCRIBER_HOST in the attribute group,
     * so string equality cannot tell the two apart.
     */
    public static final String PARAMETER_SUSCRIBER_HOST                   = "SubscriberHost";
    public static final String DEFAULT_SUSCRIBER_HOST                    = "";

    public static final String PARAMETER_SUSCRIBER_NAMES                  = "SubscriberNames";
    public static final String DEFAULT_SUSCRIBER_NAMES                   = "";

    /**
     * A comma separator tied by name to the SubscriberNames parameter. It is not a key, and it
     * appears in neither parameter array.
     */
    public static final String PARAMETER_SUSCRIBER_NAMES_SEPARATOR         = ",";

    public static final String PARAMETER_TAG                              = "Tag";
    public static final String DEFAULT_TAG                                = "";

    public static final String PARAMETER_TTL                              = "TTL";
    public static final String DEFAULT_TTL                                = "";

    public static final String PARAMETER_EVENT_ID                         = "Id";
    public static final String DEFAULT_EVENT_ID                           = "";

    public static final String PARAMETER_PERSISTANT                       = "Persistant";
    public static final String DEFAULT_PERSISTANT                         = "";

    public static final String PARAMETER_SIGNATURE                        = "Signature";
    public static final String DEFAULT_SIGNATURE                          = "";

    /**
     * Names the parameter group itself. It is not one of the entries in
     * EVENT_PARAMETERS_CONSTANTS.
     */
    public static final String EVENT_PARAMETERS_PATH                      = "SagumEventParametersPath";
    /**
     * Fourteen parameter keys in a fixed order. EVENT_PARAMETERS_DEFAULTS lines up with this array
     * entry by entry; for example, index 0 pairs ChannelName with DEFAULT_CHANNEL_NAME. Adding,
     * removing or reordering a parameter needs the same change in both arrays.
     */
    public static final String[] EVENT_PARAMETERS_CONSTANTS               = { PARAMETER_CHANNEL_NAME, PARAMETER_DATA_GROUP_NAME, PARAMETER_FULL_CHANNEL_NAME, PARAMETER_PUBLISH_HOST, PARAMETER_PUBLISH_USER, PARAMETER_TIMESTAMP, PARAMETER_END_OF_CHANNEL, PARAMETER_SUSCRIBER_HOST, PARAMETER_SUSCRIBER_NAMES, PARAMETER_TAG, PARAMETER_TTL, PARAMETER_EVENT_ID, PARAMETER_PERSISTANT, PARAMETER_SIGNATURE };
    /**
     * Fourteen defaults in exactly the key order of the array above. Every entry here is a
     * literal.
     */
    public static final String[] EVENT_PARAMETERS_DEFAULTS = { DEFAULT_CHANNEL_NAME, DEFAULT_DATA_GROUP_NAME, DEFAULT_FULL_CHANNEL_NAME, DEFAULT_PUBLISH_HOST, DEFAULT_PUBLISH_USER, DEFAULT_TIMESTAMP, DEFAULT_END_OF_CHANNEL, DEFAULT_SUSCRIBER_HOST, DEFAULT_SUSCRIBER_NAMES, DEFAULT_TAG, DEFAULT_TTL, DEFAULT_EVENT_ID, DEFAULT_PERSISTANT, DEFAULT_SIGNATURE };

    // event attributes
    public static final String ATTRIBUTE_ALLOW_MERGE                      = "AllowMerge";
    public static final String DEFAULT_ALLOW_MERGE                        = "";

    public static final String ATTRIBUTE_APPLICATION_ID                   = "ApplicationId";
    public static final String DEFAULT_APPLICATION_ID                     = "";

    public static final String ATTRIBUTE_CORRELATION_ID                   = "CorrelationId";
    public static final String DEFAULT_CORRELATION_ID                     = "";

    public static final String ATTRIBUTE_DEAD_EVENT_ID                    = "DeadEventId";
    public static final String DEFAULT_DEAD_EVENT_ID                      = "";

    public static final String ATTRIBUTE_DEAD_EVENT_CHANNEL               = "DeadEventChannel";
    public static final String DEFAULT_DEAD_EVENT_CHANNEL                 = "";

    public static final String ATTRIBUTE_DELIVERY_MODE                    = "DeliveryMode";
    public static final String DEFAULT_DELIVERY_MODE                      = "";

    public static final String ATTRIBUTE_DESTINATION                      = "Destination";
    public static final String DEFAULT_DESTINATION                        = "";

    public static final String ATTRIBUTE_EXPIRATION                       = "Expiration";
    public static final String DEFAULT_EXPIRATION                         = "";

    public static final String ATTRIBUTE_JOIN_CHANNEL                     = "JoinChannel";
    public static final String DEFAULT_JOIN_CHANNEL                       = "";

    public static final String ATTRIBUTE_JOIN_EVENT_ID                    = "JoinEventId";
    public static final String DEFAULT_JOIN_EVENT_ID                      = "";

    public static final String ATTRIBUTE_JOIN_PATH                        = "JoinPath";
    public static final String DEFAULT_JOIN_PATH                          = "";

    public static final String ATTRIBUTE_JOIN_REALM                       = "JoinRealm";
    public static final String DEFAULT_JOIN_REALM                         = "";

    public static final String ATTRIBUTE_MESSAGE_ID                       = "MessageId";
    public static final String DEFAULT_MESSAGE_ID                         = "";

    public static final String ATTRIBUTE_MESSAGE_TYPE                     = "MessageType";
    /**
     * Evaluated when the class initialises: JMS_TEXT_MESSAGE_TYPE is 5, so
     * Byte.valueOf(5).toString() yields "5". This line runs before the byte constant's declaration
     * in text order. It still sees 5 only because that byte is a compile-time constant; otherwise
     * it would read 0.
     */
    public static final String DEFAULT_MESSAGE_TYPE                       = Byte.valueOf( SAGUMConstants.JMS_TEXT_MESSAGE_TYPE ).toString();

    public static final String ATTRIBUTE_PRIORITY                         = "Priority";
    public static final String DEFAULT_PRIORITY                           = "";

    public static final String ATTRIBUTE_PUBLISHER_HOST                   = "PublisherHost";
    public static final String DEFAULT_PUBLISHER_HOST                     = "";

    /**
     * Holds the same text as the transaction key PUBLISHER_NAME.
     */
    public static final String ATTRIBUTE_PUBLISHER_NAME                   = "PublisherName";
    public static final String DEFAULT_PUBLISHER_NAME                     = "";

    /**
     * The key text is "RedeliveredCount" even though the constant is named REDELIVER_COUNT.
     * Lookups compare the text, not the constant name.
     */
    public static final String ATTRIBUTE_REDELIVER_COUNT                  = "RedeliveredCount";
    public static final String DEFAULT_REDELIVER_COUNT                    = "";

    public static final String ATTRIBUTE_REPLY_TO_NAME                    = "ReplyToName";
    public static final String DEFAULT_REPLY_TO_NAME                      = "";

    public static final String ATTRIBUTE_REPLY_TYPE                       = "ReplyType";
    public static final String DEFAULT_REPLY_TYPE                         = "";

    public static final String ATTRIBUTE_SUBSCRIBER_HOST                  = "SubscriberHost";
    public static final String DEFAULT_SUBSCRIBER_HOST                    = "";

    public static final String ATTRIBUTE_SUBSCRIBER_ID                    = "SubscriberId";
    public static final String DEFAULT_SUBSCRIBER_ID                      = "";

    public static final String ATTRIBUTE_SUBSCRIBER_NAME                  = "SubscriberName";
    public static final String DEFAULT_SUBSCRIBER_NAME                    = "";

    public static final String ATTRIBUTE_TYPE                             = "Type";
    public static final String DEFAULT_TYPE                               = "";

    public static final String ATTRIBUTE_USER_ID                          = "UserId";
    public static final String DEFAULT_USER_ID                            = "";

    public static final String ATTRIBUTE_DELTA                            = "Delta";
    public static final String DEFAULT_DELTA                              = "";

    public static final String ATTRIBUTE_REDELIVERED                      = "Redelivered";
    public static final String DEFAULT_REDELIVERED                        = "";

    public static final String ATTRIBUTE_REGISTERED                       = "Registered";
    public static final String DEFAULT_REGISTERED                         = "";

    /**
     * Names the attribute group itself. It is not one of the entries in
     * EVENT_ATTRIBUTES_CONSTANTS.
     */
    public static final String EVENT_ATTRIBUTES_PATH                      = "SagumEventAttributesPath";
    /**
     * Twenty-eight attribute keys. DEFAULT_ATTRIBUTES_CONSTANTS lines up with this array entry by
     * entry; for example, index 13 pairs MessageType with DEFAULT_MESSAGE_TYPE ("5"). Keep both
     * arrays in step when changing the attribute list.
     */
    public static final String[] EVENT_ATTRIBUTES_CONSTANTS               = { ATTRIBUTE_ALLOW_MERGE, ATTRIBUTE_APPLICATION_ID, ATTRIBUTE_CORRELATION_ID, ATTRIBUTE_DEAD_EVENT_ID, ATTRIBUTE_DEAD_EVENT_CHANNEL, ATTRIBUTE_DELIVERY_MODE, ATTRIBUTE_DESTINATION, ATTRIBUTE_EXPIRATION, ATTRIBUTE_JOIN_CHANNEL, ATTRIBUTE_JOIN_EVENT_ID, ATTRIBUTE_JOIN_PATH, ATTRIBUTE_JOIN_REALM, ATTRIBUTE_MESSAGE_ID, ATTRIBUTE_MESSAGE_TYPE, ATTRIBUTE_PRIORITY, ATTRIBUTE_PUBLISHER_HOST, ATTRIBUTE_PUBLISHER_NAME, ATTRIBUTE_REDELIVER_COUNT, ATTRIBUTE_REPLY_TO_NAME, ATTRIBUTE_REPLY_TYPE, ATTRIBUTE_SUBSCRIBER_HOST, ATTRIBUTE_SUBSCRIBER_ID, ATTRIBUTE_SUBSCRIBER_NAME, ATTRIBUTE_TYPE, ATTRIBUTE_USER_ID, ATTRIBUTE_DELTA, ATTRIBUTE_REDELIVERED, ATTRIBUTE_REGISTERED };
    /**
     * Twenty-eight defaults in the key order above. Every entry is a literal except the
     * MessageType one, which is computed at class initialisation.
     */
    public static final String[] DEFAULT_ATTRIBUTES_CONSTANTS             = { DEFAULT_ALLOW_MERGE, DEFAULT_APPLICATION_ID, DEFAULT_CORRELATION_ID, DEFAULT_DEAD_EVENT_ID, DEFAULT_DEAD_EVENT_CHANNEL, DEFAULT_DELIVERY_MODE, DEFAULT_DESTINATION, DEFAULT_EXPIRATION, DEFAULT_JOIN_CHANNEL, DEFAULT_JOIN_EVENT_ID, DEFAULT_JOIN_PATH, DEFAULT_JOIN_REALM, DEFAULT_MESSAGE_ID, DEFAULT_MESSAGE_TYPE, DEFAULT_PRIORITY, DEFAULT_PUBLISHER_HOST, DEFAULT_PUBLISHER_NAME, DEFAULT_REDELIVER_COUNT, DEFAULT_REPLY_TO_NAME, DEFAULT_REPLY_TYPE, DEFAULT_SUBSCRIBER_HOST, DEFAULT_SUBSCRIBER_ID, DEFAULT_SUBSCRIBER_NAME, DEFAULT_TYPE, DEFAULT_USER_ID, DEFAULT_DELTA, DEFAULT_REDELIVERED, DEFAULT_REGISTERED };

    // SAGUM recording channel properties
    public static final String RECORDING_PATH                             = "SagumRecordingPath";
    /**
     * The recording keys mirror the publish-side keys: target name and type, subject name and
     * subject generation, and compression with its size.
     */
    public static final String RECORDING_TARGET_NAME                      = "RecordingTargetName";
    public static final String RECORDING_TARGET_TYPE                      = "RecordingTargetType";
    public static final String RECORDING_SUFFIX                           = "RecordingSuffix";
    /**
     * Computed at class initialisation as an underscore followed by ProductNameHelper's
     * abbreviation, so an abbreviation X gives "_X". It is not a compile-time constant, so loading
     * this class calls that helper.
     */
    public static final String RECORDING_SUFFIX_DEFAULT                   = "_" + ProductNameHelper.getAbbreviation();
    public static final String RECORDING_SUBJECT_NAME                     = "RecordingSubjectNAme";
    public static final String RECORDING_GENERATE_SUBJECT                 = "RecordingGenerateSubject";
    public static final String RECORDING_COMPRESSION                      = "RecordingCompression";
    public static final String RECORDING_COMPRESSION_SIZE                 = "RecordingCompressionSize";

    // connection properties
    public static final String CONNECTION_HOST                            = "Host";
    public static final String CONNECTION_PORT                            = "Port";
    public static final String CONNECTION_PROTOCOL                        = "Protocol";
    public static final String CONNECTION_TIMEOUT                         = "ConnectionTimeout";

    public static final String CONNECTION_USER                            = "User";
    public static final String CONNECTION_PASSWORD                        = "Password";

    // session properties
    public static final String SESSION_NAME                               = "SessionName";
    public static final String SESSION_FOLLOW_MASTER                      = "SessionFollowTheMaster";
    public static final String SESSION_UNTHROTTLED_CONNECTION             = "SessionUnthrottledConnection";
    public static final String SESSION_DAEMONS_CONNECTION                 = "SessionDaemonsConnection";

    /**
     * Like the two keys below, this key starts with a lower-case letter and must be matched
     * exactly.
     */
    public static final String DISABLE_CORRELATION_ID_MATCHES             = "disableCorrelationIdMatchesRequestToResponse";

    public static final String CORRELATION_ID_MATCHES_ON_CORRELATIONID    = "correlationIdMatchesRequestToResponse";
    public static final String CORRELATION_ID_MATCHES_ON_MESSAGEID        = "messageIdMatchesRequestToResponse";

    /**
     * Four lower-case protocol names kept as plain strings. DEFAULT_PROTOCOL below points to the
     * first of them.
     */
    public static final String NSP                                        = "nsp";
    public static final String NHP                                        = "nhp";
    public static final String NSPS                                       = "nsps";
    public static final String NHPS                                       = "nhps";

    /**
     * These four keys carry a "UM_" prefix, which the connection and session keys in this class do
     * not.
     */
    public static final String SSL_TRUST_STORE                            = "UM_sslTrustStore";
    public static final String SSL_KEY_STORE                              = "UM_sslKeyStore";
    public static final String SSL_OVERRIDE_PROTOCOLS                     = "UM_sslOverrideProtocol";
    public static final String SAGUM_USE_SSL_PROTOCOL                     = "UM_useSSLProtocol";

    // default values
    public static final String DEFAULT_HOST                               = "localhost";
    /**
     * Held as an int, as is DEFAULT_PORT, whereas the other defaults in this block are strings.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT                    = 30000;
    public static final int DEFAULT_PORT                                  = 9000;
    /**
     * Refers to NSP rather than repeating the literal, so both always hold "nsp".
     */
    public static final String DEFAULT_PROTOCOL                           = NSP;
    public static final String DEFAULT_USER                               = "guest";
    public static final String DEFAULT_PASSWORD                           = "";
    public static final String DEFAULT_SESSION_NAME                       = "";
    public static final String DEFAULT_SESSION_APPLICATION_NAME           = "";
    /**
     * Each of these three defaults is its key's own text; for example,
     * DEFAULT_SESSION_FOLLOW_MASTER is "SessionFollowTheMaster".
     */
    public static final String DEFAULT_SESSION_FOLLOW_MASTER              = SESSION_FOLLOW_MASTER;
    public static final String DEFAULT_SESSION_UNTHROTTLED_CONNECTION     = SESSION_UNTHROTTLED_CONNECTION;
    public static final String DEFAULT_SESSION_DAEMONS_CONNECTION         = SESSION_DAEMONS_CONNECTION;

    /**
     * Written in the standard protocol-name spelling used by the Java TLS classes, for example
     * "TLSv1.2".
     */
    public static final String TLS_V1                                     = "TLSv1";
    public static final String TLS_V11                                    = "TLSv1.1";
    public static final String TLS_V12                                    = "TLSv1.2";

    /**
     * Prevent instantiation.
     */
    private SAGUMConstants() {
        // no impl.
    }

    /**
     * One byte code per JMS message kind: base 0, map 1, bytes 2, object 3, stream 4, text 5.
     * DEFAULT_MESSAGE_TYPE is derived from the text code.
     */
    public static final byte JMS_BASE_MESSAGE_TYPE = 0;
    public static final byte JMS_BYTES_MESSAGE_TYPE = 2;
    public static final byte JMS_MAP_MESSAGE_TYPE = 1;
    public static final byte JMS_OBJECT_MESSAGE_TYPE = 3;
    public static final byte JMS_STREAM_MESSAGE_TYPE = 4;
    public static final byte JMS_TEXT_MESSAGE_TYPE = 5;

}
