// Stand-in for the host program's API (com.ghc.*): fills in an operation made from a recorded message.
package com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension;

import com.ghc.a3.a3utils.A3MsgNode;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.MessagingOperationDefinition;

public interface OperationMetadataBuilder {
    void build(MessagingOperationDefinition operation, A3MsgNode message, MEPProperties.EndpointSetter endpoint);
}
