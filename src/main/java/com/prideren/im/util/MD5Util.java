/*
 * Each call uses a fresh MessageDigest, so calls on different threads share no state. Each of the
 * 16 digest bytes is written as two hex digits.
 */
package com.prideren.im.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits: of a file's bytes, or of a text (UTF-8); other objects by their
 * text form. A file that cannot be read gives "".
 */
public class MD5Util {

    private MD5Util() {
    }

    public static String getMd5(Object data) {
        MessageDigest digest;
        try {
            // Every Java platform must provide MD5, so this exception is not expected and surfaces
            // as an unchecked error.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (data instanceof File) {
            try (InputStream in = new FileInputStream((File) data)) {
                // The file is read in 8 KB pieces, so a large file is hashed without being loaded
                // whole.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } catch (IOException e) {
                return "";
            }
        } else if (data instanceof byte[]) {
            digest.update((byte[]) data);
        } else {
            digest.update(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder sb = new StringBuilder(32);
        for (byte b : digest.digest()) {
            // Masking with 0xff keeps each byte in 0 to 255, so the byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
