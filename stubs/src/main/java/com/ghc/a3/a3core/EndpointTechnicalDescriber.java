// Stand-in for the host program's API (com.ghc.*): names the endpoint of a recorded or configured action.
package com.ghc.a3.a3core;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.config.Config;

public interface EndpointTechnicalDescriber {
    String getEndpointForPublisher(MessageFieldNode header);

    String getEndpointForSubscriber(Config subscriberConfig);

    String getEndpointDefaultValue();

    String getEndpointMessageFormatPattern();
}
