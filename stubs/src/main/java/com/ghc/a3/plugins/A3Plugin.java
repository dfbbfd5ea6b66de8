// Stand-in for the host program's API (com.ghc.*): a plug-in: lists its extensions and builds each on request.
package com.ghc.a3.plugins;

public abstract class A3Plugin {
    public abstract String getDescription();

    public abstract String getUniqueIdentifier();

    public abstract Iterable<A3Extension> getExtensions();

    /** The object for the extension id, or null for an id the plug-in does not know. */
    public abstract Object getInstance(String extensionId);
}
