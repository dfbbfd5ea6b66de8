/*
 * Holds localized strings: the static block has NLS fill each public static String field from the
 * GHMessages bundle, matched by field name.
 */
package com.hcl.onetestapi.otsclient.nls;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
	private static final String BUNDLE_NAME = "com.hcl.onetestapi.otsclient.nls.GHMessages";

	public static String AutomationServerUtils_titleHOS;
	public static String AutomationServerUtils_titleRTAS;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
	}

	private GHMessages() {
	}
}
