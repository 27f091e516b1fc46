package com.albetor.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the values the SDK keeps in its own prefs: DESede, then Base64 so the result is
 * a plain prefs string. decrypt(encrypt(s)) gives s back; decrypt of anything else throws.
 */
public final class TripleDesUtil {
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY =
            new SecretKeySpec("albetor.sdk.prefs.key.24".getBytes(UTF8), "DESede");

    private TripleDesUtil() {
    }

    public static String encrypt(String plain) throws Exception {
        // A new Cipher per call, since a Cipher keeps state between calls and is not thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        // NO_WRAP keeps the result on one line, with no line breaks inserted.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        // Must use the same Base64 flags as encrypt. Input that is not valid Base64, or has
        // mismatched padding, throws.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), UTF8);
    }
}
