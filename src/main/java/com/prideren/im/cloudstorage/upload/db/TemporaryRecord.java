/*
 * Tracks one upload's database row through its life and reports each stage. Each lifecycle method
 * sets status fields on the CloudStorageFileTable taken from the UploadBean. commit or commitFail
 * then saves the row through the repository and, once the save emits on the main thread, passes a
 * numeric event code to CloudStorageUploadService.dispatcherEvent. init must supply the repository
 * before any lifecycle method other than update runs, because update is the only one that never
 * touches it.
 */
package com.prideren.im.cloudstorage.upload.db;

import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.cloudstorage.upload.CloudStorageUploadService;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Class Description: 缓存索引</p>
 */
public class TemporaryRecord {
    private final String TAG = "TemporaryRecord";

    private UploadBean bean;
    private CloudStorageRepository cloudStorageRepository;
    private CloudStorageFileTable cloudStorageFileTable;
    /**
     * Minute-precision pattern with no seconds, built with the default locale and time zone. start
     * and complete both write uploadDate through it, so complete overwrites the start time.
     */
    private SimpleDateFormat completeDateFormat;


    public TemporaryRecord(UploadBean bean) {
        this.bean = bean;
        cloudStorageFileTable = this.bean.getUploadFileTable();
        completeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void init(CloudStorageRepository repository) {
        cloudStorageRepository = repository;
    }

    public void start() {
        // Row status 0 goes with event 1. complete uses 1 with event 3, error uses 2 with event 7,
        // and cancel uses 3 with event 6.
        cloudStorageFileTable.uploadStatus = 0;
        Date date = new Date();
        cloudStorageFileTable.uploadDate = completeDateFormat.format(date);
        Logger.t(TAG).d("start");
        commit(cloudStorageFileTable, 1);
    }

    public void update(UploadStatus status) {
        // These values change only the in-memory row; they reach the database on the next save
        // from start, complete, error or cancel.
        cloudStorageFileTable.length = status.getTotalSize();
        cloudStorageFileTable.position = status.getUploadSize();
        commit(cloudStorageFileTable, 2);
    }

    public void error(Throwable throwable) {
        Logger.t(TAG).e("error");
        cloudStorageFileTable.uploadStatus = 2;
        // Both exception branches pass the message to commitFail so the failure reason reaches
        // dispatcherEvent. Any other Throwable is saved through commit and reports event 7 with no
        // message.
        if (throwable instanceof CloudStorageLenovException) {
            CloudStorageLenovException lenovException = (CloudStorageLenovException) throwable;
            commitFail(cloudStorageFileTable, 7, lenovException.getMessage());
        } else if (throwable instanceof CloudStorageException) {
            CloudStorageException lenovException = (CloudStorageException) throwable;
            commitFail(cloudStorageFileTable, 7, lenovException.getMessage());
        } else {
            commit(cloudStorageFileTable, 7);
        }
    }

    public void complete() {
        Logger.t(TAG).d("complete");
        cloudStorageFileTable.uploadStatus = 1;
        Date date = new Date();
        cloudStorageFileTable.uploadDate = completeDateFormat.format(date);
        commit(cloudStorageFileTable, 3);
    }

    public void cancel() {
        Logger.t(TAG).d("cancel");
        cloudStorageFileTable.uploadStatus = 3;
        commit(cloudStorageFileTable, 6);
    }

    /////////////////////同步处理/////////////////////////
    private void commit(final CloudStorageFileTable table, int status) {
        // progress updates are only dispatched, not persisted
        if (status == 2) {
            CloudStorageUploadService.dispatcherEvent(status);
        } else
            cloudStorageRepository.save(table).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> CloudStorageUploadService.dispatcherEvent(status),
                    throwable -> {
                    });
    }

    /**
     * 结束时需要反馈失败原因到上层
     *
     * @param table  记录
     * @param status 状态
     * @param info   失败信息
     */
    private void commitFail(final CloudStorageFileTable table, int status, String info) {
        cloudStorageRepository.save(table).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> CloudStorageUploadService.dispatcherEvent(status, info), throwable -> {
                });
        // Logging runs right after subscribing, not after the save finishes.
        Logger.t(TAG).e("commit,cloudStorageFileTable:" + table.toString());
    }

    public void delte(final CloudStorageFileTable t) {
        // Dispatches event 5 once deleteFile emits. It works on the row passed in, not on this
        // record's own table.
        cloudStorageRepository.deleteFile(t).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                CloudStorageUploadService.dispatcherEvent(5);
            }
        });
    }

}
