/*
 * Subscriber base for cloud storage streams that ignores values and completion; on error it prints
 * the stack trace and shows the message of the two cloud storage exception types as a toast.
 */
package com.prideren.im.cloudstorage;

import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.util.ToastUtil;

import io.reactivex.subscribers.ResourceSubscriber;

public class CloudStorageSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Errors of any other type are only printed, with no toast.
        if (e instanceof CloudStorageException) {
            CloudStorageException cloudStorageException = (CloudStorageException) e;
            ToastUtil.show(cloudStorageException.getMessage());
        }
        if (e instanceof CloudStorageLenovException) {
            CloudStorageLenovException cloudStorageLenovException = (CloudStorageLenovException) e;
            ToastUtil.show(cloudStorageLenovException.getMessage());

        }
    }

    @Override
    public void onComplete() {

    }
}
