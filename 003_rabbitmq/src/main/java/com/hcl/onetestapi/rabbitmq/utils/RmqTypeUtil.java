/*
 * Maps a Java value to a NativeTypes constant by its runtime class, and to that constant's numeric
 * type code.
 */
package com.hcl.onetestapi.rabbitmq.utils;

import com.ghc.type.NativeTypes;

import java.util.Date;

public final class RmqTypeUtil {

	private RmqTypeUtil(){  }

	/**
	 * Checks run in order and the first match wins. Unlisted classes such as Character get OBJECT,
	 * and so does null, which fails every instanceof test. For example, Integer 5 gives INT.
	 */
	public final static NativeTypes getNativeType(Object target){
		if      (target instanceof Boolean   ){ return NativeTypes.BOOLEAN   ;}
		else if (target instanceof Date      ){ return NativeTypes.DATE      ;}
		else if (target instanceof Double    ){ return NativeTypes.DOUBLE    ;}
		else if (target instanceof Float     ){ return NativeTypes.FLOAT     ;}
		else if (target instanceof Integer   ){ return NativeTypes.INT       ;}
		else if (target instanceof Long      ){ return NativeTypes.LONG      ;}
		else if (target instanceof Short     ){ return NativeTypes.SHORT     ;}
		else if (target instanceof Byte      ){ return NativeTypes.BYTE      ;}
		else if (target instanceof String    ){ return NativeTypes.STRING    ;}
		else if (target instanceof Object    ){ return NativeTypes.OBJECT    ;}
		else                                  { return NativeTypes.OBJECT    ;}
	}

	/**
	 * Delegates to getNativeType, so null also yields OBJECT's code.
	 */
	public final static int getType(Object target){
		return getNativeType(target).getType();
	}

}
