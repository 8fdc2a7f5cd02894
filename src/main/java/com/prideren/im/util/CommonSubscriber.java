/*
 * A reactive Flowable subscriber that ignores items and completion and prints the stack trace of
 * any error.
 */
package com.prideren.im.util;

import io.reactivex.subscribers.ResourceSubscriber;

public class CommonSubscriber<T> extends ResourceSubscriber<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
