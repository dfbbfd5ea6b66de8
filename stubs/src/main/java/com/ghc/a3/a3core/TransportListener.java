// Stand-in for the host program's API (com.ghc.*): receives what a transport's subscription delivers.
package com.ghc.a3.a3core;

public interface TransportListener {
    void onMessage(TransportEvent event);

    void destroy();
}
