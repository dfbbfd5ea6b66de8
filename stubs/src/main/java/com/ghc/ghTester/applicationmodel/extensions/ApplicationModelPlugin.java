// Stand-in for the host program's API (com.ghc.*): shows a resource type in a view of the application model.
package com.ghc.ghTester.applicationmodel.extensions;

import com.ghc.ghTester.applicationmodel.ApplicationModelRoot;

public class ApplicationModelPlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.applicationmodel";

    public ApplicationModelPlugin(String templateType, ApplicationModelRoot root) {
    }
}
