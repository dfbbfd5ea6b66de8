// Stand-in for the host program's API (com.ghc.*): says whether a component's value is valid.
package com.ghc.utils.genericGUI;

public interface Validator {
    boolean isValid();
}
