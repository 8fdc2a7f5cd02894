/*
 * Sends HTTP requests to a remote API and turns each response into a JSONObject that carries the
 * HTTP status under RESPONSE_CODE. getParseData, getDownloadData and getUploadData hand the
 * transfer to NetConnect, passing a Cookie header from getCookieString and the string from
 * getUserAgent. The three post methods instead build their own DefaultHttpClient request and
 * decode the body with getContentCharSet. Two pieces of state are shared: the static session
 * cookie set by buildSessionCookie, which every later request on any thread sends, and the
 * per-thread handleNetwkFailure flag, which picks the error codes getParseData throws. Block
 * bodies are streamed from a RandomAccessFile slice through PartHttpEntity, and commit forms come
 * from buildCommitForm.
 */
package com.zalsatec.api.remote;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestParser {
    private static final String TAG = "ZalsaTec:RequestParse";
    /**
     * Prefix added to error codes when the current thread has set handleNetwkFailure to false, so
     * "ERROR_1003" becomes "RUNTIME_ERROR_1003".
     */
    public static String RUNTIME = "RUNTIME_";
    private static String SEPARATOR = "_";
    public static String RESPONSE_CODE = "ResponseCode";
    /**
     * Null until buildSessionCookie runs; while null, requests send only the language cookie.
     */
    private static String sSessionCookie;
    /**
     * getParseData makes at most this many attempts, and only timeouts, unknown hosts and other
     * I/O failures lead to another try.
     */
    private static int sRetryTimes = 2;

    /**
     * Joins a fixed client name, a version, the device model and the API level with "_". For
     * example, on API level 30 the result ends in "_SDK30".
     */
    public static String getUserAgent() {
        return "LDClientAndroidSDK" + SEPARATOR + "3.4.0.1" + SEPARATOR
                + Build.MODEL + SEPARATOR + "SDK" + Build.VERSION.SDK_INT;
    }

    public static final ThreadLocal<Boolean> networkUsed = new ThreadLocal<Boolean>();
    /**
     * Per-thread switch read by getParseData: unset or true gives plain error codes, false gives
     * codes prefixed with RUNTIME. Each thread must set it for itself.
     */
    public static final ThreadLocal<Boolean> handleNetwkFailure = new ThreadLocal<Boolean>();

    /**
     * copy stream from input to output by buffer. The method doesn't close
     * either of the two streams.
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Reads 512 bytes at a time until read returns -1. A 1300-byte stream is written as 512,
        // 512 and 276 bytes.
        byte[] tmp = new byte[512];
        int r;
        while ((r = in.read(tmp)) != -1)
            out.write(tmp, 0, r);
    }

    /**
     * Overwrites the static cookie shared by all threads, so every request sent after this call
     * carries the new session id, as "name=sessionId".
     */
    public static void buildSessionCookie(String sessionId) {
        String cookieName = "X-LENOVO-SESS-ID";
        sSessionCookie = cookieName + "=" + sessionId;
    }

    public static String buildLanguageCookie(Context context) {
        // Takes the language from the current resource configuration, not the JVM default locale.
        Locale mLocale= context.getResources().getConfiguration().locale;
        String language = mLocale.getLanguage();
        return "language=" + language;
    }

    /**
     * Same pair as getCookieString, but joined with "&" rather than ";". Never returns null.
     */
    public static String getUrlCookieString(Context context) {
        String langCookie = buildLanguageCookie(context);
        if (sSessionCookie != null) {
            return sSessionCookie + "&" + langCookie;
        } else {
            return langCookie;
        }
    }

    /**
     * Joins the session cookie and the language cookie with ";" as in a Cookie header. Because the
     * result is never null, callers' null checks on it always pass.
     */
    public static String getCookieString(Context context) {
        String langCookie = buildLanguageCookie(context);
        if (sSessionCookie != null) {
            return sSessionCookie + ";" + langCookie;
        } else {
            return langCookie;
        }
    }

    /**
     * Makes up to sRetryTimes attempts to fetch the URL with GET or POST and returns the body as
     * JSON with the status code added. Throws BoxServerException for an empty URL, no network, a
     * bad body or a final network failure. Returns null when method matches neither GET nor POST,
     * because no response is produced.
     */
    public static JSONObject getParseData(Context context, String mhttpurl,
                                          Map<String, Object> params, int method)
            throws BoxServerException {
        JSONObject json = null;
        NetConnect netConnect = new NetConnect();

        HttpResponse response = null;
        // Checked before any network work, so a missing URL fails at once and isn't retried.
        if (mhttpurl == null || mhttpurl.isEmpty()) {
            Log.e(TAG, "HTTP url is null !!! ");
            throw new BoxServerException("ERROR_1001",
                    "Http url null");
        }

        // Built once, outside the loop, so a session cookie set during the retries isn't picked up
        // by this call.
        String cookie = getCookieString(context);
        Map<String, String> requestHeaders = null;
        if (cookie != null) {
            requestHeaders = new HashMap<>();
            requestHeaders.put("Cookie", cookie);
        }

        for (int i = 0; i < sRetryTimes; ++i) {
            long time = 0L;
            String result = "";

            try {

                // Checked on every attempt, so losing the network between tries ends the call with
                // this error instead of a timeout.
                if (Utils.getNetStatus(context) == Utils.NET_NONE) {
                    throw new BoxServerException("ERROR_1003",
                            "Phone net work error");
                }
                // A new request object is made for each attempt; the NetConnect instance is
                // reused.
                HttpRequest request = new HttpRequest(mhttpurl, 0, 0);
                time = System.currentTimeMillis();

                if (method == NetConnect.GET) {//get
                    response = netConnect.doGet(params, request,
                            requestHeaders, getUserAgent());
                } else if (method == NetConnect.POST) {
                    response = netConnect.doPost(params, request,
                            requestHeaders, getUserAgent());
                }

                if (response == null) {
                    return null;
                }
                if (response.getHttpInputStream() != null) {
                    InputStream inputStream = response
                            .getHttpInputStream();

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    copyStream(inputStream, outputStream);
                    // Decoded with the platform default charset, unlike the post methods, which
                    // use the entity's charset.
                    result = outputStream.toString();
                    long useTime = System.currentTimeMillis() - time;
                    Log.d(TAG, "url:[" + mhttpurl + "],time spent:["
                            + useTime + "],result:[" + result
                            + "]");
                    // The body's first character picks the result shape: empty, an object, an
                    // array, or anything else. For example, "[1,2]" gives {"result":[1,2],
                    // RESPONSE_CODE: code}.
                    int length = result.length();
                    if (length <= 0) {
                        int responseCode = response.getResponseCode();
                        // An empty body with the OK code counts as success and returns only the
                        // status code.
                        if (responseCode == NetConnect.RESPONSE_OK) {
                            json = new JSONObject();
                            json.put(RESPONSE_CODE, response.getResponseCode());
                            break;
                        }
                        // An empty body with any other code is an error; the thread flag chooses
                        // between ERROR_1001 and RUNTIME_ERROR_1003.
                        if (handleNetwkFailure.get() == null || handleNetwkFailure.get().booleanValue()) {
                            throw new BoxServerException("ERROR_1001", "Host null data");
                        }
                        throw new BoxServerException(RUNTIME + "ERROR_1003", "Host null data");
                    } else if (result.startsWith("{")) {
                        json = new JSONObject(result);
                        json.put(RESPONSE_CODE, response.getResponseCode());
                        break;
                    } else if (result.startsWith("[")) {
                        JSONArray arrData = new JSONArray(result);
                        json = new JSONObject();
                        json.put("result", arrData);
                        json.put(RESPONSE_CODE, response.getResponseCode());
                        break;
                    } else {
                        json = new JSONObject();
                        json.put(RESPONSE_CODE, response.getResponseCode());
                        break;
                    }
                } else {
                    // With no body stream, the result holds the status code and, for a redirect,
                    // the first Location header value. It is returned at once without further
                    // attempts.
                    json = new JSONObject();
                    int responseCode = response.getResponseCode();
                    json.put(RESPONSE_CODE, responseCode);
                    if (responseCode == NetConnect.RESPONSE_REDIRECT) {
                        String location = response.getResponseHeaders().get(
                                "Location").get(0);

                        if (location != null && !location.equals("")) {
                            json.put("Location", location);
                        }
                    }

                    return json;
                }
            } catch (JSONException e) {
                Log.e(TAG, "Json parse fail, " + mhttpurl, e);
                if (handleNetwkFailure.get() == null || handleNetwkFailure.get().booleanValue()) {
                    throw new BoxServerException("ERROR_1004", e.getMessage());
                }
                throw new BoxServerException(RUNTIME + "ERROR_1003", e.getMessage());
            } catch (SocketTimeoutException e) {
                // With sRetryTimes at 2, the first timeout (i = 0) is swallowed and the loop tries
                // again; the second (i = 1) throws ERROR_1002 or its RUNTIME form.
                if (i >= sRetryTimes - 1) {
                    Log.e(TAG, "Socket timeout!!!" + mhttpurl, e);
                    if (handleNetwkFailure.get() == null || handleNetwkFailure.get().booleanValue()) {
                        throw new BoxServerException("ERROR_1002", e.getMessage());
                    }
                    throw new BoxServerException(RUNTIME + "ERROR_1003", e.getMessage());
                }
            } catch (UnknownHostException e) {
                if (i >= sRetryTimes - 1) {
                    Log.e(TAG, "A UnknownHost exception, "
                            + "maybe network problem, " + mhttpurl, e);
                    if (handleNetwkFailure.get() == null || handleNetwkFailure.get().booleanValue()) {
                        throw new BoxServerException("ERROR_1001", e.getMessage());
                    }
                    throw new BoxServerException(RUNTIME + "ERROR_1003", e.getMessage());
                }
            } catch (IOException e) {
                // An I/O error with this message is treated as an expired session and thrown on
                // the first attempt without retrying.
                if (e.getMessage() != null && e.getMessage().contains("No authentication challenges found")) {
                    throw new BoxServerException("UNAHTHORIZED: Invalidate session", e.getMessage());
                }

                if (i >= sRetryTimes - 1) {
                    Log.e(TAG, "Json data io fail, " + mhttpurl, e);
                    if (handleNetwkFailure.get() == null || handleNetwkFailure.get().booleanValue()) {
                        throw new BoxServerException("ERROR_1008", e.getMessage());
                    }
                    throw new BoxServerException(RUNTIME + "ERROR_1008", e.getMessage());
                }
            }
        }
        // Only reached after a break, because a failure on the last attempt always throws; json
        // then holds the parsed result.
        return json;
    }

    /**
     * Starts a download through NetConnect, adding a byte Range header when both skip and length
     * are non-zero. Returns null when either is negative or skip exceeds length.
     */
    public static HttpResponse getDownloadData(Context context, String url,
                                               long skip, long length) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        if (skip < 0 || length < 0 || skip > length) {
            return null;
        }

        NetConnect netConnect = new NetConnect();

        String cookie = getCookieString(context);
        Map<String, String> requestHeaders = null;

        if (cookie != null) {
            requestHeaders = new HashMap<>();
            requestHeaders.put("Cookie", cookie);

        }
        // Skipped when either value is zero, so skip 0 downloads from the start with no Range
        // header. For skip 100 and length 500 the header is "bytes=100-500", with length placed as
        // the second number.
        if (skip != 0 && length != 0) {
            requestHeaders.put("Range",
                    String.format("bytes=%1$d-%2$d", skip, length));
        }

        HttpRequest request = new HttpRequest(url, 0, 0);
        return netConnect.download(context, request, requestHeaders, getUserAgent());
    }

    /**
     * Fetches upload information with one attempt and no retry. Returns the parsed JSON with the
     * status code, or null when there is no body stream.
     */
    public static JSONObject getUploadData(Context context, String url)
            throws IOException {
        NetConnect netConnect = new NetConnect();
        String cookie = getCookieString(context);
        Map<String, String> requestHeaders = null;

        if (cookie != null) {
            requestHeaders = new HashMap<>();
            requestHeaders.put("Cookie", cookie);
        }
        HttpRequest request = new HttpRequest(url, 0, 0);

        JSONObject json = null;
        HttpResponse responseObj = null;
        responseObj = netConnect.getUploadData(request, requestHeaders, getUserAgent());

        try {
            if (responseObj.getHttpInputStream() != null) {
                InputStream is = responseObj.getHttpInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                copyStream(is, outputStream);
                String result = outputStream.toString();
                json = new JSONObject(result);
                json.put(RESPONSE_CODE, responseObj.getResponseCode());
                return json;
            } else {
                return null;
            }
        } catch (JSONException e) {
            try {
                json = new JSONObject("{}");
                json.put(RESPONSE_CODE, responseObj.getResponseCode());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Posts one "hashes[]" form field per block hash and returns the JSON reply with the status
     * code. Returns null when the reply isn't a JSON object; I/O errors reach the caller.
     */
    public static JSONObject postUploadData(Context context, String hosturl,
                                            String... blockHashes) throws IOException {
        // Each call makes its own client and shuts its connection manager down in finally, so no
        // connection outlives the call.
        HttpClient client = new DefaultHttpClient();
        HttpPost method = new HttpPost(hosturl);
        method.addHeader("Cookie", getCookieString(context));

        HttpEntity entity = null;
        try {
            method.setHeader("Content-Type", "application/x-www-form-urlencoded");

            ArrayList<NameValuePair> nvp = new ArrayList<>();

            for (String str : blockHashes) {
                nvp.add(new BasicNameValuePair("hashes[]", str));
            }
            method.setEntity(new UrlEncodedFormEntity(nvp));
            org.apache.http.HttpResponse response = client.execute(method);
            int responseCode = response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            String entityString = EntityUtils.toString(entity, getContentCharSet(entity));
            JSONObject json = new JSONObject(entityString);
            json.put(RESPONSE_CODE, responseCode);
            return json;
        } catch (JSONException e) {
            return null;
        } finally {
            // Consuming the entity releases the connection before shutdown; any failure while
            // doing so is ignored so that shutdown still runs.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    //do nothing
                }
            }
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Uploads length bytes of the file, starting at offset, as an octet-stream body, and reports
     * progress through the listener while the body is written. Returns the JSON reply with the
     * status code, or null if the reply isn't a JSON object.
     */
    public static JSONObject postBlockUpload(Context context, String hosturl, RandomAccessFile inputStream,
                                             long offset, long length, OnUploadProgress progressTrackListener) throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpPost method = new HttpPost(hosturl);
        method.addHeader("Cookie", getCookieString(context));
        method.setHeader("Content-Type", "application/octet-stream");

        // The entity reads the file only when the client writes the request, so the file must stay
        // open until execute returns.
        PartHttpEntity reqEntity = new PartHttpEntity(inputStream, offset, length, progressTrackListener);
        method.setEntity(reqEntity);
        HttpEntity entity = null;
        try {
            org.apache.http.HttpResponse response = client.execute(method);
            int responseCode = response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            String entityString = EntityUtils.toString(entity, getContentCharSet(entity));
            JSONObject json = new JSONObject(entityString);
            json.put(RESPONSE_CODE, responseCode);
            return json;
        } catch (JSONException e) {
            return null;
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    //do nothing
                }
            }
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts the commit form from buildCommitForm and returns the JSON reply with the status code,
     * or null if the reply isn't a JSON object.
     */
    public static JSONObject postUploadCommit(Context context, String hosturl,
                                              String pathType, List<String> hashes, String rev, long fileLength, String from, String neid)
            throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpPost method = new HttpPost(hosturl);

        method.addHeader("Cookie", getCookieString(context));
        method.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The form is built and encoded before the try block, so an encoding error escapes without
        // the client being shut down.
        method.setEntity(new UrlEncodedFormEntity(buildCommitForm(
                pathType, hashes, rev, fileLength, from, neid)));

        HttpEntity entity = null;
        try {
            org.apache.http.HttpResponse response = client.execute(method);

            int responseCode = response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            String entityString = EntityUtils.toString(entity, getContentCharSet(entity));
            JSONObject json = new JSONObject(entityString);
            json.put(RESPONSE_CODE, responseCode);
            return json;
        } catch (JSONException e) {
            return null;
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (Exception e) {
                    //do nothing
                }
            }
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Uses the charset named in the entity's Content-Type header, or UTF-8 when none is given.
     */
    static String getContentCharSet(final HttpEntity entity) {
        String charset = EntityUtils.getContentCharSet(entity);
        if (TextUtils.isEmpty(charset)) {
            charset = HTTP.UTF_8;
        }
        return charset;
    }

    /**
     * Adds one "hashes[]" pair per block id, in list order, then seven fixed fields. Two block ids
     * therefore give nine pairs, and an empty list gives only the seven. The boolean fields are
     * sent as the text "true".
     */
    static List<NameValuePair> buildCommitForm(String pathType, List<String> blockids, String rev,
                                               long fileLength, String from, String neid) {
        List<NameValuePair> nvp = new ArrayList<>();

        for (String blockid : blockids) {
            nvp.add(new BasicNameValuePair("hashes[]", blockid));
        }
        nvp.add(new BasicNameValuePair("bytes", String.valueOf(fileLength)));
        nvp.add(new BasicNameValuePair("is_file_commit", String.valueOf(true)));
        nvp.add(new BasicNameValuePair("overwrite", String.valueOf(true)));
        nvp.add(new BasicNameValuePair("parent_rev", rev));
        nvp.add(new BasicNameValuePair("path_type", pathType));
        nvp.add(new BasicNameValuePair("from", from));
        nvp.add(new BasicNameValuePair("prefix_neid", neid));
        return nvp;
    }

    /**
     * Request body that streams a slice of a RandomAccessFile. getContent is unsupported, so the
     * body can only be sent through writeTo.
     */
    static class PartHttpEntity implements HttpEntity {
        public static final int BUFFER_SIZE = 8192;

        private RandomAccessFile mInputStream;
        private long mOffset;
        private long mLength;

        private OnUploadProgress mOnUploadProgress;

        public PartHttpEntity(final RandomAccessFile inputStream, final long offset,
                              final long length, final OnUploadProgress onUploadProgress) {
            this.mInputStream = inputStream;
            this.mOffset = offset;
            this.mLength = length;
            this.mOnUploadProgress = onUploadProgress;
        }

        @SuppressWarnings("deprecation")
        public void consumeContent() throws IOException {
        }

        public InputStream getContent() throws IOException, IllegalStateException {
            throw new UnsupportedOperationException();
        }

        public Header getContentEncoding() {
            return null;
        }

        /**
         * Returning -1 means the length is unknown, which together with isChunked makes the client
         * send the body in chunks.
         */
        public long getContentLength() {
            return -1L;
        }

        public Header getContentType() {
            return new BasicHeader(HTTP.CONTENT_TYPE, "application/octet-stream");
        }

        public boolean isChunked() {
            return true;
        }

        /**
         * writeTo seeks back to mOffset on each call, so the body can be written again, for
         * example when a request is resent.
         */
        public boolean isRepeatable() {
            return true;
        }

        public boolean isStreaming() {
            return false;
        }

        /**
         * Sends up to mLength bytes from mOffset in chunks of BUFFER_SIZE, stopping early at end
         * of file. The listener gets the file position before each chunk and its size: offset
         * 10000 with length 20000 gives (10000, 8192), (18192, 8192) and (26384, 3616).
         */
        public void writeTo(final OutputStream outputStream) throws IOException {
            mInputStream.seek(mOffset);

            byte[] tmp = new byte[BUFFER_SIZE];
            long remainingSize = mLength;
            long progress = mOffset;
            int read = 0;
            while (remainingSize > 0) {
                // The cast is safe because the value is at most BUFFER_SIZE.
                read = mInputStream.read(tmp, 0, (int) Math.min(BUFFER_SIZE, remainingSize));
                if (read == -1) {
                    break;
                }

                outputStream.write(tmp, 0, read);
                if (mOnUploadProgress != null) {
                    mOnUploadProgress.onProgress(progress, read);
                }

                remainingSize -= read;
                progress += read;
            }
            // Flushes once after the last chunk; the stream is left open for the client to manage.
            outputStream.flush();
        }
    }
}
