// Stand-in for the host program's API (com.ghc.*): a transport that takes the host's identity keeper.
package com.ghc.a3.a3utils;

import com.ghc.identity.AuthenticationManager;

public interface TransportAuthenticationManager {
    void setAuthenticationManager(AuthenticationManager manager);

    AuthenticationManager getAuthenticationManager();
}
