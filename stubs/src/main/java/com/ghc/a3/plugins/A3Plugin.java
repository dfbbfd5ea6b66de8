// Stand-in for the host program's API (com.ghc.*): a plug-in's entry point, found by ServiceRegistry.
package com.ghc.a3.plugins;

public abstract class A3Plugin {

    public abstract String getDescription();

    public abstract Iterable<A3Extension> getExtensions();

    public abstract Object getInstance(String extensionID);

    public String getUniqueIdentifier() {
        return getClass().getName();
    }
}
