/*
 * Loads the resource once into a Properties object and answers later lookups from it. A failed
 * load leaves that object empty, so every lookup then gives null or the given default.
 */
package com.prideren.im.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * A .properties file from the raw resources.
 */
public class PropertiesUtil {

    private final Properties properties;

    private PropertiesUtil(Properties properties) {
        this.properties = properties;
    }

    /**
     * Reads the raw resource; a resource that cannot be read gives no properties.
     */
    public static PropertiesUtil readProperties(Context context, int rawId) {
        Properties properties = new Properties();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            // Properties.load on a stream reads the text as ISO-8859-1, so UTF-8 values come back
            // as Latin-1 characters until StringUtil.getUtf restores them.
            properties.load(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return new PropertiesUtil(properties);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }
}
