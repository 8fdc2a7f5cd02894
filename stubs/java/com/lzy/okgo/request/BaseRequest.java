// Stand-in for OkGo 2.x (com.lzy.okgo.request): the common part of a request builder; runs the request on
// okhttp 3, either blocking (execute()) or queued with the callback's results posted to the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected long readTimeOut;
    protected long connTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return (R) this;
    }

    /** Sets the method and body of the request. */
    protected abstract Request.Builder method(Request.Builder builder);

    protected Call newCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        return client.newCall(method(builder).build());
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws Exception {
        return newCall().execute();
    }

    /** Queues the request; conversion runs on okhttp's thread, the callbacks on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final Exception e) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        // The stub only enqueues the call, with no cache mode and no onBefore or onAfter callback
        // around it as in OkGo's own execute(callback).
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response,
                            new IllegalStateException("http response code " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    final T data = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    // a request cancelled by tag reports nothing more
    private static void deliverError(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        if (call.isCanceled()) {
            return;
        }
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
