package com.zalsatec.api.remote;

/**
 * One request to the drive server: the address and its timeouts in milliseconds. A timeout of 0
 * makes NetConnect use its default.
 */
public class HttpRequest {

    private final String url;
    private final int connectTimeout;
    private final int readTimeout;

    public HttpRequest(String url, int connectTimeout, int readTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
