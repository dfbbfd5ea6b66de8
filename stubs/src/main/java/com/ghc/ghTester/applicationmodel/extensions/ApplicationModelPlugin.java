// Stand-in for the host program's API (com.ghc.*): a kind of item of the application model.
package com.ghc.ghTester.applicationmodel.extensions;

import com.ghc.ghTester.applicationmodel.ApplicationModelRoot;

public class ApplicationModelPlugin {
    public static final Class<ApplicationModelPlugin> EXTENSION_POINT_ID = ApplicationModelPlugin.class;

    private final String type;
    private final ApplicationModelRoot root;

    public ApplicationModelPlugin(String type, ApplicationModelRoot root) {
        this.type = type;
        this.root = root;
    }

    public String getType() {
        return type;
    }

    public ApplicationModelRoot getRoot() {
        return root;
    }
}
