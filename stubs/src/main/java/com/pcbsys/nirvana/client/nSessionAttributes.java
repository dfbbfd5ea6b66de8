// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: where a session connects (the realm URL) and how.
package com.pcbsys.nirvana.client;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The in-process realm is found by the URL alone: the name, cluster, throttling and thread settings change nothing there.
 * The SSL settings are kept; a session to an nsps URL without a trust store fails as its TLS handshake would.
 */
public class nSessionAttributes {
    private static final Pattern URL = Pattern.compile("(nsp|nhp|nsps|nhps)://[^:/\\s]+:\\d{1,5}");

    private final String url;
    private String truststore;
    private String truststorePassword;
    private String keystore;
    private String keystorePassword;
    private String sslProtocol;

    public nSessionAttributes(String realmUrl, long flags) throws nIllegalArgumentException {
        this.url = normalise(realmUrl);
    }

    /** The URL in the form realms are known by; a malformed one is refused. */
    static String normalise(String realmUrl) throws nIllegalArgumentException {
        String url = realmUrl == null ? "" : realmUrl.trim().toLowerCase(Locale.ROOT);
        if (!URL.matcher(url).matches()) {
            throw new nIllegalArgumentException("Invalid realm URL " + realmUrl + " (expected nsp|nhp|nsps|nhps://host:port)");
        }
        return url;
    }

    String getUrl() {
        return url;
    }

    /** An nsps URL needs a trust store to check the realm's certificate against. */
    boolean handshakeFails() {
        return url.startsWith("nsps:") && truststore == null;
    }

    public void setName(String name) throws nIllegalArgumentException { }
    public void setFollowTheMaster(boolean value) throws nIllegalArgumentException { }
    public void setRequestUnthrottledConnection(boolean value) throws nIllegalArgumentException { }
    public void setSessionThreadsAsDaemon(boolean value) throws nIllegalArgumentException { }
    public void setDisconnectOnClusterFailure(boolean value) throws nIllegalArgumentException { }
    public void setReconnectImmediately(boolean value) throws nIllegalArgumentException { }

    public void setTruststore(String storeUrl, String password) {
        truststore = storeUrl;
        truststorePassword = password;
    }

    public void setKeystore(String storeUrl, String password) {
        keystore = storeUrl;
        keystorePassword = password;
    }

    public void setSSLProtocol(String protocol) {
        sslProtocol = protocol;
    }
}
