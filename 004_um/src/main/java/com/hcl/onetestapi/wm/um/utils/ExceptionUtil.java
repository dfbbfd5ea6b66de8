/*
 * Pulls a readable message out of an exception chain.
 */
package com.hcl.onetestapi.wm.um.utils;

import com.ghc.utils.StringUtils;

public final class ExceptionUtil {

	private ExceptionUtil() {
		super();
	}

	/**
	 * Recurses into causes until it finds a non-blank message; a null throwable ends the walk with
	 * an empty string.
	 */
	public static final String messageException(Throwable t) {
		if (t != null) {
			if (!StringUtils.isBlankOrNull(t.getMessage())) {
				return t.getMessage();
			} else if (t.getCause() == t) {
				return "";
			} else {
				return messageException(t.getCause());
			}
		} else {
			return "";
		}
	}

}
