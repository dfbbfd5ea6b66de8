// Stand-in for the host program's API (com.ghc.*): the host's main window.
package com.ghc.eclipse.ui;

public interface IWorkbenchWindow {
}
