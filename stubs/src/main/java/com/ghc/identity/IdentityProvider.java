// Stand-in for the host program's API (com.ghc.*): the identity store (here only passed through).
package com.ghc.identity;

public interface IdentityProvider {
}
