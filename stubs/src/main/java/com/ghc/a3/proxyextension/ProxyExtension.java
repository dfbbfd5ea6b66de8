// Stand-in for the host program's API (com.ghc.*): proxy settings, passed through to schema sources.
package com.ghc.a3.proxyextension;

public class ProxyExtension {

    public static class ProxyDefinition {
    }
}
