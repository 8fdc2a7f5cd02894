/*
 * Makes random ids from a random UUID with its four hyphens removed, leaving 32 hex characters.
 */
package com.prideren.shakesdk.util;

import java.util.UUID;

public class UUIDUtil {

    private UUIDUtil() {
    }

    /**
     * 32 位不带横线的随机 uuid
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
