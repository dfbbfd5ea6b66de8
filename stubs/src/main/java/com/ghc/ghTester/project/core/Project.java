// Stand-in for the host program's API (com.ghc.*): a project: its application model maps logical item ids to types.
package com.ghc.ghTester.project.core;

import java.util.HashMap;
import java.util.Map;

public class Project {
    private final Map<String, String> applicationModel = new HashMap<>();

    /** Item id to item type. */
    public Map<String, String> getApplicationModel() {
        return applicationModel;
    }
}
