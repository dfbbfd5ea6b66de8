// Stand-in for the host program's API (com.ghc.*): who a monitor runs for (the host fills it in).
package com.ghc.a3.a3core;

public interface SecurityContext {
}
