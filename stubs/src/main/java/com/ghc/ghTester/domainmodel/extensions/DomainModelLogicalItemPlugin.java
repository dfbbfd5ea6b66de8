// Stand-in for the host program's API (com.ghc.*): shows a resource type in the domain model.
package com.ghc.ghTester.domainmodel.extensions;

public class DomainModelLogicalItemPlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.domainmodel.logical";

    public DomainModelLogicalItemPlugin(String templateType) {
    }
}
