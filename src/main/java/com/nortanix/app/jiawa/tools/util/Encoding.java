/*
 * Hashes a password's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package com.nortanix.app.jiawa.tools.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录、注册、激活时提交的密码编码：UTF-8 字节的 SHA-256，64 位小写十六进制。
 * 只用 JDK，服务端用同一个方法校验密码。
 */
public class Encoding {

	public static String encrypt(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// A null password is hashed as the empty string.
			byte[] d = md.digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
			StringBuilder buf = new StringBuilder(64);
			for (byte b : d) {
				// Masking with 0xF after the shift drops the sign bits of negative bytes, so each
				// byte becomes exactly two hex digits.
				buf.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
