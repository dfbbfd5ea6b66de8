/*
 * Null-tolerant string helpers for testing emptiness and trimming.
 */
package com.hcl.onetestapi.rabbitmq.utils;

public final class StringUtil {

	private StringUtil() {
		// nothing
	}

	public static final String EMPTY = new String();

	/**
	 * True for null or anything equal to ""; a blank " " or any non-String object counts as not
	 * empty.
	 */
	public final static boolean isEmpty(Object string){
		if(string!=null && !EMPTY.equals( string )){
			return false;
		}
		return true;
	}

	/**
	 * Null passes through unchanged.
	 */
	public static String trim(String queueName) {
		if( queueName != null ){
			return queueName.trim();
		}
		return null;
	}

}
