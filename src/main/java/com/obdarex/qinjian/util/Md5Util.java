package com.obdarex.qinjian.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String text) {
		if (!TextUtils.isEmpty(text)) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(text.getBytes());
				return new String(toHex(md.digest()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return text;
	}

	/**
	 * Used to build output as Hex
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Turns array of bytes into string representing each byte as unsigned hex
	 * number.
	 * 
	 * @param bytes
	 *            Array of bytes to convert to hex string
	 * @return Generated hex string
	 */
	protected static char[] toHex(byte[] bytes) {

		char[] buffer = new char[bytes.length * 2];

		for (int i = 0, j = 0; i < bytes.length; i++) {
			buffer[j++] = HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]; // hi
			buffer[j++] = HEX_DIGITS[bytes[i] & 0xF]; // lo
		}
		return buffer;
	}
}
