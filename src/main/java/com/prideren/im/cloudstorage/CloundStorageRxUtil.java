/*
 * Rx helpers that turn a server JSON reply into either the same object or a typed error.
 * createData wraps one value in a Flowable that emits it once and completes. Both transformers
 * flatMap each reply through the same checks and hand success replies back through createData, so
 * downstream sees the original JSONObject. They differ only in which ResponseCode counts as
 * success.
 */
package com.prideren.im.cloudstorage;

import android.text.TextUtils;

import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class CloundStorageRxUtil {
    /**
     * Any exception thrown while emitting is caught and passed to onError instead of escaping
     * subscribe; BUFFER keeps the value queued if downstream has not yet requested it.
     */
    public static <T> Flowable<T> createData(final T t) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> subscriber) throws Exception {
                try {
                    subscriber.onNext(t);
                    subscriber.onComplete();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    public static FlowableTransformer<JSONObject, JSONObject> checkSuccess() {
        return new FlowableTransformer<JSONObject, JSONObject>() {
            @Override
            public Publisher<JSONObject> apply(@NonNull Flowable<JSONObject> upstream) {
                return upstream.flatMap(new Function<JSONObject, Publisher<JSONObject>>() {
                    @Override
                    public Publisher<JSONObject> apply(@NonNull JSONObject jsonObject) throws Exception {
                        // A null reply ends the stream with an error instead of reaching
                        // getString.
                        if (jsonObject == null) {
                            return Flowable.error(new CloudStorageException("服务器返回jsonObject为空", -1));
                        }
                        // getString throws a JSONException when ResponseCode is missing, which the
                        // flatMap turns into an error signal rather than one of the cloud storage
                        // exceptions.
                        String responseCode = jsonObject.getString(Constants.RESPONSE_CODE);
                        if (responseCode.equals(Constants.RESPONSE_SUCCESS)) {
                            return createData(jsonObject);
                        } else {
                            // optString yields an empty string for a missing message, so the
                            // generic exception is picked; for example
                            // {"ResponseCode":"404","message":"not found"} becomes
                            // CloudStorageLenovException("not found", "404").
                            String error = jsonObject.optString(Constants.RESPONSE_ERROR);
                            if (TextUtils.isEmpty(error)) {
                                return Flowable.error(new CloudStorageException("服务器返回请求错误码", responseCode));
                            } else {
                                return Flowable.error(new CloudStorageLenovException(error, responseCode));
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Same checks as checkSuccess, except a reply succeeds only when its ResponseCode equals
     * RESPONSE_PREVIEW_SUCCESS, so a "200" reply here becomes an error.
     */
    public static FlowableTransformer<JSONObject, JSONObject> checkPreviewSuccess() {
        return new FlowableTransformer<JSONObject, JSONObject>() {
            @Override
            public Publisher<JSONObject> apply(@NonNull Flowable<JSONObject> upstream) {
                return upstream.flatMap(new Function<JSONObject, Publisher<JSONObject>>() {
                    @Override
                    public Publisher<JSONObject> apply(@NonNull JSONObject jsonObject) throws Exception {
                        if (jsonObject == null) {
                            return Flowable.error(new CloudStorageException("服务器返回jsonObject为空", -1));
                        }
                        String responseCode = jsonObject.getString(Constants.RESPONSE_CODE);
                        if (responseCode.equals(Constants.RESPONSE_PREVIEW_SUCCESS)) {
                            return createData(jsonObject);
                        } else {
                            String error = jsonObject.optString(Constants.RESPONSE_ERROR);
                            if (TextUtils.isEmpty(error)) {
                                return Flowable.error(new CloudStorageException("服务器返回请求错误码", responseCode));
                            } else {
                                return Flowable.error(new CloudStorageLenovException(error, responseCode));
                            }
                        }
                    }
                });
            }
        };
    }
}
