// Stand-in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback): turns a successful response into the result
// (on okhttp's thread) and receives the result or the error (on the main thread).
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Reads the response body into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** call or response may be null when the request never got that far. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Download progress, on the main thread: bytes so far, total bytes (-1 if unknown), fraction, bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
