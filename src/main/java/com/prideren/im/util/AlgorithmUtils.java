package com.prideren.im.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the password kept on the phone (encryptString(text) / decryptString) and of the
 * password handed to another app with that app's secret (encryptString(text, secret)). Both use
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes padded with zeros or cut to 16 bytes, the result
 * in Base64 without line breaks.
 */
public class AlgorithmUtils {

    private static final String LOCAL_KEY = "com.prideren.im.local";

    private AlgorithmUtils() {
    }

    public static String encryptString(String text) {
        return encryptString(text, LOCAL_KEY);
    }

    public static String encryptString(String text, String secret) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secret));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts what encryptString(text) gave. A text that is not such a cipher text (an empty one,
     * or one kept unencrypted) is given back as it is.
     */
    public static String decryptString(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(LOCAL_KEY));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return cipherText;
        }
    }

    private static SecretKeySpec key(String secret) {
        return new SecretKeySpec(Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
