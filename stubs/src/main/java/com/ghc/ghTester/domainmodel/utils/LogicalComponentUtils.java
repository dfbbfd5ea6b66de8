// Stand-in for the host program's API (com.ghc.*): looks up items of the application model.
package com.ghc.ghTester.domainmodel.utils;

import com.ghc.ghTester.project.core.Project;

public final class LogicalComponentUtils {
    private LogicalComponentUtils() {
    }

    /** The type of the item with that id, or null. */
    public static String getLogicalItemType(String id, Project project) {
        return project == null ? null : project.getApplicationModel().get(id);
    }
}
