// Stand-in for the host program's API (com.ghc.*): which physical item a logical item maps to.
package com.ghc.ghTester.domainmodel.extensions;

public class DomainModelPhysicalItemPlugin {
    public static final Class<DomainModelPhysicalItemPlugin> EXTENSION_POINT_ID = DomainModelPhysicalItemPlugin.class;

    private DomainModelPhysicalItemPlugin() {
    }

    public static DomainModelPhysicalItemPlugin createSingleMapping(String logicalType, String physicalType) {
        return new DomainModelPhysicalItemPlugin();
    }
}
