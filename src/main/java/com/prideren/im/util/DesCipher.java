/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, and carries the cipher
 * text as Base64. GBK turns the text, the key and the Base64 output into bytes and back. Both
 * methods return null on any failure instead of throwing.
 */
package com.prideren.im.util;

import com.prideren.im.BuildConfig;
import com.prideren.im.util.base64.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	public static String encryptData(String str, String Key) {
		try {
			// DESKeySpec reads the first 8 key bytes; a key shorter than 8 GBK bytes makes it
			// throw, and the method then returns null.
			byte[] keyBytes = Key.getBytes("GBK");
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			SecretKey desSecretKey = factory.generateSecret(desKeySpec);
			Cipher encryptDesCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			encryptDesCipher.init(Cipher.ENCRYPT_MODE, desSecretKey);
			byte[] cryptoText = encryptDesCipher.doFinal(str.getBytes("GBK"));
			if (cryptoText != null) {
				return new String(Base64.encodeBase64(cryptoText), "GBK");
			} else {
				return null;
			}
		} catch (Throwable e) {
			// Errors are printed only in debug builds; callers see just null.
			if (BuildConfig.DEBUG){
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String decryptData(String base64EncryptInfo, String key) {
		byte[] encryptInfo = null;
		try {
			if (base64EncryptInfo != null) {
				// A null input leaves encryptInfo null, so doFinal below fails and the method
				// returns null through the catch.
				encryptInfo = Base64.decodeBase64(base64EncryptInfo.getBytes("GBK"));
			}
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("GBK"));
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			SecretKey desSecretKey = factory.generateSecret(desKeySpec);
			Cipher decryptDesCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			decryptDesCipher.init(Cipher.DECRYPT_MODE, desSecretKey);
			// A wrong key or damaged data usually fails the padding check here, which also ends in
			// null.
			byte[] plainText = decryptDesCipher.doFinal(encryptInfo);
			if (plainText != null) {
				return new String(plainText, "GBK");
			} else {
				return null;
			}
		} catch (Throwable e) {
			if (BuildConfig.DEBUG){
				e.printStackTrace();
			}
		}
		return null;
	}
}
