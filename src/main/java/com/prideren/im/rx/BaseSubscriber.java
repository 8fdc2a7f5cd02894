/*
 * Base Flowable subscriber that forwards each item to the subclass's onResult and turns errors
 * into an error toast. ApiException and SessionTimeoutException supply their own message, and an
 * HttpException gets a fixed network-failure message. Any other error shows no toast, and the
 * stack trace is printed in every case.
 */
package com.prideren.im.rx;

import android.text.TextUtils;

import com.prideren.im.util.ToastUtil;
import com.prideren.net.exception.ApiException;
import com.prideren.net.exception.SessionTimeoutException;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.HttpException;

public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable t) {

        String msg = null;

        if (t instanceof ApiException) {
            msg = ((ApiException) t).getMsg();
        } else if (t instanceof SessionTimeoutException) {
            msg = ((SessionTimeoutException) t).getMsg();
        } else if (t instanceof HttpException) {
            msg = "网络异常，请检查网络设置";
        }

        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg, ToastUtil.ToastType.ERROR);
        }

        t.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onResult(T t);
}
