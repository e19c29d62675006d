/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 uppercase hex characters, returning
 * null if hashing fails.
 */
package com.valrerex.util;

import java.security.MessageDigest;

/**
 * MD5摘要，用于微信支付签名
 */
public class MD5 {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F' };

	/**
	 * 返回大写的32位十六进制MD5（微信支付签名要求大写）
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// High nibble first: b >>> 4 & 0xf keeps bits 4 to 7 even for negative bytes, e.g.
				// 0xA3 gives A then 3.
				str[k++] = HEX[b >>> 4 & 0xf];
				str[k++] = HEX[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
