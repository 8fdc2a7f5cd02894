/*
 * Renders a sectioned upload list, with header rows for groups and file rows built from stored
 * upload records, and drives each file's upload controls from its numeric uploadStatus. convert
 * binds every row. For file rows it resolves the owning section, derives a display name and icon
 * from the local path, and applies the multi-select state. It then hands off to bindViewData,
 * which renders the row for its status, and to bindViewEvent, which wires the delete, per-file
 * upload and start/pause-all clicks. Rows with status 0 subscribe to a progress stream, and those
 * subscriptions are kept in a map keyed by fileId. The delete handler and disposeAll dispose them
 * from there.
 */
package com.prideren.im.cloudstorage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalsatec.api.remote.FileEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageUtils;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.bean.UploadSection;
import com.prideren.im.cloudstorage.event.RefreshUploadTaskEvent;
import com.prideren.im.cloudstorage.event.UploadEvent;
import com.prideren.im.cloudstorage.exception.CloudStorageBlockException;
import com.prideren.im.cloudstorage.exception.CloudStorageExistException;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.cloudstorage.upload.status.UploadFlag;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.ui.widget.SwipeMenuView;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Items are either UploadSection headers or CloudStorageFileTable rows, and their item type
 * selects one of the two layouts registered in the constructor.
 */
