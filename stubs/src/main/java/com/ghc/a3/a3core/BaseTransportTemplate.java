// Stand-in for the host program's API (com.ghc.*): base of a transport template.
package com.ghc.a3.a3core;

import com.ghc.a3.a3utils.MessageFieldConversionUtils;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.config.Config;

public abstract class BaseTransportTemplate implements TransportTemplate {
    /** The config key that says whether a consumer takes every transaction. */
    public static final String CONSUMER_ALL_TRANSACTIONS = "consumerAllTransactions";

    @Override
    public void setConsumerType(Config config, boolean allTransactions) {
        config.set(CONSUMER_ALL_TRANSACTIONS, allTransactions);
    }

    /** Maps a recorded request header (a node tree) onto a subscriber config. */
    public void mapPubToSub(TransportTemplate template, MessageFieldNode header, Config subscriberConfig) {
        template.mapPubToSub(MessageFieldConversionUtils.createMessageField(header).getMessageValue(), subscriberConfig);
    }
}
