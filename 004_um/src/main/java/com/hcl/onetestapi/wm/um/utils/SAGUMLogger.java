package com.hcl.onetestapi.wm.um.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SAGUMLogger {

	private SAGUMLogger() {
		super();
	}

	/**
	 * One logger shared by the whole plugin, named after this class.
	 */
	private final static Logger LOGGER = Logger.getLogger(SAGUMLogger.class.getName());

	public final static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * Logs the causes of an exception, up to ten levels deep.
	 *
	 * @param e
	 *            the exception whose causes are logged.
	 */
	public static void logCauses(Exception e) {
		// Starts at the first cause, so e itself is not logged; at most ten causes are logged, at
		// FINE level.
		Throwable t = e.getCause();
		int i = 0;
		int max = 10;

		while (i < max && t != null) {
			SAGUMLogger.getLogger().log(Level.FINE, "Cause: " + t.getMessage(), t);
			t = t.getCause();
			i++;
		}
	}

}
