package com.prideren.im.api;

import android.text.TextUtils;

import com.prideren.im.cache.Profile;
import com.prideren.im.repository.apptrace.AppTraceRepository;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Added to every client of HttpUtils. It sends the login session as the "token" header, and for a
 * request that carries the trace headers of getAppTraceHeadMap it removes them and records the call
 * (function, page, path, duration, HTTP result) with AppTraceRepository.
 */
public class ApiInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "token";

    static final String HEADER_TRACE_FUNC = "X-Trace-Func";
    static final String HEADER_TRACE_PAGE = "X-Trace-Page";
    static final String HEADER_TRACE_EXTRA = "X-Trace-Extra";

    /**
     * The trace headers of one call.
     *
     * @param func      操作内容，如 eyutong_login
     * @param page      发起调用的页面，如 LoginActivity
     * @param extraInfo 扩展信息
     */
    public static HashMap<String, String> getAppTraceHeadMap(String func, String page, String extraInfo) {
        HashMap<String, String> headMap = new HashMap<>(3);
        headMap.put(HEADER_TRACE_FUNC, func == null ? "" : func);
        headMap.put(HEADER_TRACE_PAGE, page == null ? "" : page);
        headMap.put(HEADER_TRACE_EXTRA, extraInfo == null ? "" : extraInfo);
        return headMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String func = request.header(HEADER_TRACE_FUNC);
        String page = request.header(HEADER_TRACE_PAGE);
        String extraInfo = request.header(HEADER_TRACE_EXTRA);

        Request.Builder builder = request.newBuilder()
                .removeHeader(HEADER_TRACE_FUNC)
                .removeHeader(HEADER_TRACE_PAGE)
                .removeHeader(HEADER_TRACE_EXTRA);
        String session = Profile.getInstance().session;
        if (!TextUtils.isEmpty(session)) {
            builder.header(HEADER_TOKEN, session);
        }
        request = builder.build();

        if (func == null) {
            return chain.proceed(request);
        }
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            trace(func, page, extraInfo, request, start, response.isSuccessful() ? 0 : 1,
                    response.code() + " " + response.message());
            return response;
        } catch (IOException e) {
            trace(func, page, extraInfo, request, start, 1, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    private void trace(String func, String page, String extraInfo, Request request, long start, int result, String msg) {
        int duration = (int) (System.currentTimeMillis() - start);
        try {
            AppTraceRepository.getInstance()
                    .saveAppTrace("", "", 0, request.url().encodedPath(), page, duration, result, msg, func, extraInfo)
                    .subscribe(traceId -> {
                    }, throwable -> {
                    });
        } catch (Throwable throwable) {
            // a call is not failed because its trace could not be recorded
        }
    }
}
