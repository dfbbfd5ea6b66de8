// Stand-in for the host program's API (com.ghc.*): finds the transport bound to a logical id.
package com.ghc.ghTester.recordingstudio.model;

import com.ghc.a3.a3core.Transport;

public interface TransportResolver {
    Transport resolve(String logicalId);
}
