// Stand-in for the host program's API (com.ghc.*): a connection to a messaging system, as the host drives it.
package com.ghc.a3.a3core;

import com.ghc.config.Config;
import com.ghc.config.ConfigException;
import com.ghc.utils.Wait;
import com.ghc.utils.throwable.GHException;

import java.util.List;
import java.util.UUID;

public interface Transport {
    enum PassThroughConfiguration { PASS_THROUGH_DISABLED, PASS_THROUGH_ENABLED }

    String getID();

    String getDisplayName();

    String getDescription();

    UUID getTransportInstanceUUID();

    boolean isEngageTls();

    boolean isAvailable();

    String getAvailabilityError();

    Config saveState(Config config);

    Config savedConfiguration();

    void restoreState(Config config) throws ConfigException;

    void reinitialise();

    void delete();

    List<CorrelationField> getCorrelationMode();

    boolean hasQueueSemantics(TransportContext context, Config config);

    boolean messageListenersAreEqual(TransportContext tc1, Config config1, TransportContext tc2, Config config2);

    TransportContext createTransportContext(TransportContext.Mode mode) throws GHException;

    void addMessageListener(CallingContext cc, TransportListener listener, Config config, MessageFormatter formatter)
            throws GHException;

    void removeMessageListener(CallingContext cc, TransportListener listener) throws GHException;

    boolean publish(CallingContext cc, A3Message message, MessageFormatter formatter, A3Message originalRequest)
            throws GHException;

    A3Message receive(CallingContext cc, Config config, MessageFormatter formatter, Wait wait)
            throws GHException, InterruptedException;

    boolean sendRequest(CallingContext cc, A3Message request, MessageFormatter requestFormatter,
            TransportListener replyListener, MessageFormatter replyFormatter, Wait wait) throws GHException;

    boolean sendReply(CallingContext cc, A3Message reply, A3Message originalRequest, MessageFormatter formatter)
            throws GHException;

    PassThroughConfiguration supportsPassThrough() throws GHException;
}
