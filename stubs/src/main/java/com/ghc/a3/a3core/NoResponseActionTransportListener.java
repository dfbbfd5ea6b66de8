// Stand-in for the host program's API (com.ghc.*): a listener for a request whose reply is not awaited.
package com.ghc.a3.a3core;

public interface NoResponseActionTransportListener extends TransportListener {
}