public class UploadListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_SECTION = 1;//分组布局
    public static final int TYPE_UPLOADING = 2;//文件布局
    /**
     * Output format for display dates; it uses the device's default locale.
     */
    private SimpleDateFormat targetDateFormat;
    /**
     * Parses source timestamps with a numeric zone offset; the English locale keeps parsing
     * independent of the device language.
     */
    private SimpleDateFormat srcDateFormat;
    /**
     * Upload service used for pausing, resuming and deleting tasks and for per-file progress
     * streams.
     */
    CloudStorageUpload cloudStorageUpload;
    /**
     * Progress subscriptions keyed by fileId, so a delete or disposeAll can cancel them.
     */
    HashMap<String,Disposable> disposables;
    CloudStorageRepository cloudStorageRepository;
    private final String TAG = "UploadListAdapter";
    /**
     * When true, rows show a selection marker, swiping is disabled, and the upload icon is hidden
     * for statuses 0, 2 and 3.
     */
    private boolean isMutilSelect = false;

    /**
     * The data list is handed to the base adapter. Items are appended, removed and cleared in
     * place by the delete handlers below.
     */
    public UploadListAdapter(List<MultiItemEntity> data,CloudStorageRepository cloudStorageRepository,
                             CloudStorageUpload cloudStorageUpload) {
        super(data);
        addItemType(TYPE_SECTION, R.layout.item_cloud_store_file_upload_section);
        addItemType(TYPE_UPLOADING, R.layout.item_cloud_store_file_uploading);
        targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        this.cloudStorageUpload = cloudStorageUpload;
        this.disposables = new HashMap<>();
        this.cloudStorageRepository = cloudStorageRepository;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from each item's item type, matched against the two constants
        // registered in the constructor.
        switch (helper.getItemViewType()) {
            case TYPE_SECTION:
                final UploadSection uploadSection = (UploadSection) item;
                helper.setText(R.id.tv_section, uploadSection.getSection());
                break;
            case TYPE_UPLOADING:
                CloudStorageFileTable cloudStorageFileTable = (CloudStorageFileTable) item;
                // The owning header is located so that the delete handlers can remove this row
                // from it and refresh the header row at that index.
                int parentPosition = getParentPosition(cloudStorageFileTable);
                UploadSection  uploadSection1 = (UploadSection) getData().get(parentPosition);
                uploadSection1.getSubItems();
                // A temporary FileEntity is built from the local upload path so that
                // creatCloudFile can derive the display name and icon. isDir is false, so the row
                // is always treated as a file.
                FileEntity localFileEntity = new FileEntity();
                localFileEntity.path = CloudStorageUtils.getFullFileName(cloudStorageFileTable.uploadFileName);
                localFileEntity.isDir = false;
                CloudStorageFile loacalStorageFile = CloudStorageHelper.creatCloudFile(localFileEntity, srcDateFormat, targetDateFormat);
                helper.setText(R.id.tv_file_name, loacalStorageFile.getFileName());
                ImageView draweeView = helper.getView(R.id.iv_file);
                draweeView.setImageResource(loacalStorageFile.getIcon());

                TextView tvProgress = helper.getView(R.id.tv_file_upload_progress);
                TextView tvFileSize = helper.getView(R.id.tv_file_size);
                ImageView ivUpload = helper.getView(R.id.iv_upload);
                ImageView ivDelete = helper.getView(R.id.iv_delete);
                TextView tvStartAll = helper.getView(R.id.tv_start_all);
                // Holders are reused across rows, so visibility is reset on every bind before
                // bindViewData adjusts it for the current status.
                ViewUtil.gone(tvFileSize);
                ViewUtil.visiable(ivUpload);
                ViewUtil.gone(tvStartAll);
                TextView tvSelect = helper.getView(R.id.tv_select);
                if(isMutilSelect) {
                    ViewUtil.visiable(tvSelect);
                    if(cloudStorageFileTable.isSelect){
                        tvSelect.setBackgroundResource(R.drawable.ic_cb_select);
                    }else{
                        tvSelect.setBackgroundResource(R.drawable.ic_cb_no_select);
                    }
                }else{
                    ViewUtil.gone(tvSelect);
                }
                SwipeMenuView swipeMenuView = helper.getView(R.id.swipeMenuView);
                // Swiping is turned off while multi-select is active, so that the delete menu
                // can't be opened during selection.
                swipeMenuView.setSwipeEnable(isMutilSelect ? false : true);
                LinearLayout itemContainer = helper.getView(R.id.ll_container);
                // Tags the row container with its entity, so code holding only the view can reach
                // the record.
                itemContainer.setTag(cloudStorageFileTable);
                // The start-all control keeps this row's status as its tag. Its click handler
                // reads a tag of 0 as "pause everything" and any other integer as "start
                // everything".
                tvStartAll.setTag(cloudStorageFileTable.uploadStatus);
                bindViewData(cloudStorageFileTable,tvProgress,tvFileSize,ivUpload,tvStartAll);
                bindViewEvent(ivUpload,ivDelete,tvStartAll,helper,cloudStorageFileTable,uploadSection1,parentPosition);
                break;
        }
    }

    /**
     * Listeners are set again on every bind and capture this bind's entity, section and header
     * position, so a recycled holder always acts on the row it currently shows.
     */
    private void bindViewEvent(ImageView ivUpload, ImageView ivDelete,
                               TextView tvStartAll, final BaseViewHolder helper,
                               final CloudStorageFileTable cloudStorageFileTable,
                               final UploadSection uploadSection, final int parentPosition) {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status 1: upload finished
                if(cloudStorageFileTable.uploadStatus  != 1) {
                    // For an unfinished upload, the progress subscription is disposed first so
                    // that its callbacks stop writing into this row's TextView.
                    if(disposables.containsKey(cloudStorageFileTable.fileId)){
                        Disposable disposable = disposables.get(cloudStorageFileTable.fileId);
                        if(disposable != null){
                            disposable.dispose();
                        }
                    }
                    // doFinally runs after the service delete either completes or fails, so the
                    // row is removed from the list and from its section in both cases.
                    cloudStorageUpload.deleteServiceUpload(cloudStorageFileTable)
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    uploadSection.removeSubItem(cloudStorageFileTable);
                                    uploadSection.delete();
                                    // The row's entity is looked up when the callback runs, since
                                    // its holder may be recycled or detached by then.
                                    int position = getData().indexOf(cloudStorageFileTable);
                                    if (position >= 0) {
                                        getData().remove(position);
                                        notifyItemRemoved(position);
                                    }
                                    // Refreshes the header row at the position captured at bind
                                    // time, so it redraws after its child was removed.
                                    notifyItemChanged(parentPosition);
                                    // When only section headers remain (this row's section is
                                    // empty and at most one other entry is left), the whole list
                                    // is cleared and redrawn instead of updated item by item.
                                    if(getData().size() <= 2 && uploadSection.getSubItems().isEmpty()) {
                                        getData().clear();
                                        notifyDataSetChanged();
                                    }
                                    // The stored record is then deleted. Its result is observed on
                                    // an io thread, and RefreshUploadTaskEvent is posted from
                                    // there.
                                    cloudStorageRepository.deleteFile(cloudStorageFileTable)
                                            .observeOn(Schedulers.io())
                                            .subscribe(new Consumer<Integer>() {
                                                           @Override
                                                           public void accept(Integer o) throws Exception {
                                                               EventBus.getDefault().post(new RefreshUploadTaskEvent(5));
                                                           }
                                                       },
                                                    new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            throwable.printStackTrace();
                                                        }
                                                    });
                                }
                            }).subscribe(result -> {
                            }, Throwable::printStackTrace);
                }else{
                    // A finished upload has no running service task, so only the stored record is
                    // deleted. The list is updated on the main thread once that succeeds. A
                    // failure is swallowed, and the row stays.
                    cloudStorageRepository.deleteFile(cloudStorageFileTable)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(obj -> {
                                uploadSection.removeSubItem(cloudStorageFileTable);
                                uploadSection.delete();
                                int position = getData().indexOf(cloudStorageFileTable);
                                if (position >= 0) {
                                    getData().remove(position);
                                    notifyItemRemoved(position);
                                }
                                notifyItemChanged(parentPosition);
                                cloudStorageRepository.deleteFile(cloudStorageFileTable)
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Consumer<Integer>() {
                                                       @Override
                                                       public void accept(Integer o) throws Exception {
                                                           EventBus.getDefault().post(new RefreshUploadTaskEvent(5));
                                                       }
                                                   },
                                                new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        throwable.printStackTrace();
                                                    }
                                                });
                            }, throwable -> {
                            });
                }
            }
        });
        // Only statuses 0 and 3 react to a tap. Any other status falls through the switch and
        // nothing happens.
        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Logger.t(TAG).d("点击上传图标,uploadStatus:" + cloudStorageFileTable.uploadStatus);
                switch (cloudStorageFileTable.uploadStatus) {
                    case 0: {
                        Logger.t(TAG).d("暂停上传");
                        // The icon is swapped immediately, before the pause request finishes.
                        // Pause errors are only logged.
                        ivUpload.setImageResource(R.drawable.ic_pause_upload);
                        cloudStorageUpload.pauseServiceUpload(cloudStorageFileTable)
                                .subscribe(o -> {
                                }, throwable -> Logger.t(TAG).e(throwable.toString()));
                        break;
                    }
                    case 3: {
                        Logger.t(TAG).d("继续上传");
                        // A paused upload is resumed only if its local file still exists.
                        // Otherwise a toast is shown and the status and icon stay unchanged.
                        File uploadFile = new File(cloudStorageFileTable.uploadFileName);
                        if(!uploadFile.exists()){
                            ToastUtil.show(R.string.toast_file_not_exist);
                            break;
                        }
                        ivUpload.setImageResource(R.drawable.ic_start_upload);
                        // The single emitted value is passed through transformService for this
                        // record, which starts the upload. The subscribe callback only logs each
                        // emission.
                        Observable.just(1)
                                .compose(cloudStorageUpload.transformService(cloudStorageFileTable))
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        Logger.t(TAG).d("开始上传");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Errors become toasts. An existing-task error reports a
                                        // duplicate. A block error reports failure and also calls
                                        // releaseService on the singleton instance, not on the
                                        // injected field. Every other error reports failure.
                                        if (throwable instanceof CloudStorageExistException) {
                                            ToastUtil.show(mContext.getString(R.string.toast_upload_task_exist));
                                        } else if (throwable instanceof CloudStorageBlockException) {
                                            ToastUtil.show(mContext.getString(R.string.toast_upload_task_fail));
                                            CloudStorageUpload.getInstance().releaseService();
                                        } else {
                                            ToastUtil.show(mContext.getString(R.string.toast_upload_task_fail));
                                        }
                                    }
                                });
                        break;
                    }
                }
            }
        });
        // Acts on every file row in the adapter, not just this one, and flips only this view's
        // text and tag. Other rows' start-all tags change only when those rows are bound again.
        tvStartAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if(object == null){
                    return;
                }
                // For example, a tag of 0 sets the text to start-all and the tag to 3, then pauses
                // every row with status 0. A tag of 3 or 2 sets the text to pause-all and the tag
                // to 0, then starts every row with status 3 or 2.
                if(object instanceof Integer){
                    if((int)object == 0){
                        tvStartAll.setText(R.string.tv_start_all_upload);
                        tvStartAll.setTag(3);
                        // getData holds headers too, so the instanceof check limits the loop to
                        // file rows.
                        for(MultiItemEntity multiItemEntity : getData()){
                            if(multiItemEntity instanceof CloudStorageFileTable){
                                CloudStorageFileTable fileTable = (CloudStorageFileTable) multiItemEntity;
                                if(fileTable.uploadStatus == 0) {
                                    cloudStorageUpload.pauseServiceUpload(fileTable)
                                            .subscribe(new Consumer<Object>() {
                                                           @Override
                                                           public void accept(Object o) throws Exception {
                                                               Logger.t(TAG).d("暂停下载:" + fileTable.toString());
                                                           }
                                                       },
                                                    new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            Logger.t(TAG).e(throwable.toString());
                                                        }
                                                    });
                                }
                            }
                        }
                    }else{
                        tvStartAll.setText(R.string.tv_pause_all_upload);
                        tvStartAll.setTag(0);
                        for(MultiItemEntity multiItemEntity : getData()){
                            if(multiItemEntity instanceof CloudStorageFileTable){
                                CloudStorageFileTable fileTable = (CloudStorageFileTable) multiItemEntity;
                                if(fileTable.uploadStatus == 3
                                        || fileTable.uploadStatus == 2) {
                                    Observable.just(1)
                                            .compose(cloudStorageUpload.transformService(fileTable))
                                            .subscribe(new Consumer<Object>() {
                                                @Override
                                                public void accept(Object o) throws Exception {
                                                    Logger.t(TAG).d("开始上传:" + fileTable.toString());
                                                }
                                            }, throwable -> Logger.t(TAG).e(throwable.toString()));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the progress text, the upload icon and the start-all label for the row's status. For
     * status 0 it also subscribes to live progress.
     */
    private void bindViewData(CloudStorageFileTable cloudStorageFileTable,TextView tvProgress,TextView tvFileSize
            ,ImageView ivUpload,TextView tvStartAll) {
        switch (cloudStorageFileTable.uploadStatus){
            case 0:
                tvStartAll.setText(R.string.tv_pause_all_upload);
                // In multi-select mode the case breaks before subscribing, so a status-0 row bound
                // during selection gets no progress updates.
                if(isMutilSelect){
                    ViewUtil.gone(ivUpload);
                    break;
                }else {
                    ViewUtil.visiable(ivUpload);
                    ivUpload.setImageResource(R.drawable.ic_pause_upload);
                }
                //订阅进度
                Disposable disposable = cloudStorageUpload.receiveUploadStatus(cloudStorageFileTable).replay().autoConnect()
                        .subscribe(new Consumer<UploadEvent>() {
                            @Override
                            public void accept(UploadEvent uploadEvent) throws Exception {
                                // FAILED events carry an error, which is logged. The
                                // status text is still updated for that event.
                                if (uploadEvent.getFlag() == UploadFlag.FAILED) {
                                    Throwable throwable = uploadEvent.getError();
                                    Logger.t(TAG).w(throwable.toString());
                                }
                                // Every event, including a FAILED one, rewrites the text of the
                                // TextView captured at bind time.
                                updateProgressStatus(tvProgress, uploadEvent.getUploadStatus());
                            }
                        });
                // Only the first subscription made for a fileId is recorded. Later binds of the
                // same file subscribe again, but the map keeps the earlier Disposable, and that is
                // the one the delete handler and disposeAll cancel.
                if(!disposables.containsKey(cloudStorageFileTable.fileId)){
                    disposables.put(cloudStorageFileTable.fileId,disposable);
                }
                break;
            // A finished row shows its upload date in place of progress, and shows its formatted
            // size. The upload icon is hidden because there is nothing left to start or pause.
            case 1:
                ViewUtil.visiable(tvFileSize);
                ViewUtil.gone(ivUpload);
                tvProgress.setText(cloudStorageFileTable.uploadDate);
                tvFileSize.setText(CloudStorageUtils.formatSize(cloudStorageFileTable.length));
                break;
            // Statuses 2 and 3 render the same start icon and start-all label and differ only in
            // the progress text. A tap on the icon acts only on status 3.
            case 2:
                if(isMutilSelect){
                    ViewUtil.gone(ivUpload);
                }else {
                    ViewUtil.visiable(ivUpload);
                }
                tvStartAll.setText(R.string.tv_start_all_upload);
                tvProgress.setText("上传失败");
                ivUpload.setImageResource(R.drawable.ic_start_upload);
                break;
            case 3:
                if(isMutilSelect){
                    ViewUtil.gone(ivUpload);
                }else {
                    ViewUtil.visiable(ivUpload);
                }
                tvStartAll.setText(R.string.tv_start_all_upload);
                ivUpload.setImageResource(R.drawable.ic_start_upload);
                tvProgress.setText("暂停");
                break;
            // Any status outside 0 to 3 gets a placeholder label and no upload icon.
            default:
                tvProgress.setText("未知");
                ViewUtil.gone(ivUpload);
                break;
        }
    }

    /**
     * The text comes from UploadStatus's own formatting of the event's progress state.
     */
    private void updateProgressStatus(TextView tvProgress,UploadStatus uploadStatus) {
        tvProgress.setText(uploadStatus.getFormatStatusString());
    }


    /**
     * Disposes every recorded progress subscription. The entries stay in the map afterwards, so a
     * later bind for the same fileId finds its key present and does not record its new
     * subscription.
     */
    public void disposeAll(){
        for(Disposable disposable : disposables.values()){
            if(disposable != null){
                disposable.dispose();
            }
        }
    }
}
