package com.prideren.shakesdk.http.api;

public interface Api {

    String BASE_URL = "https://mc.company.example/shake/center";
    String BASE_URL_LOGOUT = "https://mc.company.example/shake/http";
    String DEBUG_BASE_URL = "https://apitest.company.example:20443/shake/center";

    /**
     * Relative path that UrlUtil appends to a base URL. LOGOUT is already a full URL.
     */
    String CONFIG = "/api/conf/setting.do";
    String LOGOUT = "https://mc.company.example/shake/http/api/user/logout.do";
}
