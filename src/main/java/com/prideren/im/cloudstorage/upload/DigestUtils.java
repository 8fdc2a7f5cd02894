/*
 * Hashes a byte array with SHA-256 and renders the 32-byte result as 64 lowercase hex characters.
 */
package com.prideren.im.cloudstorage.upload;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 小写十六进制的 SHA-256
     */
    public static String sha256Hex(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(data);
        char[] chars = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            // The & 0x0f undoes sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0f is
            // 10, which gives 'a'.
            chars[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[hash[i] & 0x0f];
        }
        return new String(chars);
    }
}
