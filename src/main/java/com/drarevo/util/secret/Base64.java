/*
 * Decodes standard, non-MIME Base64, so line breaks or invalid characters throw
 * IllegalArgumentException.
 */
package com.drarevo.util.secret;

/**
 * Base64 解码
 */
public class Base64 {

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
