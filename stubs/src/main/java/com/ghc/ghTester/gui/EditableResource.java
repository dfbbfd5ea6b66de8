// Stand-in for the host program's API (com.ghc.*): a resource the user edits.
package com.ghc.ghTester.gui;

public interface EditableResource {
    String getType();
}
