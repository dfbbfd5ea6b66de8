// Stand-in for the host program's API (com.ghc.*): tells whether a resource matches found settings.
package com.ghc.ghTester.applicationmodel.compare;

import com.ghc.ghTester.gui.EditableResource;

import java.util.Map;

public interface PhysicalResourceMatcher {
    Class<PhysicalResourceMatcher> EXTENSION_POINT_ID = PhysicalResourceMatcher.class;

    boolean matches(EditableResource resource, Map<String, Object> properties);
}
