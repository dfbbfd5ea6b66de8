// Stand-in for the host program's API (com.ghc.*): a transport action's settings, shown by their toString().
package com.ghc.a3.a3core;

public interface TransportSettings {
}
