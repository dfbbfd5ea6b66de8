// Stand-in for the host program's API (com.ghc.*): what the host hands to every transport call.
package com.ghc.a3.a3core;

import com.ghc.utils.throwable.GHException;

public interface CallingContext {
    TransportContext getTransportContext();
}
