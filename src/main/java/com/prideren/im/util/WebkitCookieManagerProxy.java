/*
 * put checks each Set-Cookie header from a java.net response against the policy and hands the
 * accepted headers to the WebView's CookieManager. get reads the same manager back as one Cookie
 * request header. No cookies are held in this object.
 */
package com.prideren.im.util;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The java.net cookie handler of the app, kept in the WebView's cookie store, so requests made
 * with java.net (and OkHttp's JavaNetCookieJar) and the web pages share their cookies.
 */
public class WebkitCookieManagerProxy extends CookieHandler {

    private final android.webkit.CookieManager webkitCookieManager;
    private final CookiePolicy policy;

    /**
     * @param store  not used: the cookies are kept by the WebView's cookie manager
     * @param policy which cookies are accepted; ACCEPT_ORIGINAL_SERVER when null
     */
    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy policy) {
        this.webkitCookieManager = android.webkit.CookieManager.getInstance();
        // ACCEPT_ORIGINAL_SERVER takes only cookies whose domain matches the host that sent them.
        this.policy = policy == null ? CookiePolicy.ACCEPT_ORIGINAL_SERVER : policy;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }
        String url = uri.toString();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String key = entry.getKey();
            // Header names are matched without regard to case, and every other header is skipped.
            if (key == null || !(key.equalsIgnoreCase("Set-Cookie") || key.equalsIgnoreCase("Set-Cookie2"))) {
                continue;
            }
            for (String header : entry.getValue()) {
                if (accepts(uri, header)) {
                    // The raw header text is stored under the full request address, and the
                    // WebView parses the cookie itself.
                    webkitCookieManager.setCookie(url, header);
                }
            }
        }
    }

    /**
     * A header passes only when it parses and every cookie in it is allowed by the policy. A
     * header that does not parse is rejected.
     */
    private boolean accepts(URI uri, String header) {
        try {
            for (java.net.HttpCookie cookie : java.net.HttpCookie.parse(header)) {
                if (cookie.getDomain() == null) {
                    // A cookie without a Domain attribute belongs to the sending host, so that
                    // host is filled in to give the policy a domain to compare.
                    cookie.setDomain(uri.getHost());
                }
                if (!policy.shouldAccept(uri, cookie)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        Map<String, List<String>> result = new HashMap<>();
        String cookie = webkitCookieManager.getCookie(uri.toString());
        // With no stored cookie an empty Cookie list is returned, so callers always get a map
        // holding the key.
        if (cookie != null) {
            result.put("Cookie", Collections.singletonList(cookie));
        } else {
            result.put("Cookie", new ArrayList<String>());
        }
        return result;
    }
}
