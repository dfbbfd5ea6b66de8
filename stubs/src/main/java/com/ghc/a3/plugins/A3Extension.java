// Stand-in for the host program's API (com.ghc.*): one extension a plug-in offers: an extension point and an id.
package com.ghc.a3.plugins;

public class A3Extension {
    private final Class<?> extensionPoint;
    private final String id;

    public A3Extension(Class<?> extensionPoint, String id) {
        this.extensionPoint = extensionPoint;
        this.id = id;
    }

    public Class<?> getExtensionPoint() {
        return extensionPoint;
    }

    public String getId() {
        return id;
    }
}
