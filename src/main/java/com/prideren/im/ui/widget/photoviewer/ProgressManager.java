/*
 * Routes every Glide GlideUrl load through one shared OkHttp client so each download's bytes can
 * be counted and reported. register swaps Glide's loader for UrlLoaderFactory; its UrlFetcher tags
 * each request with the GlideUrl's string, the client's network interceptor wraps the response
 * body in a ProgressResponseBody keyed by that tag, and reading that body calls notifyProgress.
 * Listeners sit in a static map written from the caller's side and read on the loading threads;
 * each report looks its listener up anew, so one added after a load began still gets the later
 * reports.
 */
package com.prideren.im.ui.widget.photoviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Download progress of Glide's network loads. Glide's http loads go through an OkHttp client
 * whose responses count the bytes read; the counts are handed, on the main thread, to the
 * listener registered for the url.
 */
class ProgressManager {

    /**
     * ConcurrentHashMap allows reads on OkHttp's threads while listeners are added and removed
     * elsewhere; it rejects null keys and values, hence the null checks below.
     */
    private static final Map<String, OnProgressListener> listeners = new ConcurrentHashMap<>();
    /**
     * Reports are posted here so listeners can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient okHttpClient;
    private static boolean registered = false;

    /**
     * Puts the counting OkHttp loader in front of Glide's http loads, once.
     */
    static synchronized void register(Context context) {
        // The flag, checked under the class lock, makes later calls leave Glide's registry as it
        // is.
        if (registered) {
            return;
        }
        registered = true;
        Glide.get(context.getApplicationContext()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new UrlLoaderFactory(getOkHttpClient()));
    }

    /**
     * Lazily built once under the class lock, so the loader and any other caller share one client
     * and its interceptor.
     */
    static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // As a network interceptor it wraps responses that come from the
                            // network.
                            Response response = chain.proceed(request);
                            Object tag = request.tag();
                            // A request without a string tag is keyed by its url instead.
                            String key = tag instanceof String ? (String) tag : request.url().toString();
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(key, response.body()))
                                    .build();
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    static void addListener(String url, OnProgressListener listener) {
        if (url != null && listener != null) {
            listeners.put(url, listener);
        }
    }

    static void removeListener(String url) {
        if (url != null) {
            listeners.remove(url);
        }
    }

    static OnProgressListener getListener(String url) {
        return url == null ? null : listeners.get(url);
    }

    private static void notifyProgress(final String url, final long bytesRead, final long totalBytes) {
        // Looked up at report time; with no listener for the key nothing is posted.
        final OnProgressListener listener = listeners.get(url);
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // done needs a known length: 500 of 500 bytes gives true, while an unknown total
                // of -1 never does.
                listener.onProgress(url, bytesRead, totalBytes, totalBytes > 0 && bytesRead >= totalBytes, null);
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource bufferedSource;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                // Built once and cached, so repeated source() calls read through one counter and
                // do not wrap the stream twice.
                bufferedSource = Okio.buffer(countingSource(body.source()));
            }
            return bufferedSource;
        }

        private Source countingSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                long lastNotified = -1L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long total = contentLength();
                    // -1 marks the end of the stream and adds nothing to the count.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // One call per percent at most, and always the last one.
                    long step = total > 0 ? total / 100 : 8192;
                    // lastNotified starts at -1, so the first report comes after step - 1 bytes;
                    // the end of the stream reports whatever the gap.
                    if (bytesRead == -1 || totalBytesRead - lastNotified >= step) {
                        lastNotified = totalBytesRead;
                        notifyProgress(url, totalBytesRead, total);
                    }
                    return bytesRead;
                }
            };
        }
    }

    private static class UrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        UrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width, int height, @NonNull Options options) {
                    // The GlideUrl itself is the cache key, so Glide caches these loads as it
                    // would with its own loader.
                    return new LoadData<>(glideUrl, new UrlFetcher(client, glideUrl));
                }

                @Override
                public boolean handles(@NonNull GlideUrl glideUrl) {
                    // Every GlideUrl is accepted, so all http loads of Glide go through this
                    // client.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    private static class UrlFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile because cancel can come from another thread while loadData is waiting in
         * execute.
         */
        private volatile Call call;
        private ResponseBody responseBody;

        UrlFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // The tag is the key the interceptor reports under; the GlideUrl's headers are copied
            // onto the request.
            Request.Builder builder = new Request.Builder().url(url.toStringUrl()).tag(url.toString());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            try {
                Response response = call.execute();
                // Kept before the success check so cleanup also closes the body of a failed
                // response.
                responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                // The stream stays open for Glide to read until cleanup closes the body.
                callback.onDataReady(responseBody.byteStream());
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public void cancel() {
            // Read once into a local so the null check and the cancel see the same call.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network.
            return DataSource.REMOTE;
        }
    }
}
