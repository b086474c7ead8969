/*
 * Hashes text as UTF-8 with MD5 and returns 32 lowercase hex digits.
 */
package com.tortenex.deviceunique.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the device strings into the stored id: the MD5 digest as 32 lowercase hex digits.
 */
public class Encryption {

    private Encryption() {
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high nibble, then the low one; the masks drop the sign bits, so byte
                // -1 becomes "ff", and forDigit gives lowercase letters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
