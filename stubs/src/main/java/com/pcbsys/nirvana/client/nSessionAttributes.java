// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: where a session connects (the realm URL) and how.
package com.pcbsys.nirvana.client;

import java.util.Locale;
import java.util.regex.Pattern;

public class nSessionAttributes {
    private static final Pattern URL = Pattern.compile("(nsp|nhp|nsps|nhps)://[^:/\\s]+:\\d{1,5}");

    private final String url;
    private final long flags;
    private String name;
    private boolean followTheMaster, unthrottled, daemonThreads, disconnectOnClusterFailure, reconnectImmediately;
    private String truststore, truststorePassword, keystore, keystorePassword, sslProtocol;

    public nSessionAttributes(String realmUrl, long flags) throws nIllegalArgumentException {
        this.url = normalise(realmUrl);
        this.flags = flags;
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

    public void setName(String name) throws nIllegalArgumentException { this.name = name; }
    public void setFollowTheMaster(boolean value) throws nIllegalArgumentException { followTheMaster = value; }
    public void setRequestUnthrottledConnection(boolean value) throws nIllegalArgumentException { unthrottled = value; }
    public void setSessionThreadsAsDaemon(boolean value) throws nIllegalArgumentException { daemonThreads = value; }
    public void setDisconnectOnClusterFailure(boolean value) throws nIllegalArgumentException { disconnectOnClusterFailure = value; }
    public void setReconnectImmediately(boolean value) throws nIllegalArgumentException { reconnectImmediately = value; }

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
