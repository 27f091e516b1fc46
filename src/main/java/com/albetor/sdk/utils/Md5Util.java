/*
 * Computes MD5 digests and renders them as lowercase hexadecimal text. md5HexOfString turns the
 * string into bytes and hands them to md5HexOfBytes, which hashes and hex-encodes in a single
 * pass.
 */
package com.albetor.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private static int NIBBLE_BITS = 4;
    private static int NIBBLE_MASK = 15;

    private Md5Util() {
    }

    public static String md5HexOfString(String text) {
        // getBytes uses the platform default charset, so the same text can hash differently where
        // that default differs.
        return md5HexOfBytes(text.getBytes());
    }

    public static String md5HexOfBytes(byte[] data) {
        String result = null;
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] hash = digest.digest();
            int length = hash.length;
            int index = 0;
            // Each byte needs two hex characters, so a 16-byte MD5 digest yields 32 characters.
            char[] hexChars = new char[length << 1];
            int charIndex = 0;

            for (charIndex = 0; index < length; ++index) {
                byte value = hash[index];
                // The byte is sign-extended to int before the shift, and the mask drops the extra
                // bits. For byte 0xA5 the high index is 10 ('a') and the low index is 5, giving
                // "a5".
                hexChars[charIndex++] = hexDigits[value >>> NIBBLE_BITS & NIBBLE_MASK];
                hexChars[charIndex++] = hexDigits[value & NIBBLE_MASK];
            }

            result = new String(hexChars);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the exception is swallowed and null is returned.
            ;
        }

        return result;
    }
}
