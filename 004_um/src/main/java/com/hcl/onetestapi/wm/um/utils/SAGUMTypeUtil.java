package com.hcl.onetestapi.wm.um.utils;

import com.ghc.type.NativeTypes;

import java.util.Date;

/**
 * Utility class that transform the given object to a NativeType.
 * By default all non-recognized elements are  Object type.
 */
public final class SAGUMTypeUtil {
	
	private SAGUMTypeUtil() { }
	
	/**
	 * A null value matches no instanceof test and is typed as OBJECT.
	 */
	public static final NativeTypes getNativeType(Object value) {
		if (value instanceof Boolean) {
			return NativeTypes.BOOLEAN;
		} else if (value instanceof Date) {
			return NativeTypes.DATE;
		} else if (value instanceof Double) {
			return NativeTypes.DOUBLE;
		} else if (value instanceof Float) {
			return NativeTypes.FLOAT;
		} else if (value instanceof Integer) {
			return NativeTypes.INT;
		} else if (value instanceof Long) {
			return NativeTypes.LONG;
		} else if (value instanceof Short) {
			return NativeTypes.SHORT;
		} else if (value instanceof Byte) {
			return NativeTypes.BYTE;
		} else if (value instanceof String) { 
			return NativeTypes.STRING;
		} else if (value instanceof Object) {
			return NativeTypes.OBJECT;
		} else {
			/* For all others objects we set it as Object. */
			return NativeTypes.OBJECT;
		}
	}
	
	/**
	 * This gives the numeric code of the same native type chosen above.
	 */
	public static final int getType(Object value) {
		return getNativeType(value).getType();
	}
}
