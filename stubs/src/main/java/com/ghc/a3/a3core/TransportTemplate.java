// Stand-in for the host program's API (com.ghc.*): describes a kind of transport and creates transports of that kind.
package com.ghc.a3.a3core;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.config.Config;
import com.ghc.lang.Provider;
import com.ghc.utils.throwable.GHException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public interface TransportTemplate {
    Class<TransportTemplate> EXTENSION_POINT_ID = TransportTemplate.class;

    enum Feature { CONSUMER, PRODUCER, REQUEST_REPLY, PASS_THROUGH }

    /** Gives the value a recorded message is correlated on. */
    interface CorrelationValueProvider {
        Object getCorrelationValue(boolean initial, MessageFieldNode header);
    }

    /** Adjusts the header of a recorded message before it is used again. */
    interface MessageHeaderReuseTransformer {
        void transformMessageHeader(Map<String, MessageFieldNode> header, Provider<Transport> transport);
    }

    String getName();

    String getIconURL();

    Iterator<String> getCompiledType();

    boolean isSupported(Feature feature);

    String getTransportSchema();

    Transport create(Config config) throws GHException;

    String getTransportDescription();

    String getPhysicalName();

    String getLogicalName();

    String getLogicalTransportDescription();

    String getPhysicalNameNewText();

    String getLogicalNameNewText();

    String getShortDescription(Config config);

    String getLongDescription(Config config);

    TransportSettings getSettings(Feature feature, Object subscriberConfigOrPublishMessage, Transport transport);

    Collection<CorrelationValueProvider> getCorrelationValueProviders();

    void mapPubToSub(Message publishMessage, Config subscriberConfig);

    void mapPubToMonitor(Message publishMessage, Config monitorConfig);

    void mapSubToPub(Config subscriberConfig, Message publishMessage);

    void setConsumerType(Config config, boolean allTransactions);

    MessageHeaderReuseTransformer getTransformer();
}
