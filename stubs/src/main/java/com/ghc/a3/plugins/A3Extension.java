// Stand-in for the host program's API (com.ghc.*): one extension a plug-in offers: an extension point and an ID.
package com.ghc.a3.plugins;

public class A3Extension {
    private final Object extensionPointId;
    private final String id;

    public A3Extension(Object extensionPointId, String id) {
        this.extensionPointId = extensionPointId;
        this.id = id;
    }

    public Object getExtensionPointId() {
        return extensionPointId;
    }

    public String getId() {
        return id;
    }
}
