/*
 * Holds shared constants: a nested enum naming four request formats.
 */
package com.drarevo.util;

public class ConstUtil {
	public static enum REQUEST_TYPE {
		JSON, HTML, XML, JSONP
	};

}
