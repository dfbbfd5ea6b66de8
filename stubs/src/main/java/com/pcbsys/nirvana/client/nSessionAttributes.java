// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: where a session connects (the realm URL) and how.
package com.pcbsys.nirvana.client;

import java.util.Locale;
import java.util.regex.Pattern;

/** The in-process realm is found by the URL alone: the name, cluster, throttling, thread and SSL settings change nothing there. */
public class nSessionAttributes {
    private static final Pattern URL = Pattern.compile("(nsp|nhp|nsps|nhps)://[^:/\\s]+:\\d{1,5}");

    private final String url;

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

    public void setName(String name) throws nIllegalArgumentException { }
    public void setFollowTheMaster(boolean value) throws nIllegalArgumentException { }
    public void setRequestUnthrottledConnection(boolean value) throws nIllegalArgumentException { }
    public void setSessionThreadsAsDaemon(boolean value) throws nIllegalArgumentException { }
    public void setDisconnectOnClusterFailure(boolean value) throws nIllegalArgumentException { }
    public void setReconnectImmediately(boolean value) throws nIllegalArgumentException { }
    public void setTruststore(String storeUrl, String password) { }
    public void setKeystore(String storeUrl, String password) { }
    public void setSSLProtocol(String protocol) { }
}
