// Stand-in for the host program's API (com.ghc.*): something that can be recorded: it has endpoints.
package com.ghc.ghTester.component.model;

public interface Recordable {
    MEPProperties getProperties();
}
