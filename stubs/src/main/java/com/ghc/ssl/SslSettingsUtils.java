// Stand-in for the host program's API (com.ghc.*): builds a TLS context from the settings.
package com.ghc.ssl;

import com.ghc.identity.AuthenticationManager;

import javax.net.ssl.SSLContext;

public final class SslSettingsUtils {
    private SslSettingsUtils() {
    }

    /** A client context of the settings' protocol that trusts what the JVM trusts. */
    public static SSLContext createClientContext(AuthenticationManager manager, SslSettings settings, String host)
            throws Exception {
        SSLContext context = SSLContext.getInstance(settings.getProtocol());
        context.init(null, null, null);
        return context;
    }
}
