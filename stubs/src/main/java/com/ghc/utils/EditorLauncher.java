// Stand-in for the host program's API (com.ghc.*): opens the host's editor for a resource.
package com.ghc.utils;

public interface EditorLauncher {
}
