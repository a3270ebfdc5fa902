/*
 * Opens a signed reply in two steps: an MD5 hex check over the Base64 text plus the shared key,
 * then block-by-block RSA decryption with a PKCS#8 key and parsing of the plain text as a JSON
 * map. Call decryptData before getData; a failed call leaves any map from an earlier success in
 * place.
 */
package com.drarevo.util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

import com.drarevo.util.secret.Base64;

/**
 * 畅达返回数据的验签与解密：md5 = MD5(data + md5Key)，data 为 RSA 公钥分段加密后的 Base64
 */
public class SecretClientUtil {

	private Map data;

	/**
	 * @return 验签通过且解密成功返回 true，解密后的 Map 由 getData() 取得
	 */
	public boolean decryptData(String privateKey, String md5Key, String data, String md5) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + md5Key).getBytes("UTF-8"));
			if (!String.format("%032x", new BigInteger(1, digest)).equals(md5)) {
				return false;
			}
			RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] encrypted = Base64.decode(data);
			// Ciphertext blocks are the size of the modulus: a 2048-bit key gives (2048+7)/8 = 256
			// bytes, so 512 decoded bytes decrypt as two blocks, and their plain parts are joined
			// before parsing.
			int block = (key.getModulus().bitLength() + 7) / 8;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < encrypted.length; i += block) {
				out.write(cipher.doFinal(encrypted, i, Math.min(block, encrypted.length - i)));
			}
			this.data = JSONUtil.paseJsonMap(new String(out.toByteArray(), "UTF-8"));
			return this.data != null;
		} catch (Exception e) {
			return false;
		}
	}

	public Map getData() {
		return data;
	}
}
