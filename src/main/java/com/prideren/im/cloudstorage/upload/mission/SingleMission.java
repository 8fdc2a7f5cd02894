/*
 * Wraps one UploadBean as an upload mission keyed by its file table's fileId. init registers the
 * mission in the shared mission map and creates its event processor, so init must run before
 * sendWaitingEvent, start, pause or delete. start hands the bean to the base class pipeline and
 * turns each callback into an UploadEvent on the processor, plus a toast on failure. pause stops
 * the running subscription and reports the stored status; delete does the same and then removes
 * the stored file row.
 */
package com.prideren.im.cloudstorage.upload.mission;

import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.event.UploadEvent;
import com.prideren.im.cloudstorage.exception.CloudStorageBlockException;
import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageExistException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.cloudstorage.upload.CloudStorageUploadUtils;
import com.prideren.im.cloudstorage.upload.status.UploadEventFactory;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.util.CloudStorageUtils;
import com.prideren.im.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;

import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * 单任务
 */

public class SingleMission extends UploadMission {

    private final String TAG = "SingleMission";

    /**
     * Source of the mission id, the local path and the file table row that is saved, read and
     * deleted.
     */
    private UploadBean bean;

    public SingleMission(CloudStorageUpload rxUpload, UploadBean bean) {
        super(rxUpload);
        this.bean = bean;
    }

    @Override
    public String getMissionId() {
        return bean.getUploadFileTable().fileId;
    }

    @Override
    public String getUploadFilePath() {
        return bean.getLocalFilePath();
    }

    @Override
    public void init(Map<String, UploadMission> singleMissions, Map<String, FlowableProcessor<UploadEvent>> singleNotifier) throws Exception {

        // 上传的文件列表中已经存在即将添加的任务
        UploadMission oldtask = singleMissions.get(getMissionId());
        // A live mission with the same fileId blocks the new one; a cancelled one, such as a
        // paused or ended mission, is simply replaced by the put below.
        if (oldtask != null && !oldtask.isCancel()) {
            Logger.t(TAG).e(CloudStorageUtils.formatStr("The upload file [%s] already exists.", getUploadFilePath()));
            throw new CloudStorageBlockException(bean, CloudStorageUtils.formatStr("The upload file [%s] already exists."
                    , getUploadFilePath()), "-1");
        }
        singleMissions.put(getMissionId(), this);
        // Built through the notifier map under the same id; every later event of this mission is
        // published on it.
        processor = CloudStorageUploadUtils.createProcessor(getMissionId(), singleNotifier);
    }

    @Override
    public void insertOrUpdate(final CloudStorageRepository cloudStorageRepository) {
        // The row's uploadStatus is set to 3 before saving, and the save is subscribed without
        // handlers, so the caller does not wait for it.
        bean.getUploadFileTable().uploadStatus = 3;
        cloudStorageRepository.save(bean.getUploadFileTable()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void sendWaitingEvent(CloudStorageRepository cloudStorageRepository) {
        // The waiting event carries the status read from the repository for this row, not the
        // in-memory uploadStatus.
        processor.onNext(UploadEventFactory.waiting(cloudStorageRepository.readStatus(bean.getUploadFileTable())));
    }

    protected Disposable disposable;

    /**
     * Last status seen by next(); the failed and completed events reuse it, so it is null if the
     * stream ends before any progress arrives.
     */
    protected UploadStatus uploadStatus;

    @Override
    public void start(Semaphore semaphore, Map<String, UploadMission> singleMissions) {
        // The returned Disposable is kept so pause can stop this exact subscription.
        disposable = start(bean, semaphore, singleMissions, new MissionCallback() {

            @Override
            public void start() {
                if (callback != null) {
                    callback.start();
                }
            }

            @Override
            public void next(UploadStatus status) {
                uploadStatus = status;
                // Each progress status is published as a started event before the outer callback
                // sees it.
                processor.onNext(UploadEventFactory.started(status));
                if (callback != null) {
                    callback.next(status);
                }
            }

            @Override
            public void error(Throwable error) {
                // The failure event is published first, then the outer callback runs, then a toast
                // shows the message of any of the three cloud storage exception types, or a fixed
                // text for any other throwable.
                processor.onNext(UploadEventFactory.failed(uploadStatus, error));
                if (callback != null) {
                    callback.error(error);
                }

                if (error instanceof CloudStorageLenovException) {
                    CloudStorageLenovException lenovException = (CloudStorageLenovException) error;
                    ToastUtil.show(lenovException.getMessage());
                } else if (error instanceof CloudStorageExistException) {
                    CloudStorageExistException lenovException = (CloudStorageExistException) error;
                    ToastUtil.show(lenovException.getMessage());
                } else if (error instanceof CloudStorageException) {
                    CloudStorageException lenovException = (CloudStorageException) error;
                    ToastUtil.show(lenovException.getMessage());
                } else {
                    ToastUtil.show("上传任务失败");
                }
            }

            @Override
            public void complete() {
                processor.onNext(UploadEventFactory.completed(uploadStatus));
                if (callback != null) {
                    callback.complete();
                }
            }

        });
    }

    @Override
    public void pause(CloudStorageRepository cloudStorageRepository) {
        // Cancelling first makes a doOnSubscribe still blocked on the semaphore dispose instead of
        // starting; disposing then ends a running stream, whose doFinally returns the permit and
        // removes the map entry.
        cancel();
        CloudStorageUploadUtils.dispose(disposable);
        CloudStorageFileTable cloudStorageFileTable= bean.getUploadFileTable();
        processor.onNext(UploadEventFactory.paused
                (cloudStorageRepository.readStatus(cloudStorageFileTable)));
    }

    @Override
    public void delete(CloudStorageRepository cloudStorageRepository) {
        // Reuses pause to stop the upload, then publishes a normal event with a null status, and
        // finally deletes the row from the repository without waiting.
        pause(cloudStorageRepository);
        if (processor != null) {
            processor.onNext(UploadEventFactory.normal(null));
        }
        cloudStorageRepository.deleteFile(bean.getUploadFileTable()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

}
