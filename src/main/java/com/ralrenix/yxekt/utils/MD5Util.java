/*
 * Returns the MD5 digest of the string's UTF-8 bytes as lowercase hex, two digits per byte, so the
 * result is always 32 characters. Any checked exception becomes a RuntimeException.
 */
package com.ralrenix.yxekt.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要(32位小写十六进制)。
 */
public class MD5Util {

	public static String getMD5String(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++)
				sb.append(String.format("%02x", b[i] & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
