// Stand-in for the host program's API (com.ghc.*): one extension instance handed out by the registry.
package com.ghc.a3.plugins;

public interface ServiceReference<T> {
    A3Extension getExtension();

    /** The object the plug-in built for this extension. */
    T getService();
}
