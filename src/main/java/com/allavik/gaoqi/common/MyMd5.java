/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex. Each byte is
 * zero-padded to two characters, so the result is always 32 characters.
 */
package com.allavik.gaoqi.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密（密码）
 */
public class MyMd5 {

	/**
	 * @return 32位小写十六进制
	 */
	public String md5(String plain) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking makes the byte unsigned: -1 becomes 255 and prints "ff". A value like
				// 0x0a is padded to "0a".
				int b = digest[i] & 0xff;
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
