// Stand-in for the host program's API (com.ghc.*): the roots of the host's application model.
package com.ghc.ghTester.applicationmodel;

public enum ApplicationModelRoot {
    LOGICAL, PHYSICAL
}
