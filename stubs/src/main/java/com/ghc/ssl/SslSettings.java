// Stand-in for the host program's API (com.ghc.*): a transport's TLS settings, kept in its config.
package com.ghc.ssl;

import com.ghc.config.Config;

public class SslSettings {
    public static final String USE_SSL = "ssl_useSsl";
    public static final String PROTOCOL = "ssl_protocol";
    public static final String DEFAULT_PROTOCOL = "TLSv1.2";

    private boolean useSsl;
    private String protocol = DEFAULT_PROTOCOL;

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public static SslSettings fromConfig(Config config) {
        SslSettings settings = new SslSettings();
        settings.useSsl = config.getBoolean(USE_SSL, false);
        settings.protocol = config.getString(PROTOCOL, DEFAULT_PROTOCOL);
        return settings;
    }

    public void saveState(Config config) {
        config.set(USE_SSL, useSsl);
        config.set(PROTOCOL, protocol);
    }
}
