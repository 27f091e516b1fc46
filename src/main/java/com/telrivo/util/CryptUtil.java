package com.telrivo.util;

import com.albetor.sdk.utils.Md5Util;

import java.nio.charset.StandardCharsets;

public class CryptUtil {

	/** Lower-case 32-character hex MD5 of the UTF-8 bytes of s. */
	public static String md5(String s) {
		// Throws NullPointerException when s is null.
		return Md5Util.md5HexOfBytes(s.getBytes(StandardCharsets.UTF_8));
	}
}
