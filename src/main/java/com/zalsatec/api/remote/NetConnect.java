/*
 * Sends HTTP requests with HttpURLConnection and returns each result as an HttpResponse holding
 * the status code, the body or error stream, and the header fields. doGet and doPost turn a
 * parameter map into URL-encoded text through appendParameters, placing it in the query or in the
 * body. download first probes the request URL for a 302 Location and fetches that target, and
 * getUploadData and postUploadData also record the content length. Each request method stores its
 * connection and stream in mUrlConn and mInputStream, so a later call on the same instance
 * replaces them.
 */
package com.zalsatec.api.remote;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetConnect {

    /**
     * Holds the body stream for a success code and the error stream otherwise; the error stream
     * can be null when the server sent no body.
     */
    private InputStream mInputStream = null;

    private HttpURLConnection mUrlConn = null;

    public static final String HTTP_GET = "GET";

    public static final String HTTP_POST = "POST";

    public static final int RESPONSE_OK = 200;

    public static final int RESPONSE_BAD_REQUEST = 400;

    public static final int RESPONSE_UNAHTHORIZED = 401;

    public static final int RESPONSE_CONFIRM_OPERATION = 412;

    public static final int RESPONSE_NO_FREE_SPACE = 405;

    public static final int RESPONSE_NO_RESPOND = 404;

    public static final int RESPONSE_FORBIDDEN = 403;

    public static final int RESPONSE_PARTIAL_CONTENT = 206;

    public static final int RESPONSE_REDIRECT = 302;

    public static final String ENCODE_FORMAT = "UTF-8";

    public static final String PARAM_DELIMITER = "&";

    /**
     * Milliseconds, used for connect and read timeouts whenever the request reports 0.
     */
    public static final int DEFAULT_TIME_OUT = 20000;

    public static final int GET = 1;
    public static final int POST = 2;
    public static final int POST_FILE = 3;

    private static final String TAG = "ZalsaTec:NetConnect";

    private static final String TAG_DOWNLOAD = "ZalsaTec:Download";

    public static final String TAG_UPLOAD = "ZalsaTec:Upload";

    public static final String USER_AGENT = "User-Agent";

    /**
     * Everything on the connection is configured before the first getOutputStream call, because
     * HttpURLConnection rejects request properties once connected. appendExtraHttpHeaders runs
     * after the User-Agent is set, so a header map entry with that key replaces it.
     */
    public HttpResponse doPost(Map<String, Object> params, HttpRequest request,
                               Map<String, String> httpHeader, String userAgent) throws IOException {
        String parameters = appendParameters(params);
        String strUrl = request.getUrl();
        URL url = new URL(strUrl);

        mUrlConn = (HttpURLConnection) url.openConnection();
        mUrlConn.setRequestMethod(HTTP_POST);
        // 设置connect、read timeout
        int connecttimeout = request.getConnectTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getConnectTimeout();
        int readtimeout = request.getReadTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getReadTimeout();
        // A request value of 0 selects DEFAULT_TIME_OUT; any other value is passed through as
        // milliseconds.
        mUrlConn.setConnectTimeout(connecttimeout);
        mUrlConn.setReadTimeout(readtimeout);
        // 设置输入输出
        mUrlConn.setDoInput(true);
        mUrlConn.setDoOutput(true);
        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }
        if (httpHeader != null) {
            appendExtraHttpHeaders(httpHeader, mUrlConn);
        }

        StringBuilder sLog = new StringBuilder(buildLog(HTTP_POST, strUrl,
                parameters));

		/*
         * 输出方法参数
		 */
        Log.d(TAG, sLog.toString());

        // 输出参数

        if (parameters != null) {
            // The body is the parameter text, in which keys are appended as given and only values
            // are URL-encoded.
            byte[] paramByte = parameters.getBytes();
            mUrlConn.getOutputStream().write(paramByte, 0, paramByte.length);
        }
        // Runs even with no parameters, opening the output stream and sending an empty body.
        mUrlConn.getOutputStream().flush();
        mUrlConn.getOutputStream().close();

        // getResponseCode sends the request if needed and blocks until the status line arrives,
        // within the read timeout.
        int responseCode = mUrlConn.getResponseCode();

        // Only 200 counts as success here; every other code, 206 included, is returned with the
        // error stream.
        if (responseCode != RESPONSE_OK) {
            Log.e(TAG, "responseCode:" + responseCode);
            mInputStream = mUrlConn.getErrorStream();
        } else {
            Log.d(TAG, "HTTP doPost Method: [responseCode = " + responseCode
                    + "]  URL= " + strUrl);
            mInputStream = mUrlConn.getInputStream();
        }
        return new HttpResponse(responseCode, mInputStream,
                mUrlConn.getHeaderFields());
    }

    public HttpResponse doGet(Map<String, Object> params, HttpRequest request,
                              Map<String, String> httpHeader, String userAgent) throws IOException {
        String strUrl = request.getUrl();

        String sHttpGet = strUrl;

        String parameters = appendParameters(params);
        // The encoded text follows a "?", so request.getUrl() must not already carry a query
        // string; with no usable parameters the URL is used unchanged.
        if (parameters != null) {
            sHttpGet = sHttpGet + "?" + parameters;
        }
        URL url = new URL(sHttpGet);

        mUrlConn = (HttpURLConnection) url.openConnection();

        mUrlConn.setRequestMethod(HTTP_GET);

        // A 302 therefore reaches the caller as the response code, with Location among the
        // returned header fields, instead of being followed.
        mUrlConn.setInstanceFollowRedirects(false);// 不支持自动重定向

        int connecttimeout = request.getConnectTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getConnectTimeout();
        int readtimeout = request.getReadTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getReadTimeout();
        mUrlConn.setConnectTimeout(connecttimeout);
        mUrlConn.setReadTimeout(readtimeout);
        // The GET asks for JSON and states UTF-8, the same encoding URLEncoder used for the query
        // values.
        mUrlConn.setRequestProperty("Accept", "application/json");

        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }
        mUrlConn.setRequestProperty("Charset", ENCODE_FORMAT);
        if (httpHeader != null) {
            appendExtraHttpHeaders(httpHeader, mUrlConn);
        }

        // Parameters are logged as part of the URL, so the PARAM part of this line reads "null".
        StringBuilder sLog = new StringBuilder(buildLog(HTTP_GET, sHttpGet, null));

		/*
         * 输出方法参数
		 */
        Log.d(TAG, sLog.toString());

        int responseCode = mUrlConn.getResponseCode();

        if (responseCode != RESPONSE_OK) {
            Log.e(TAG, "responseCode:" + responseCode);
            mInputStream = mUrlConn.getErrorStream();
        } else {
            Log.d(TAG, "HTTP doGet Method: [responseCode = " + responseCode
                    + "]  URL= " + sHttpGet);
            mInputStream = mUrlConn.getInputStream();
        }
        return new HttpResponse(responseCode, mInputStream,
                mUrlConn.getHeaderFields());
    }

    public HttpResponse download(Context context, HttpRequest request,
                                 Map<String, String> httpHeader, String userAgent)
            throws IOException, KeyManagementException,
            NoSuchAlgorithmException {
        // The fetch goes to the Location of a 302 from the original URL; when that URL answers
        // anything else strUrl is null and no URL can be built, so there is no fallback to the
        // original address.
        String strUrl = loadRedirectURI(context, request);

        URL url = new URL(strUrl);
        mUrlConn = (HttpURLConnection) url.openConnection();
        // No method or timeout is set, so this connection uses the HttpURLConnection defaults of
        // GET and no time limit.
        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }

        if (httpHeader != null) {
            appendExtraHttpHeaders(httpHeader, mUrlConn);
        }

        int responseCode = mUrlConn.getResponseCode();

        long contentSize = -1;

        // 206 Partial Content counts as success alongside 200.
        if (responseCode != RESPONSE_OK && responseCode != RESPONSE_PARTIAL_CONTENT) {
            Log.e(TAG_DOWNLOAD, "responseCode:" + responseCode + "on download url:" + url);
            mInputStream = mUrlConn.getErrorStream();
        } else {
            Log.d(TAG_DOWNLOAD, "responseCode:" + responseCode + "on download url:" + url);
            mInputStream = mUrlConn.getInputStream();
            // contentSize stays -1 on an error code and becomes 0 when a success response has no
            // Content-Length header.
            contentSize = getContentSize(mUrlConn);
        }

        HttpResponse response = new HttpResponse(responseCode, mInputStream,
                mUrlConn.getHeaderFields());

        response.setContentLength(contentSize);

        return response;
    }

    /**
     * Walks the headers until the first missing one, past the status line at index 0, whose key is
     * null. It returns 0 if there is no Content-Length. The key match ignores case, and a
     * non-numeric value makes parseLong throw NumberFormatException.
     */
    private long getContentSize(HttpURLConnection conn) {
        long contentSize = 0;
        int i = 0;
        while (true) {
            // The variable holds the header key, while the loop stops on a null header value;
            // index 0 is the status line, whose null key never matches.
            String value = conn.getHeaderFieldKey(i);
            if (conn.getHeaderField(i) == null) {
                break;
            }
            if ("Content-Length".equalsIgnoreCase(value)) {
                contentSize = Long.parseLong(conn.getHeaderField(i));
                break;
            }
            i++;
        }
        return contentSize;
    }

    /**
     * Opens a separate connection to the request URL with caching and redirects off and the cookie
     * text from RequestParser, and returns the Location header only for status 302; any other
     * status, 301 included, gives null.
     */
    private String loadRedirectURI(Context context, HttpRequest request)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        String strUrl = request.getUrl();

        URL url = new URL(strUrl);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(HTTP_GET);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        connection.setInstanceFollowRedirects(false);

        connection.setReadTimeout(10000);
        // These fixed 10000 ms values replace the request's own timeouts for this probe.
        connection.setConnectTimeout(10000);

        connection.addRequestProperty("Cookie", RequestParser.getCookieString(context));

        String finalPath = null;
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == RESPONSE_REDIRECT) {
                finalPath = connection.getHeaderField("Location");
            }
        } finally {
            // The probe is disconnected even when getResponseCode throws, and only the Location
            // string is carried out of it.
            connection.disconnect();
        }

        return finalPath;
    }

    /**
     * Sends the connection's default GET without timeouts; unlike download, the length comes from
     * getContentLength, an int that is -1 when the header is missing or the value does not fit.
     */
    public HttpResponse getUploadData(HttpRequest request,
                                      Map<String, String> httpHeader, String userAgent) throws IOException {
        String strUrl = request.getUrl();
        URL url = new URL(strUrl);

        mUrlConn = (HttpURLConnection) url.openConnection();
        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }

        if (httpHeader != null) {
            appendExtraHttpHeaders(httpHeader, mUrlConn);
        }

        int responseCode = mUrlConn.getResponseCode();

        int contentSize = -1;

        if (responseCode != RESPONSE_OK && responseCode != RESPONSE_PARTIAL_CONTENT) {
            Log.e(TAG_UPLOAD, "responseCode:" + responseCode + "on getUploadData url:" + url);
            mInputStream = mUrlConn.getErrorStream();
        } else {
            Log.d(TAG_UPLOAD, "responseCode:" + responseCode + "on getUploadData url:" + url);
            mInputStream = mUrlConn.getInputStream();
            contentSize = mUrlConn.getContentLength();
        }

        HttpResponse response = new HttpResponse(responseCode, mInputStream,
                mUrlConn.getHeaderFields());

        response.setContentLength(contentSize);

        return response;
    }

    public HttpResponse postUploadData(HttpRequest request, Map<String, Object> params,
                                       Map<String, String> httpHeader, String userAgent)
            throws IOException {
        String strUrl = request.getUrl();

        URL url = new URL(strUrl);
        mUrlConn = (HttpURLConnection) url.openConnection();
        // Unlike doPost, caching is turned off and the body is written only when params is not
        // null.
        mUrlConn.setRequestMethod(HTTP_POST);
        int connecttimeout = request.getConnectTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getConnectTimeout();
        int readtimeout = request.getReadTimeout() == 0 ? DEFAULT_TIME_OUT
                : request.getReadTimeout();
        mUrlConn.setConnectTimeout(connecttimeout);
        mUrlConn.setReadTimeout(readtimeout);

        mUrlConn.setDoInput(true);
        mUrlConn.setDoOutput(true);
        mUrlConn.setUseCaches(false);

        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }

        if (httpHeader != null) {
            appendExtraHttpHeaders(httpHeader, mUrlConn);
        }

        // A null map sends no body; an empty map makes appendParameters return null, so the output
        // stream is still opened and closed with nothing written.
        if (params != null) {
            String parameters = appendParameters(params);
            StringBuilder sLog = new StringBuilder(buildLog(HTTP_POST, strUrl,
                    parameters));

            Log.d(TAG, sLog.toString());

            if (parameters != null) {
                byte[] paramByte = parameters.getBytes();
                mUrlConn.getOutputStream()
                        .write(paramByte, 0, paramByte.length);
            }
            mUrlConn.getOutputStream().flush();
            mUrlConn.getOutputStream().close();
        }

        int responseCode = mUrlConn.getResponseCode();

        // Stays -1 for error codes; success codes take getContentLength, itself -1 when the length
        // is unknown.
        int contentSize = -1;

        if (responseCode != RESPONSE_OK && responseCode != RESPONSE_PARTIAL_CONTENT) {
            Log.e(TAG_UPLOAD, "responseCode:" + responseCode + "on postUploadData url:" + url);
            mInputStream = mUrlConn.getErrorStream();
        } else {
            Log.d(TAG_UPLOAD, "responseCode:" + responseCode + "on postUploadData url:" + url);
            mInputStream = mUrlConn.getInputStream();
            contentSize = mUrlConn.getContentLength();
        }

        HttpResponse response = new HttpResponse(responseCode, mInputStream,
                mUrlConn.getHeaderFields());

        response.setContentLength(contentSize);

        return response;
    }

    /**
     * Returns null for a null or empty map, or when no entry gives a parameter. Null keys and
     * values are skipped. Each piece ends with
     * "&", and the last one is cut off at the end. For example, {"a":"x y", "n":3} gives
     * "a=x+y&n=3", in map iteration order.
     */
    private String appendParameters(Map<String, Object> params)
            throws UnsupportedEncodingException {
        if (params == null || params.size() < 1) {
            return null;
        }

        StringBuilder parameters = new StringBuilder();
        Set<Map.Entry<String, Object>> entrys = params.entrySet();

        for (Map.Entry<String, Object> lEntry : entrys) {
            String key = lEntry.getKey();
            Object value = lEntry.getValue();

            if (key == null || value == null) {
                continue;
            }

            if (value instanceof String) {
                parameters.append(key);
                parameters.append("=");
                parameters.append(URLEncoder.encode((String) value,
                        ENCODE_FORMAT));
                parameters.append(PARAM_DELIMITER);
            } else if (value instanceof List<?>) {
                // Each String element becomes its own pair: key "ids" with ["1","2"] adds
                // "ids=1&ids=2&". Non-String elements are dropped, and an empty list adds nothing.
                String listParam = appendListParameters(key, (List<?>) value);
                if (null != listParam) {
                    parameters.append(listParam);
                }
            } else if (value instanceof String[]) {
                // Like a list, but every element is encoded, so a null element makes
                // URLEncoder.encode throw NullPointerException.
                String strArrayParam = appendArrayParameters(key,
                        (String[]) value);
                if (null != strArrayParam) {
                    parameters.append(strArrayParam);
                }
            } else {
                // Any other value type goes through String.valueOf before encoding, so 3 becomes
                // "3" and true becomes "true".
                parameters.append(key);
                parameters.append("=");
                parameters.append(URLEncoder.encode(String.valueOf(value),
                        ENCODE_FORMAT));
                parameters.append(PARAM_DELIMITER);
            }
        }

        if (parameters.length() < 1) {
            return null;
        }
        // Every appended piece ends with "&", so removing the last character strips exactly one
        // trailing delimiter.
        parameters.deleteCharAt(parameters.length() - 1);
        return parameters.toString();
    }

    /**
     * Static, so any connection can use it, and it must run before that connection is made. A null
     * key is skipped, a null value is sent as an empty header, and setRequestProperty replaces an
     * earlier value for the same key.
     */
    public static void appendExtraHttpHeaders(Map<String, String> headers,
                                              HttpURLConnection urlConn) {
        if (headers != null) {
            Set<Map.Entry<String, String>> entrys = headers.entrySet();

            for (Map.Entry<String, String> lEntry : entrys) {
                String key = lEntry.getKey();
                String value = lEntry.getValue();

                if (key != null) {
                    if (value == null) {
                        value = "";
                    }
                    urlConn.setRequestProperty(key, value);
                }
            }
        } else {
            Log.w(TAG, "extra headers is null.");
        }
    }

    /**
     * Returns null for a null or empty list, and an empty string when the list holds no String
     * element; both add nothing in appendParameters.
     */
    private String appendListParameters(String key, List<?> paramList)
            throws UnsupportedEncodingException {
        StringBuilder parameters = new StringBuilder();

        if (paramList != null && paramList.size() > 0) {
            for (Object tmp : paramList) {
                if (tmp instanceof String) {
                    parameters.append(key);
                    parameters.append("=");
                    parameters.append(URLEncoder.encode((String) tmp,
                            ENCODE_FORMAT));
                    parameters.append(PARAM_DELIMITER);
                }
            }

            return parameters.toString();
        }

        return null;
    }

    /**
     * Returns null for a null or empty array; otherwise each pair ends with "&", so the caller's
     * final trim still works.
     */
    private String appendArrayParameters(String key, String[] paramArray)
            throws UnsupportedEncodingException {
        StringBuilder parameters = new StringBuilder();

        if (paramArray != null && paramArray.length > 0) {
            for (String tmp : paramArray) {
                parameters.append(key);
                parameters.append("=");
                parameters.append(URLEncoder.encode(tmp, ENCODE_FORMAT));
                parameters.append(PARAM_DELIMITER);
            }

            return parameters.toString();
        }

        return null;
    }

    /**
     * Builds the debug line "HTTP <method> URL:<url>---PARAM:<parameters>", where a null
     * parameters string is appended as "null".
     */
    private String buildLog(String httpMethod, String url, String parameters) {
        StringBuilder sLog = new StringBuilder();
        sLog.append("HTTP ");
        sLog.append(httpMethod);
        sLog.append(" URL:");
        sLog.append(url);
        sLog.append("---");
        sLog.append("PARAM:");
        sLog.append(parameters);

        return sLog.toString();
    }
}
