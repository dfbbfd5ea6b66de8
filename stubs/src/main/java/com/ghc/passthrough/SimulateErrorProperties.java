// Stand-in for the host program's API (com.ghc.*): the error a stub simulates.
package com.ghc.passthrough;

public class SimulateErrorProperties {
}
