package com.zalsatec.api.remote;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The status, body stream and headers of one answer of the drive server. The stream may be null
 * when the server sent no body.
 */
public class HttpResponse {

    private final int responseCode;
    private final InputStream httpInputStream;
    private final Map<String, List<String>> responseHeaders;
    private long contentLength = -1;

    public HttpResponse(int responseCode, InputStream httpInputStream,
                        Map<String, List<String>> responseHeaders) {
        this.responseCode = responseCode;
        this.httpInputStream = httpInputStream;
        this.responseHeaders = responseHeaders;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public InputStream getHttpInputStream() {
        return httpInputStream;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
