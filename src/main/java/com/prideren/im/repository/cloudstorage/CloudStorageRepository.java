/*
 * Reads and writes cloud storage upload records through the app database's cloud storage DAO and
 * returns them as RxJava Maybe and Observable streams. Database work is moved onto the dbIO
 * executor and the one network call onto networkIO; readStatus is the exception and queries on the
 * calling thread. Records are grouped by their uploadStatus code: 0 counts as uploading, 2 and 3
 * as paused, and any other value as finished. queryAllUploadFiles turns these groups into titled
 * sections, queryAllUploadFilesForSelect turns them into one flat ordered list, and resetMission
 * moves every status 0 record to 3.
 */
package com.prideren.im.repository.cloudstorage;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.api.Api;
import com.prideren.im.cloudstorage.bean.UploadSection;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Marked singleton so the injector hands out one shared instance. The api field is set by member
 * injection after the constructor returns, so it is still unset inside the constructor.
 */
@Singleton
public class CloudStorageRepository {


    private static final String TAG = "CloudStorageRepository";

    /**
     * Supplies the dbIO and networkIO executors that the streams below subscribe on.
     */
    private AppExecutors appExecutors;

    /**
     * Field-injected rather than passed to the constructor; only checkSharePermission uses it.
     */
    @Inject
    Api api;

    @Inject
    public CloudStorageRepository(AppExecutors executor) {
        appExecutors = executor;
    }

