/*
 * Returns one of two localized server titles, chosen by the current product's isHCL flag.
 */
package com.hcl.onetestapi.otsclient;

import com.ghc.licence.Product;
import com.hcl.onetestapi.otsclient.nls.GHMessages;

public class AutomationServerUtils {

	private AutomationServerUtils() {
	}

	public static String getServerName() {
		if (Product.getProduct().isHCL()) {
			return GHMessages.AutomationServerUtils_titleHOS;
		} else {
			return GHMessages.AutomationServerUtils_titleRTAS;
		}
	}
}
