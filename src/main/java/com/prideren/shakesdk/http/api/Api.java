/*
 * Base URLs come from system properties with local defaults; they are read once when the interface
 * is initialised.
 */
package com.prideren.shakesdk.http.api;

public interface Api {

    String BASE_URL = System.getProperty("shake.center.url", "http://127.0.0.1:18082/shake/center");
    String BASE_URL_LOGOUT = System.getProperty("shake.http.url", "http://127.0.0.1:18081/shake/http");
    String DEBUG_BASE_URL = BASE_URL;

    /**
     * CONFIG is a relative path joined by UrlUtil, whereas LOGOUT is already an absolute URL.
     */
    String CONFIG = "/api/conf/setting.do";
    String LOGOUT = BASE_URL_LOGOUT + "/api/user/logout.do";
}
