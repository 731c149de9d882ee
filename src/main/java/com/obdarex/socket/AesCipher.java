/*
 * Encrypts and decrypts whole byte arrays with AES in CBC mode and PKCS5 padding, using a key and
 * IV built once from a fixed string and shared through a lazily created singleton. Failures are
 * printed and returned as null.
 */
package com.obdarex.socket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static final String KEY = "PLACEHOLDER_KEY!";
	private static AesCipher instance;
	private SecretKeySpec key;
	private IvParameterSpec iv;

	public static AesCipher getInstance() {
		// The class lock makes concurrent first calls build only one instance.
		synchronized (AesCipher.class) {
			if (instance == null) {
				instance = new AesCipher();
			}
		}
		return instance;
	}
	
	private AesCipher() {
		try {
			final byte[] orignalKey = KEY.getBytes();
			final byte[] enCodeFormat = new byte[16];
			// Fills a zeroed 16-byte key: a 10-byte string leaves bytes 10 to 15 zero, and a
			// 20-byte one keeps only its first 16.
			for (int i = 0; i < orignalKey.length && i < enCodeFormat.length; i++) {
				enCodeFormat[i] = orignalKey[i];
			}
			key = new SecretKeySpec(enCodeFormat, "AES");

			iv = new IvParameterSpec(orignalKey);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte[] encrypt(byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] decrypt(byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			return cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}	
}
