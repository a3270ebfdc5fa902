/*
 * Each call hashes the key again and builds a fresh Cipher, so calls share no state. A wrong key
 * or corrupted content usually fails in doFinal with an exception rather than returning bytes.
 */
package com.drarevo.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：AES/ECB/PKCS5Padding，密钥为 key 的 MD5 摘要（16 字节）
 */
public class AESUtil {

	public static byte[] decrypt(byte[] content, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
		return cipher.doFinal(content);
	}
}
