/*
 * Builds and caches Retrofit service proxies on OkHttp clients through one process-wide instance.
 * Callers first set debug and register interceptors and converter factories, then call a getter.
 * On a cache miss the getter builds a Retrofit with a new OkHttpClient whose timeouts and
 * interceptors come from the shared lists, plus an RxJava2 call adapter. Clients made for
 * getService are kept, so cancelAllRequest can cancel their queued and running calls except those
 * whose url contains a given fragment.
 */
package com.prideren.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * http
 */
public class HttpUtils {
    public static final String TAG = "http";
    private static HttpUtils instance;
    /**
     * Read only when a client is built, so changing it later leaves the logging level of existing
     * clients unchanged.
     */
    private boolean debug = true;
    /**
     * Keyed by base url concatenated with the service class name.
     */
    private Map<String, Object> services = new ConcurrentHashMap<>();
    /**
     * Copied into each client when it is built, so services already cached keep the interceptors
     * they were created with.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Retrofit tries converter factories in the order they were added.
     */
    private List<Converter.Factory> converters = new ArrayList<>();
    private List<Converter.Factory> videoMeetingConverters = new ArrayList<>();
    /**
     * Filled only by getBuilder and never trimmed, so it grows by one for each service that
     * getService creates.
     */
    private ArrayList<OkHttpClient> clients = new ArrayList<>();

    private HttpUtils() {

    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addConverter(List<Converter.Factory> converters) {
        if (converters != null) {
            this.converters.addAll(converters);
        }
    }

    public void addConverter(Converter.Factory converter) {
        if (converter != null) {
            converters.add(converter);
        }
    }

    public void addInterceptor(List<Interceptor> interceptors) {
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    /**
     * The first lookup skips the lock on cache hits. The second lookup, under the class lock,
     * stops two threads that both missed from building two services for the same key. timeout is
     * in seconds and only matters on the call that creates the entry.
     */
    public <T> T getService(String url, Class<T> c, int timeout) {
        T t = (T) services.get(url + c.getName());
        if (t == null) {
            synchronized (HttpUtils.class) {
                t = (T) services.get(url + c.getName());
                if (t == null) {
                    t = getBuilder(url, timeout).build().create(c);
                    services.put(url + c.getName(), t);
                }
            }
        }
        return t;
    }

    /**
     * Same lookup and locking as getService; a miss builds through getVideoMeetingBuilder, and
     * that client is not recorded for cancelAllRequest.
     */
    public <T> T getVideoMeetingService(String url, Class<T> c, int timeout) {
        T t = (T) services.get(url + c.getName());
        if (t == null) {
            synchronized (HttpUtils.class) {
                t = (T) services.get(url + c.getName());
                if (t == null) {
                    t = getVideoMeetingBuilder(url, timeout).build().create(c);
                    services.put(url + c.getName(), t);
                }
            }
        }
        return t;
    }

    /**
     * A miss builds a Retrofit with no converter factories, only the RxJava2 adapter.
     */
    public <T> T getDownloadService(String url, Class<T> c, int timeout) {
        T t = (T) services.get(url + c.getName());
        if (t == null) {
            synchronized (HttpUtils.class) {
                t = (T) services.get(url + c.getName());
                if (t == null) {
                    t = getDownloadBuilder(url, timeout).build().create(c);
                    services.put(url + c.getName(), t);
                }
            }
        }
        return t;
    }

    private Retrofit.Builder getBuilder(String apiUrl, int timeout) {
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient client = getOkClient(timeout);
        clients.add(client);
        builder.client(client);
        builder.baseUrl(apiUrl);
        if (converters != null) {
            for (Converter.Factory factory : converters) {
                builder.addConverterFactory(factory);
            }
        }
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    private Retrofit.Builder getVideoMeetingBuilder(String apiUrl, int timeout) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getOkClient(timeout));
        builder.baseUrl(apiUrl);
        if (converters != null) {
            for (Converter.Factory factory : videoMeetingConverters) {
                builder.addConverterFactory(factory);
            }
        }
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    private Retrofit.Builder getDownloadBuilder(String apiUrl, int timeout) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(getOkClient(timeout));
        builder.baseUrl(apiUrl);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder;
    }

    /**
     * Each call makes a new client, so each cached service has its own dispatcher and connection
     * pool.
     */
    private OkHttpClient getOkClient(int timeout) {
        return getUnsafeOkHttpClient(timeout);
    }

    // certificates and host names are checked with the platform defaults
    private OkHttpClient getUnsafeOkHttpClient(int timeout) {
        //创建 OKHttpClient
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        // One value in seconds bounds reading, connecting and writing; for example, 30 gives each
        // of them up to 30 seconds.
        okBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        okBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout(timeout, TimeUnit.SECONDS);
        // Added first, so it sees each request before the registered interceptors run and each
        // response after they return.
        okBuilder.addInterceptor(getLogBodyInterceptor());
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                okBuilder.addInterceptor(interceptor);
            }
        }

        return okBuilder.build();
    }

    private HttpLoggingInterceptor getLogBodyInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // NONE passes calls through unlogged; BODY logs headers and bodies through HttpLogger to
        // logcat.
        if (debug) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return interceptor;
    }

    private static final class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            Log.d(HttpUtils.TAG, message);
        }
    }

    /**
     * @param notCancelRequestUrls 可以过滤的请求
     */
    public void cancelAllRequest(ArrayList<String> notCancelRequestUrls) {
        if (clients == null || clients.size() == 0) {
            return;
        }

        // Each tracked client is checked in creation order, queued calls before running ones.
        for (OkHttpClient client : clients) {
            for (Call call : client.dispatcher().queuedCalls()) {
                cancelOnCall(call, notCancelRequestUrls);
            }
            for (Call call : client.dispatcher().runningCalls()) {
                cancelOnCall(call, notCancelRequestUrls);
            }
        }
    }

    // cancels the call unless its url contains one of notCancelRequestUrls
    private void cancelOnCall(Call call, ArrayList<String> notCancelRequestUrls) {
        // Matching is by substring of the full url: with ["login"], a call to .../user/login is
        // kept and .../user/info is cancelled. A null or empty list cancels every call.
        String url = call.request().url().toString();
        boolean isCancel = true;
        if (notCancelRequestUrls != null && notCancelRequestUrls.size() > 0) {
            for (String tempUrl : notCancelRequestUrls) {
                if (url.contains(tempUrl)) {
                    isCancel = false;
                    break;
                }
            }
        }
        if (isCancel) {
            call.cancel();
        }
    }
}
