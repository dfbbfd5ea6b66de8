// Stand-in for the host program's API (com.ghc.*): the host's workspace.
package com.ghc.ghTester.gui.workspace;

public class GHTesterWorkspace {
}
