/*
 * Transport template for the messaging transport. It describes the transport to the host (names,
 * icon, supported features, description texts), creates SAGUMTransport instances from
 * configuration, and maps message headers between publisher, subscriber and monitor settings.
 * Messages and map settings are split into named parts: SagumTransactionFields, messageProperties,
 * SagumEventAttributesPath and SagumEventParametersPath. The mapping methods copy between a
 * Message's children and the Config children of the same names. mapPubToSub first runs
 * mapPubToMonitor, which makes sure every part exists and copies the message into it, and then
 * adjustMapToSub swaps the publish and subscribe targets; mapSubToPub fills a message back from
 * the settings.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.BaseTransportTemplate;
import com.ghc.a3.a3core.EndpointTechnicalDescriber;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportSettings;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.MessageFieldNodes;
import com.ghc.config.Config;
import com.ghc.utils.StringUtils;
import com.ghc.utils.throwable.GHException;
import com.google.common.collect.ImmutableList;
import com.hcl.onetestapi.wm.um.gui.SAGUMGuiConstants;
import com.hcl.onetestapi.wm.um.nls.GHMessages;
import com.hcl.onetestapi.wm.um.recording.SAGUMMessageReuseTransformer;
import com.hcl.onetestapi.wm.um.recordingstudio.SAGUMNameGenerator;
import com.hcl.onetestapi.wm.um.utils.SAGUMMessageUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class SAGUMTransportTemplate extends BaseTransportTemplate implements EndpointTechnicalDescriber {

    public static final String TEMPLATE_ID = "sagum_transport_template";
    public static final String TRANSPORT_NAME = "software AG UM";
    public static final String MSG_FORMAT = "sagum_transport_message";

    /**
     * One immutable pair of providers, shared by every template instance. The first reads
     * CorrelationId from the event-attributes part in either direction. The second reads MessageId
     * only for outbound messages.
     */
    private static final Collection<TransportTemplate.CorrelationValueProvider> CORRELATION_PROVIDER = ImmutableList.of(
            new TransportTemplate.CorrelationValueProvider() {
                public Object getCorrelationValue(boolean outbound, MessageFieldNode message) {
                    final String[] eventAttributesPathCorrelationIdField= new String[] {"SagumEventAttributesPath", "CorrelationId"};
                    // The lookup follows the path from the event-attributes part down to its
                    // CorrelationId field. If the part or the field is missing, the result is
                    // null.
                    final MessageFieldNode correlationIdNode = MessageFieldNodes.getChildByName(message, eventAttributesPathCorrelationIdField);

                    if (correlationIdNode != null) {
                        return correlationIdNode.getExpression();
                    }

                    return null;
                }
            }
            , new TransportTemplate.CorrelationValueProvider() {
                public Object getCorrelationValue(boolean outbound, MessageFieldNode message) {
                    // An inbound message, with outbound false, always gets null from this
                    // provider, so only the first provider's CorrelationId can match it.
                    if (outbound) {
                        final String[] eventAttributesPathMsgIdField= new String[] {"SagumEventAttributesPath", "MessageId"};
                        final MessageFieldNode msgIdNode = MessageFieldNodes.getChildByName(message, eventAttributesPathMsgIdField);

                        if (msgIdNode != null) {
                            return msgIdNode.getExpression();
                        }
                    }

                    return null;
                }

            }
            );

    public SAGUMTransportTemplate() {
    }

    @Override
    public Collection<TransportTemplate.CorrelationValueProvider> getCorrelationValueProviders() {
        return CORRELATION_PROVIDER;
    }

    @Override
    public Iterator<String> getCompiledType() {
        // The transport compiles to one message format, MSG_FORMAT.
        return Collections.singletonList(MSG_FORMAT).iterator();
    }

    @Override
    public String getName() {
        return TRANSPORT_NAME;
    }

    @Override
    public String getIconURL() {
        return SAGUMGuiConstants.SAGUM_ICON_PATH;
    }

    @Override
    public boolean isSupported( Feature feature ) {
        // Report which of the features are supported
        switch (feature) {
        // Only these three features are supported; every other Feature constant falls to the
        // default case and returns false.
        case REQUEST_REPLY:
        case CONSUMER:
        case PRODUCER:
            return true;
        default:
            return false;
        }
    }

    /**
     * Returns an empty transport schema.
     */
    @Override
    public String getTransportSchema() {
        StringBuffer sb = new StringBuffer(2048);
        return sb.toString();
    }

    /**
     * This is a factory method that would create appropriately configured transport handles
     * @param data {@link Config} informing the necessary details
     * @see com.ghc.a3.a3core.TransportTemplate#create(com.ghc.config.Config)
     */
    @Override
    public Transport create( Config data ) throws GHException {
        // The error is caught at construction because that is when the transport's client classes
        // are first loaded.
        try {
            return new SAGUMTransport(data);
        } catch (NoClassDefFoundError ex) {
            // NoClassDefFoundError has no constructor that takes a cause, so the localized message
            // is set first and the original error is attached with initCause. Any other exception
            // passes through unchanged.
            NoClassDefFoundError ncdEx = new NoClassDefFoundError(GHMessages.SAGUMTransportTemplate_unableToLoadLibraries);
            ncdEx.initCause( ex );
            throw ncdEx;
        }
    }

    @Override
    public String getTransportDescription() {
        return GHMessages.SAGUMTransportTemplate_transportDescription;
    }

    @Override
    public String getPhysicalName() {
        return GHMessages.SAGUMTransportTemplate_physicalName;
    }

    @Override
    public String getLogicalName() {
        return GHMessages.SAGUMTransportTemplate_logicalName;
    }

    @Override
    public String getLogicalTransportDescription() {
        return GHMessages.SAGUMTransportTemplate_logicalTransportDescription;
    }

    @Override
    public String getShortDescription( Config data ) {
        // The short and long descriptions are the same text, both built from the configuration.
        return getLongDescription( data );
    }

    /**
     * A description of the transport built from its configuration.
     *
     * @param data {@link Config} holding the transport configuration and necessary details
     */
    @Override
    public String getLongDescription( Config data ) {
        return SAGUMMessageUtil.getTransportInformation( data );
    }

    @Override
    public TransportSettings getSettings( Feature feature, Object data, Transport transport ) {
        // For PRODUCER, data must be an A3Message. Every other feature, including CONSUMER and
        // REQUEST_REPLY, casts data to Config. A mismatched data or transport type throws
        // ClassCastException.
        if (feature == Feature.PRODUCER) {
            return new SAGUMPublisherTransportSettings((A3Message) data, (SAGUMTransport)transport);
        }

        return new SAGUMSubscriberTransportSettings((Config) data, (SAGUMTransport)transport);
    }

    @Override
    public String getPhysicalNameNewText() {
        return GHMessages.SAGUMTransportTemplate_physicalNameNewText;
    }

    @Override
    public String getLogicalNameNewText() {
        return GHMessages.SAGUMTransportTemplate_logicalNameNewText;
    }

    /**
     * toString returns "N/A" whatever config and transport are passed in. The publisher class
     * below does the same.
     */
    private class SAGUMSubscriberTransportSettings implements TransportSettings {
        private String settings = "";

        @SuppressWarnings("unused")
        public SAGUMSubscriberTransportSettings(Config message, SAGUMTransport transport) {
            String destName = "N/A";
            StringBuffer sb = new StringBuffer();
            sb.append(destName);
            settings = sb.toString();
        }

        @Override
        public String toString() {
            return settings;
        }
    }
    private class SAGUMPublisherTransportSettings implements TransportSettings {
        private String settings = "";

        @SuppressWarnings("unused")
        public SAGUMPublisherTransportSettings(A3Message message, SAGUMTransport transport) {
            String destName = "N/A";
            StringBuffer sb = new StringBuffer();
            sb.append(destName);
            settings = sb.toString();
        }

        @Override
        public String toString() {
            return settings;
        }
    }

    /**
     * Correct the values in the map to subscribe.
     *
     * @param message the message to be published
     * @param mapSettings The map from pub to subscribe.
     */
    @Override
    public void mapPubToSub(final Message message, final Config mapSettings) {
        // mapPubToMonitor must run first, because it creates the SagumTransactionFields child that
        // adjustMapToSub reads back with getChild.
        mapPubToMonitor( message, mapSettings );
        adjustMapToSub( message, mapSettings );
        setConsumerType( mapSettings, true );
    }

    /**
     * @param message the message to be published
     */
    private void adjustMapToSub(Message message, Config mapSettings) {
        // The values are cast to String, so a part that holds a non-string value at one of these
        // names throws ClassCastException.
        String replyToName = null;
        String subscribeTargetName = null;
        String subscribeTarget = null;
        String publishTargetName = null;
        String publishTarget = null;

        if (message != null) {
            // get data from transaction fields
            Object childValue = message.getChildValue("SagumTransactionFields");
            // instanceof is false for null as well, so a missing part leaves the related names
            // null and the steps below skip them.
            if(childValue instanceof Message){
                subscribeTargetName = (String) ((Message) childValue).getChildValue("SubscribeTargetName");
                subscribeTarget = (String) ((Message) childValue).getChildValue("SubscribeTarget");
                publishTargetName =(String) ((Message) childValue).getChildValue("PublishTargetName");
                publishTarget=(String) ((Message) childValue).getChildValue("PublishTarget");
            }
            // get ReplyToName from event attributes
            childValue = message.getChildValue("SagumEventAttributesPath");
            if(childValue instanceof Message){
                replyToName = (String) ((Message) childValue).getChildValue("ReplyToName");
            }
        }
        // if ReplyToName is set, use it as the publish target name
        if (!StringUtils.isEmptyOrNull(replyToName)) {
            Config subRule = mapSettings.getChild("SagumTransactionFields");
            Config.setValue(replyToName, subRule, "PublishTargetName");

            // we leave Publish Target as default
        }
        // otherwise use subscribeTargetName to populate publish target name
        else if (!StringUtils.isBlankOrNull(subscribeTargetName)) {
            Config subRule = mapSettings.getChild("SagumTransactionFields");
            Config.setValue(subscribeTargetName, subRule, "PublishTargetName");
            Config.setValue(subscribeTarget, subRule, "PublishTarget");
        }

        // This runs apart from the branch above and turns the publisher's target into the
        // subscriber's target. For example, with PublishTargetName "A", SubscribeTargetName "B"
        // and no ReplyToName, the settings end up with PublishTargetName "B" and
        // SubscribeTargetName "A".
        if(!StringUtils.isEmptyOrNull(publishTargetName)) {
            Config subRule = mapSettings.getChild("SagumTransactionFields");
            Config.setValue(publishTargetName, subRule, "SubscribeTargetName");
            Config.setValue(publishTarget, subRule, "SubscribeTarget");
        }

        // These three fields are always blanked, which overwrites any selector, correlation ID or
        // message ID that mapPubToMonitor copied in from the published message.
        Config subRule = mapSettings.getChild("SagumTransactionFields");
        Config.setValue("", subRule, "SubscribeSelector");
        Config.setValue("", subRule, "SubscribeCorrelationId");
        Config.setValue("", subRule, "SubscribeMessageId");
    }

    /**
     * here we will try to migrate the existing fields in the map to the ones that should be there for monitorable source
     * @param message the message to be published
     */
    @Override
    public void mapPubToMonitor(final Message message, final Config mapSettings ) {

        // Each of the four parts is fetched, or created and added to mapSettings if absent.
        // Repeated calls therefore reuse the same children, and adjustMapToSub can rely on them
        // being there.
        Config transactionFields = mapSettings.getChild("SagumTransactionFields");
        if(transactionFields == null) {
            transactionFields = mapSettings.createNew("SagumTransactionFields");
            mapSettings.addChild(transactionFields);
        }
        Config messageProperties = mapSettings.getChild("messageProperties");
        if(messageProperties == null) {
            messageProperties = mapSettings.createNew("messageProperties");
            mapSettings.addChild(messageProperties);
        }
        Config eventAttributes = mapSettings.getChild("SagumEventAttributesPath");
        if(eventAttributes == null) {
            eventAttributes = mapSettings.createNew("SagumEventAttributesPath");
            mapSettings.addChild(eventAttributes);
        }

        Config eventParameters = mapSettings.getChild("SagumEventParametersPath");
        if(eventParameters == null) {
            eventParameters= mapSettings.createNew("SagumEventParametersPath");
            mapSettings.addChild(eventParameters);
        }

        // A null message leaves the four parts as they were, either existing or newly empty. Any
        // part of the message that is not a Message is skipped.
        if (message != null) {
            Object childValue = message.getChildValue("SagumTransactionFields");
            if(childValue instanceof Message){
                SAGUMMessageUtil.migrateMessageToConfig( (Message) childValue, transactionFields );
            }
            childValue = message.getChildValue("messageProperties");
            if(childValue instanceof Message){
                SAGUMMessageUtil.migrateMessageToConfig( (Message) childValue, messageProperties );
            }
            childValue = message.getChildValue("SagumEventAttributesPath");
            if(childValue instanceof Message){
                SAGUMMessageUtil.migrateMessageToConfig( (Message) childValue, eventAttributes );
            }
            childValue = message.getChildValue("SagumEventParametersPath");
            if(childValue instanceof Message){
                SAGUMMessageUtil.migrateMessageToConfig( (Message) childValue, eventParameters );
            }
        }

        // Marks the settings with isProd true through the inherited setConsumerType.
        setConsumerType( mapSettings, true );
    }

    @Override
    public void setConsumerType(final Config mapSettings, final boolean isProd) {
        // Passes straight through to the base class, with no change in behaviour.
        super.setConsumerType( mapSettings, isProd );
    }

    /**
     * Fill the message parts from the map settings.
     * @param mapSettings The map from sub to publish.
     * @param message the message to be published
     */
    @Override
    public void mapSubToPub(final Config mapSettings, final Message message) {
        // SagumTransactionFields is filled twice: once from the publish constants and once from
        // the subscribe constants. The map settings keep each part in the child of the same name,
        // as mapPubToMonitor and the panes write them.
        final Config transactionFields = childOrEmpty(mapSettings, "SagumTransactionFields");
        // Both calls fill the same SagumTransactionFields part from the same Config, one with the
        // publish field names and one with the subscribe field names.
        SAGUMMessageUtil.fillAndEnsureMessagePart(message, "SagumTransactionFields", SAGUMConstants.PUBLISH_CONSTANTS, transactionFields );
        SAGUMMessageUtil.fillAndEnsureMessagePart(message, "SagumTransactionFields", SAGUMConstants.SUBSCRIBE_CONSTANTS, transactionFields );
        SAGUMMessageUtil.fillAndEnsureMessagePart(message, "SagumEventAttributesPath", SAGUMConstants.EVENT_ATTRIBUTES_CONSTANTS, childOrEmpty(mapSettings, "SagumEventAttributesPath") );
        SAGUMMessageUtil.fillAndEnsureMessagePart(message, "SagumEventParametersPath", SAGUMConstants.EVENT_PARAMETERS_CONSTANTS, childOrEmpty(mapSettings, "SagumEventParametersPath") );
    }

    /**
     * Unlike mapPubToMonitor, a child created here is not passed to addChild, so mapSubToPub uses
     * an empty part without adding one to mapSettings.
     */
    private static Config childOrEmpty(final Config config, final String name) {
        final Config child = config.getChild(name);
        return child != null ? child : config.createNew(name);
    }

    public void mapPubToSub(MessageFieldNode source, Config sourceConfig) {
        // Passes this template on to the inherited three-argument mapPubToSub, for callers that
        // hold a MessageFieldNode rather than a Message.
        mapPubToSub(this, source, sourceConfig);
    }

    @Override
    public MessageHeaderReuseTransformer getTransformer() {
        // Each call returns a new transformer instance.
        return new SAGUMMessageReuseTransformer();
    }

    @Override
    public String getEndpointForPublisher(final MessageFieldNode header) {
        // The publisher's endpoint name comes from its message header, and the subscriber's
        // endpoint name below comes from its configuration; both are produced by
        // SAGUMNameGenerator.
        return SAGUMNameGenerator.getStartingValue(header);
    }

    @Override
    public String getEndpointForSubscriber(final Config data) {
        return SAGUMNameGenerator.getEndingValue(data);
    }

    @Override
    public String getEndpointDefaultValue() {
        return GHMessages.SAGUMTransportTemplate_endpointDefaultValue;

    }

    @Override
    public String getEndpointMessageFormatPattern() {
        return GHMessages.SAGUMTransportTemplate_endpointMessageFormatPattern;
    }
}
