/*
 * Wraps two JCA DES ciphers, one encrypting and one decrypting, both initialised once in the
 * constructor with the same 8-byte key. The string helpers carry ciphertext as lowercase hex, so
 * encryptString output feeds straight into decryptString.
 */
package com.obdarex.sdk.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {


	/**
	 * 秘钥
	 */
	private static String defaultKey = "DES_KEY_PLACEHOLDER";
	/**
	 * 加密Cipher
	 */
	private Cipher encryptCipher = null;
	/**
	 * 解密Cipher
	 */
	private Cipher decryptCipher = null;
	
	
	
	public DesCipher(String key) throws Exception {
		Key secretKey = buildKey(key.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	
	public DesCipher() throws Exception {
		this(defaultKey);
	}
	
	
	/**
	 * 构建秘钥，使用数据进行填充，必须是8位的
	 * 
	 * @param, key is the bytes 
	 * @return, the Key
	 */
	private Key buildKey(byte[] source) throws Exception {
		// Copies at most 8 bytes: a 3-byte key fills keyBytes[0..2] and leaves the other five
		// zero, while a 12-byte key loses its last four bytes.
		byte []keyBytes=new byte[8];
		for(int i=0;i<source.length && i<keyBytes.length;i++) {
			keyBytes[i]=source[i];
		}
		return new SecretKeySpec(keyBytes, "DES");
	}
	
	
	public static String toHex(byte[] buf) throws Exception {
		int len = buf.length;
		StringBuffer result = new StringBuffer(len * 2);
		int k = 0;
		for (int i = 0; i < len; i++) {
			k = buf[i];
			// Shifts a negative byte into 0..255, so byte -1 becomes 255 and prints as ff.
			while (k < 0) {
				k += 256;
			}

			if (k < 16) {
				result.append("0");
			}
			result.append(Integer.toString(k, 16));
		}

		return result.toString();
	}

	public static byte[] fromHex(String hex) throws Exception {
		byte[] hexbty = hex.getBytes();
		int len = hexbty.length;
		byte[] buf = new byte[len / 2];
		// Reads two characters per step, so the input must have even length; an odd length makes
		// the last String constructor throw. For example ff0a gives bytes -1 and 10.
		for (int i = 0; i < len; i = i+2) {
			String str = new String(hexbty, i, 2);
			byte k = (byte)Integer.parseInt(str, 16);
			buf[i/2] = k;
		}

		return buf;
	}
	
	public byte[] encrypt(byte []s) throws Exception {
		
		return encryptCipher.doFinal(s);
	}
	
	public String encryptString(String s) throws Exception {
		return toHex(encrypt(s.getBytes()));
	}
	
	public byte[] decrypt(byte[] b) throws Exception {
		return decryptCipher.doFinal(b);
	}
	
	public String decryptString(String s) throws Exception {
		return new String(decrypt(fromHex(s)));
	}
}
