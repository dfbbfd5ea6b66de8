// Stand-in for the host program's API (com.ghc.*): an operation of the model: it depends on resources.
package com.ghc.ghTester.component.model;

import java.util.Collection;
import java.util.LinkedHashSet;

public class MessagingOperationDefinition {
    /** The ids of the resources an operation depends on. */
    public static class Deps {
        private final Collection<String> ids = new LinkedHashSet<>();

        public Collection<String> mutable() {
            return ids;
        }
    }

    private final Deps dependencies = new Deps();

    public Deps getDependencies() {
        return dependencies;
    }
}
