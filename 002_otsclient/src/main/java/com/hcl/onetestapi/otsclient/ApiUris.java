/*
 * Builds the relative REST paths used against the automation server, each overridable through a
 * system property named automation.server.<api>.uri. The static fields are resolved once when the
 * class loads, so setting a property after that has no effect.
 */
package com.hcl.onetestapi.otsclient;

import java.text.MessageFormat;
import java.util.logging.Logger;

public class ApiUris {
	private ApiUris() {
		// static members only
	}

	/**
	 * For example, getUri("spaces", "rest/spaces") reads automation.server.spaces.uri and falls
	 * back to "rest/spaces". The result is logged at FINEST through a supplier, so the message is
	 * only formatted when that level is enabled.
	 */
	private static String getUri(String api, String defaultUrl) {
		String propName = String.format("automation.server.%s.uri", api);
		String ret = System.getProperty(propName, defaultUrl);
		Logger.getLogger(ApiUris.class.getName()).finest(() -> MessageFormat.format("{0}={1}", propName, ret));
		return ret;
	}

	public static final String PROJECTS = getUri("projects", "rest/projects/?archived=false");
	public static final String ACCESS_TOKEN = getUri("accessToken", "rest/tokens/");
	public static final String SECRET_TEMPLATE = getUri("secretTemplate",
			"rest/projects/{projectId}/secrets/{namespace}/value/?key={key}");
	public static final String SECRET_COLLECTIONS_TEMPLATE = getUri("secretCollectionsTemplate",
			"rest/projects/{projectId}/secrets/?type=ENVIRONMENT");
	public static final String SPACES = getUri("spaces", "rest/spaces");
}
