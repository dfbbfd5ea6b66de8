package com.hcl.onetestapi.wm.um.utils;

import com.ghc.config.Config;
import com.ghc.identity.AuthenticationManager;
import com.ghc.identity.IdentityStoreResource;

import java.util.Iterator;

public final class SAGUMSSLUtil {

	/**
	 * Returns true if the user set a ssl protocol or not
	 *
	 * @param config
	 *            the UM client configuration object
	 * @return true if it has ssl or false if does not
	 */
	public static boolean isSSLEngaged(final Config config) {
		// SSL is on only when the setting is a case-insensitive "true". A missing setting means
		// "false".
		boolean sslUsed = false;
		final String result = config.getString("UM_useSSLProtocol",
				Boolean.FALSE.toString());

		if (result != null && result.trim().length() > 0
				&& result.equalsIgnoreCase(Boolean.TRUE.toString())) {
			sslUsed = true;
		}

		return sslUsed;
	}

	public static String getTrustUrl(final Config config) {
		return config.getString("UM_sslTrustStore",
				"");
	}

	public static String getKeyUrl(final Config config) {
		return config.getString("UM_sslKeyStore",
				"");
	}

	public static String getOverrideSSLProtocols(final Config config) {
		return config.getString("UM_sslOverrideProtocol",
				"");
	}

	/**
	 * Resolves the tags of the store URL and looks up the identity store with that name.
	 */
	public static IdentityStoreResource getInformationForStoreURL(
			final String value, AuthenticationManager manager) {
		// Tags are resolved through the shared AuthenticationManager instance, but the store is
		// looked up in the manager passed in.
		final String storeURL = AuthenticationManager.getInstance()
				.getTagResolvedURLForIdentityStoreURL(value);
		return getIdentityStore(storeURL,
				manager);
	}

	private static IdentityStoreResource getIdentityStore(final String url,
			final AuthenticationManager manager) {
		IdentityStoreResource retVal = null;
		final Iterator<IdentityStoreResource> idStoreItr = manager
				.getIdentityStores();
		if (idStoreItr != null) {
			IdentityStoreResource store;
			while (idStoreItr.hasNext()) {
				store = idStoreItr.next();
				// The first store whose name equals the resolved URL exactly is returned. No
				// match, or no stores, gives null.
				if (store.getName().equals(url)) {
					retVal = store;
					break;
				}
			}
		}
		return retVal;
	}

}
