// Stand-in for the host program's API (com.ghc.*): supplies the offline (refresh) token for an OAuth token exchange.
package com.ghc.oauth;

@FunctionalInterface
public interface RefreshTokenParameters {
	String getRefreshToken();
}
