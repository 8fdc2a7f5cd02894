/*
 * Template for one kind of upload: a subclass supplies upload(), the stream of UploadStatus
 * values, and may override the empty log strings. startDownload wraps that stream so the
 * TemporaryRecord follows it: started on subscription, updated with each status, then marked
 * complete, failed, deleted or cancelled depending on how the stream ends.
 */
package com.prideren.im.cloudstorage.upload.mission;

import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.exception.CloudStorageExistException;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecord;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * 上传类型抽象类
 */

public abstract class UploadType {

    private final String TAG = "UploadType CloudStorageUploadService";
    /**
     * Persistence hook shared with subclasses; each lifecycle step in startDownload writes to it.
     */
    protected TemporaryRecord record;
    long uploadSize = 0;

    public UploadType(TemporaryRecord record) {
        this.record = record;
    }

    protected abstract Publisher<UploadStatus> upload();

    /**
     * The base version only logs prepareLog(); subclasses can override it to do setup that may
     * throw.
     */
    public void prepareUpload() throws IOException, ParseException {
        Logger.t(TAG).d(prepareLog());
    }

    protected String prepareLog(){
        return "";
    }

    protected String startLog(){
        return "";
    }

    protected String completeLog(){
        return "";
    }

    protected String errorLog(){
        return "";
    }

    protected String cancelLog(){
        return "";
    }

    protected String finishLog(){
        return "";
    }

    public Observable<UploadStatus> startDownload() {
        // Starting from a single item defers both record.start() and the upload() call until
        // someone subscribes, so nothing runs while the Observable is only being built.
        return Flowable.just(1).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
                Logger.t(TAG).d(startLog());
                record.start();
            }
        })
                .flatMap(new Function<Integer, Publisher<UploadStatus>>() {
                    @Override
                    public Publisher<UploadStatus> apply(@NonNull Integer integer) throws Exception {
                        return upload();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<UploadStatus, UploadStatus>() {
                    @Override
                    public UploadStatus apply(@NonNull UploadStatus status) throws Exception {
                        // 修改成功上传文件信息
                        record.update(status);
                        return status;
                    }
                })

                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.t(TAG).d(errorLog()+ "," + throwable.toString());
                        // A CloudStorageExistException removes the record for the exception's bean
                        // instead of storing an error; any other throwable is stored via
                        // record.error.
                        if (throwable instanceof CloudStorageExistException) {
                            CloudStorageExistException lenovException = (CloudStorageExistException) throwable;
                            record.delte(lenovException.getUploadBean().getUploadFileTable());
                        } else {
                            record.error(throwable);
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.t(TAG).d(completeLog());
                        record.complete();
                    }
                }).doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.t(TAG).d(cancelLog());
                        record.cancel();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.t(TAG).d(finishLog());
                    }
                })
                .toObservable();
    }
}
