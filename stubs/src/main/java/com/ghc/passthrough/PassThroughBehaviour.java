// Stand-in for the host program's API (com.ghc.*): what a stub does with a message it does not handle.
package com.ghc.passthrough;

public enum PassThroughBehaviour {
    DELAY, DISCARD, PASS_THROUGH, SIMULATE_ERROR
}
