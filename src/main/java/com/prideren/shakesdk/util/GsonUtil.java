/*
 * Converts to and from json through one shared Gson instance, which Gson allows several threads to
 * use.
 */
package com.prideren.shakesdk.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
