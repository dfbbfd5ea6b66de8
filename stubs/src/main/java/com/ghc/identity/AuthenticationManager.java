// Stand-in for the host program's API (com.ghc.*): the host's keeper of identities (key stores).
package com.ghc.identity;

public class AuthenticationManager {
}