    /**
     * 保存
     */
    public Maybe<Object> save(CloudStorageFileTable file) {
        // Maybe.create defers the write until subscription, so nothing is saved unless a caller
        // subscribes. The emitted Object only signals that the save finished.
        return Maybe.create(new MaybeOnSubscribe<Object>() {
            @Override
            public void subscribe(MaybeEmitter<Object> e) throws Exception {
                AppDataBase.getInstance().cloudStorageFileDao().save(file);
                e.onSuccess(new Object());
            }
        }).subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    /**
     * 查询所有上传文件
     */
    public Maybe<List<MultiItemEntity>> queryAllUploadFiles(Context context) {
        // Groups the whole table into at most two sections: uploading, which holds status 0 rows
        // and then status 2 and 3 rows, and complete, which holds the rest with the newest first.
        return AppDataBase.getInstance()
                .cloudStorageFileDao()
                .queryAll()
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap(tableList -> {
                    List<MultiItemEntity> sectionList = new ArrayList<>();
                    List<CloudStorageFileTable> uploadingFileTables = new ArrayList<>();
                    List<CloudStorageFileTable> pauseFileTables = new ArrayList<>();
                    List<CloudStorageFileTable> otherFileTables = new ArrayList<>();
                    if (!tableList.isEmpty()) {
                        // A new formatter is made on each call, which matters because
                        // SimpleDateFormat is not thread-safe. The pattern must match the text
                        // stored in uploadDate, or parsing fails.
                        SimpleDateFormat completeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        for (CloudStorageFileTable fileTable : tableList) {
                            File file = new File(fileTable.uploadFileName);
                            file.exists();
                            // Status 0 goes to the uploading list and status 2 or 3 to the paused
                            // list; both later share one section, with paused rows listed after
                            // uploading rows.
                            if (fileTable.uploadStatus == 0) {
                                //正在上传
                                uploadingFileTables.add(fileTable);
                            } else if (fileTable.uploadStatus == 3 || fileTable.uploadStatus == 2) {
                                //断点
                                pauseFileTables.add(fileTable);
                            } else {
                                // Rows with an empty uploadDate skip parsing and keep whatever
                                // fileDate they already had. When that value is null, the sort
                                // treats the row as the oldest.
                                if (!TextUtils.isEmpty(fileTable.uploadDate)) {
                                    try {
                                        fileTable.fileDate = completeDateFormat.parse(fileTable.uploadDate);
                                    } catch (Exception e) {
                                        if (BuildConfig.DEBUG) {
                                            e.printStackTrace();
                                        }
                                        // A date that fails to parse drops the row from every
                                        // section, not just from the ordering.
                                        continue;
                                    }
                                }
                                otherFileTables.add(fileTable);
                            }
                        }
                        // The section count is the number of uploading rows plus paused rows; for
                        // example, 2 uploading and 1 paused give 3.
                        UploadSection uploadingSection = new UploadSection(context.getResources().getString(R.string.tv_section_uploading),
                                uploadingFileTables.size() + pauseFileTables.size());
                        List<CloudStorageFileTable> uploadingSubItems = new ArrayList<>();
                        uploadingSubItems.addAll(uploadingFileTables);
                        uploadingSubItems.addAll(pauseFileTables);
                        uploadingSection.setSubItems(uploadingSubItems);
                        // A section is added only when it has children, so a table of only
                        // finished rows returns just the complete section, and an empty table
                        // returns an empty list.
                        if (!uploadingSubItems.isEmpty()) {
                            sectionList.add(uploadingSection);
                        }

                        UploadSection completeSection = new UploadSection(context.getResources().getString(R.string.tv_section_upload_complete),
                                otherFileTables.size());
                        List<CloudStorageFileTable> completeSubItems = new ArrayList<>();
                        // Sorts newest first by comparing t2 with t1, so times of 09:00 and 11:00
                        // come out as 11:00 then 09:00. A null fileDate maps to Long.MIN_VALUE and
                        // sinks to the end. Long.compare avoids the overflow that subtracting that
                        // value would cause.
                        Collections.sort(otherFileTables, new Comparator<CloudStorageFileTable>() {
                            @Override
                            public int compare(CloudStorageFileTable o1, CloudStorageFileTable o2) {
                                long t1 = o1.fileDate == null ? Long.MIN_VALUE : o1.fileDate.getTime();
                                long t2 = o2.fileDate == null ? Long.MIN_VALUE : o2.fileDate.getTime();
                                return Long.compare(t2, t1);
                            }
                        });
                        completeSubItems.addAll(otherFileTables);
                        completeSection.setSubItems(completeSubItems);
                        if (!completeSubItems.isEmpty()) {
                            sectionList.add(completeSection);
                        }
                    }
                    // Once queryAll emits, the result is always a list, which may be empty.
                    return Maybe.just(sectionList);
                });
    }


    /**
     * 查询所有需要多选的文件
     */
    public Maybe<List<CloudStorageFileTable>> queryAllUploadFilesForSelect() {
        // Uses the same status grouping as queryAllUploadFiles but returns one flat list with no
        // date parsing, sorting or section headers. The order is uploading, then paused, then all
        // others in DAO order, and every row appears once.
        return AppDataBase.getInstance().cloudStorageFileDao().queryAll().subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap(tableList -> {
                    List<CloudStorageFileTable> resultTables = new ArrayList<>();

                    List<CloudStorageFileTable> uploadingFileTables = new ArrayList<>();
                    List<CloudStorageFileTable> pauseFileTables = new ArrayList<>();
                    List<CloudStorageFileTable> otherFileTables = new ArrayList<>();

                    if (!tableList.isEmpty()) {
                        for (CloudStorageFileTable fileTable : tableList) {
                            if (fileTable.uploadStatus == 0) {
                                uploadingFileTables.add(fileTable);
                            } else if (fileTable.uploadStatus == 3 || fileTable.uploadStatus == 2) {
                                pauseFileTables.add(fileTable);
                            } else {
                                otherFileTables.add(fileTable);
                            }
                        }
                        resultTables.addAll(uploadingFileTables);
                        resultTables.addAll(pauseFileTables);
                        resultTables.addAll(otherFileTables);
                    }
                    return Maybe.just(resultTables);
                });
    }

    /**
     * 读取文件上传状态
     *
     * @param fileTable 上传文件
     */
    public UploadStatus readStatus(CloudStorageFileTable fileTable) {
        // A null record, or one no longer in the table, yields a default UploadStatus rather than
        // null.
        if (fileTable == null) {
            return new UploadStatus();
        }
        // Runs synchronously on the calling thread with no scheduler, so it blocks until the DAO
        // returns.
        List<CloudStorageFileTable> fileTableList = AppDataBase.getInstance()
                .cloudStorageFileDao().queryFile(fileTable.fileId);
        if (fileTableList.isEmpty()) {
            return new UploadStatus();
        }
        // Only the first row matching fileId is used; its stored position and length become the
        // returned status.
        CloudStorageFileTable resultTable = fileTableList.get(0);
        return new UploadStatus(resultTable.position, resultTable.length);
    }

    /**
     * 删除文件
     */
    public Maybe<Integer> deleteFile(CloudStorageFileTable fileTable) {
        // The database row is deleted before the local file is checked, and the DAO's returned
        // count is emitted either way.
        return Maybe.create(new MaybeOnSubscribe<Integer>() {
            @Override
            public void subscribe(MaybeEmitter<Integer> e) throws Exception {
                int index = AppDataBase.getInstance()
                        .cloudStorageFileDao()
                        .deleteFile(fileTable);
                // The local copy is removed only when the path contains CloudStorageTemp after its
                // first character; other uploaded files stay on disk. The result of delete is not
                // checked.
                if (fileTable.uploadFileName.indexOf("CloudStorageTemp") > 0) {
                    File tempFile = new File(fileTable.uploadFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                e.onSuccess(index);
            }
        }).subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    /**
     * 重置上传中任务状态
     */
    public Observable<Integer> resetMission() {
        // Rewrites each row at status 0 to status 3, saving one row at a time, and emits the
        // number of rows changed; for example, 2 rows at 0 and 1 row at 3 emit 2.
        return AppDataBase.getInstance().cloudStorageFileDao().queryAll().toObservable().flatMap(new Function<List<CloudStorageFileTable>, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(List<CloudStorageFileTable> tableList) throws Exception {
                List<CloudStorageFileTable> uploadingFileTables = new ArrayList<>();
                if (!tableList.isEmpty()) {
                    for (CloudStorageFileTable fileTable : tableList) {
                        Logger.t(TAG).d("queryResult:" + fileTable.toString());
                        if (fileTable.uploadStatus == 0) {
                            // The row is changed in memory before save, so the log line and the
                            // counted list both show the new status.
                            fileTable.uploadStatus = 3;
                            AppDataBase.getInstance().cloudStorageFileDao().save(fileTable);
                            Logger.t(TAG).d("重制:" + fileTable.toString());
                            uploadingFileTables.add(fileTable);
                        }
                    }
                }
                return Observable.just(uploadingFileTables.size());
            }
        }).subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }


    /**
     * 删除多个文件
     */
    public Maybe<Integer> deleteAllFile(ArrayList<CloudStorageFileTable> tableArrayList) {
        // Removes all given rows in one DAO call and emits the count it returns. Unlike
        // deleteFile, it does not touch any local temp files.
        return Maybe.create(new MaybeOnSubscribe<Integer>() {
            @Override
            public void subscribe(MaybeEmitter<Integer> e) throws Exception {
                e.onSuccess(AppDataBase.getInstance()
                        .cloudStorageFileDao()
                        .deleteAll(tableArrayList));
            }
        }).subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    /**
     * Errors from the API call pass through ErrorInterceptor via onErrorResumeNext before reaching
     * the subscriber, and the request runs on the networkIO executor.
     */
    public Maybe<String> checkSharePermission(String empNo){
        return api.checkSharePermission(empNo)
                .onErrorResumeNext(new ErrorInterceptor<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }


}
