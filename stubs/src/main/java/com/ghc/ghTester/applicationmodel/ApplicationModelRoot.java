// Stand-in for the host program's API (com.ghc.*): the views of the application model.
package com.ghc.ghTester.applicationmodel;

public enum ApplicationModelRoot {
    LOGICAL, PHYSICAL
}
