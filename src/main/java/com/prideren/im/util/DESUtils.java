package com.prideren.im.util;

/**
 * DES encryption of the passwords sent at registration and password reset, keyed with the app
 * key: DES/ECB/PKCS5Padding, GBK text, Base64 result (DesCipher).
 */
public class DESUtils {

    private DESUtils() {
    }

    public static String encryptString(String key, String data) {
        if (key == null || data == null) {
            return null;
        }
        return DesCipher.encryptData(data, key);
    }
}
