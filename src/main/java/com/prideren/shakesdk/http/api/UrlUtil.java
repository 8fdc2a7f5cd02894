/*
 * Joins a relative API path to the configuration base URL. testServer selects DEBUG_BASE_URL,
 * which currently equals BASE_URL.
 */
package com.prideren.shakesdk.http.api;

public class UrlUtil {
    private UrlUtil() {

    }

    public static String getUrl(String url) {
        if (testServer) {
            return Api.DEBUG_BASE_URL + url;
        }
        return Api.BASE_URL + url;
    }

    public static boolean testServer = false;
}
