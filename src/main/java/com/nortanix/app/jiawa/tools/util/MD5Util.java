/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.nortanix.app.jiawa.tools.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String md5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null input is hashed as the empty string.
			byte[] d = md.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
			StringBuilder buf = new StringBuilder(32);
			for (byte b : d) {
				// Each byte is split into high and low nibbles; masking keeps negative bytes to
				// two digits.
				buf.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
