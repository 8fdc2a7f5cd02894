/*
 * Wraps cloud-storage server calls in RxJava Flowables and turns their JSON replies into app
 * beans, recording a usage trace for each outcome. Most request methods follow one pipeline. A
 * Flowable.create source makes one blocking IBoxNetServer call on the io scheduler. The reply
 * passes a CloundStorageRxUtil success check, then a flatMap parses it into a CloudStorageFile
 * list, a Boolean, a string or a share bean. Finally doOnNext and doOnError pass a result code and
 * a function name to saveApptrace. Every list entry goes through creatCloudFile, which sets the
 * display name, icon type and formatted modification time. The only values read from outside are
 * Hawk entries and Params ids, both read when a trace or share request runs.
 */
package com.prideren.im.cloudstorage;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.zalsatec.api.remote.BoxServerException;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.zalsatec.api.remote.Params;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.cloudstorage.bean.CloudStorageApptraceBean;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.bean.CloudStorageFileExpandableItem;
import com.prideren.im.cloudstorage.bean.CloudStorageFileShareBean;
import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.common.URL;
import com.prideren.im.repository.apptrace.AppTraceRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.apache.commons.lang3.text.StrBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Static helpers only. Each returned Flowable is cold: nothing is cached, so every new
 * subscription runs the subscribe body again and repeats the server request.
 */
public class CloudStorageHelper {
    /**
     * Logger tag for the response dumps, so all replies from these methods appear under one tag.
     */
    private static final String TAG = "CloudStorageHelper";

    /**
     * 构建文件列表bean
     */
    public static CloudStorageFile creatCloudFile(FileEntity fileEntity, SimpleDateFormat srcDateFormat, SimpleDateFormat targetDateFormat) {
        // Builds the display bean from one server entity by setting name, icon type and
        // modification time in that order, each from the entity alone. A null entity gives null
        // instead of a bean.
        if (fileEntity == null)
            return null;
        CloudStorageFile storageFile = new CloudStorageFile(fileEntity);
        //文件名
        if (!TextUtils.isEmpty(fileEntity.path)) {
            // An empty or null path leaves the name as the CloudStorageFile constructor set it. A
            // path with any slash is passed to getFullFileName, and a bare name without a slash is
            // used unchanged as the display name.
            if (fileEntity.path.contains("/")) {
                storageFile.setFileName(CloudStorageUtils.getFullFileName(fileEntity.path));
            } else {
                storageFile.setFileName(fileEntity.path);
            }
        }
        //图标
        int iconType = -1;
        //文件夹
        if (fileEntity.isDir) {
            //判断文件夹是否设置了密码
            if (TextUtils.equals(fileEntity.lock_uid, "0")) {
                // Folders get negative icon codes that stay apart from the file lookup. A lock_uid
                // equal to the string "0" gives -3, and any other lock_uid gives -2, including
                // null, because TextUtils.equals treats null as unequal to "0".
                iconType = -3;
            } else {
                iconType = -2;
            }
        } else {
            if (!TextUtils.isEmpty(fileEntity.path)) {
                // The path is lowercased before the lookup, so names that differ only in letter
                // case get the same icon type. A file whose path is empty keeps the default -1.
                iconType = CloudStorageUtils.getFileIconType(fileEntity.path.toLowerCase());
            }
        }
        // The icon code is also what getFilePreviewLocation later reads to pick a preview route,
        // so changing these codes changes which preview request a file gets.
        storageFile.setFileIcon(iconType);
        //修改时间
        if (TextUtils.isEmpty(fileEntity.modified)) {
            // An empty or null modified value becomes an empty string, so the bean's date is never
            // left unset for such entries.
            storageFile.setModifyDate("");
        } else {
            try {
                // The server time has seconds and a numeric zone offset such as +0800. It is
                // reparsed and printed at minute precision in the target formatter's time zone, so
                // the seconds and the offset text are dropped.
                Date date = srcDateFormat.parse(fileEntity.modified);
                String targetDate = targetDateFormat.format(date);
                storageFile.setModifyDate(targetDate);
            } catch (ParseException e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                // On a parse failure the raw server text is shown instead, so one odd timestamp
                // never drops the entry or fails the whole list.
                storageFile.setModifyDate(fileEntity.modified);
            }
        }
        return storageFile;
    }

    /**
     * 根据path获取文件列表
     */
    public static Flowable<List<CloudStorageFile>> retrieveMetadata(String fun, IBoxNetServer boxNetServer, FileEntity fileEntity, int offset, int limit, String sort
            , String orderby, boolean isDirOnly) {
        // Lists one page of a folder. The caller's fun string becomes the trace function name for
        // both success and failure. offset, limit, sort, orderby and isDirOnly go straight to the
        // server call unchanged.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // This is a blocking network call; subscribeOn(Schedulers.io()) below keeps it
                    // off the thread that subscribes.
                    JSONObject fileJsonObject = boxNetServer.retrieveMetadata(fileEntity, offset, limit, sort, orderby, isDirOnly);
                    Logger.t(TAG).d("retrieveMetadata:" + fileJsonObject.toString());
                    // One reply is emitted per subscription; the rest of the chain works on that
                    // single JSON object.
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // After the subscriber cancels, calling onError would send the exception to
                    // RxJava's global error handler as undeliverable. A late failure is therefore
                    // only printed, and only in debug builds.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                //解析返回数据
                .compose(new FlowableTransformer<JSONObject, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // getJSONArray throws when the content key is missing or is not an
                                // array. flatMap turns that into an error signal as is, without
                                // the CloudStorageException wrapper that failures inside the try
                                // below get.
                                JSONArray dataArray = jsonObject.getJSONArray("content");
                                // An empty array yields an empty list rather than an error, so an
                                // empty folder still reaches doOnNext and is traced as a success.
                                if (dataArray != null && dataArray.length() > 0) {
                                    try {
                                        List<CloudStorageFile> dataFileList = new ArrayList<>();
                                        // Fresh SimpleDateFormat instances per reply, because that
                                        // class is not thread-safe. They are shared only among the
                                        // entries of this one list. The target format has no
                                        // explicit locale, so it follows the device default.
                                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                            // getJSONObject throws on a non-object entry, so one
                                            // bad entry fails the whole page with the parse
                                            // exception instead of being skipped.
                                            if (dataObject != null) {
                                                FileEntity fileEntity = FileEntity.fromJson(dataObject);
                                                dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                            }
                                        }
                                        // Entries keep the server's order, because each one is
                                        // appended in array order.
                                        return RxUtil.createData(dataFileList);
                                    } catch (Exception e) {
                                        // The -1 result code given here is what saveErrorApptrace
                                        // later reads back as the trace code for parse failures.
                                        return Flowable.error(new CloudStorageException("解析异常", e, -1));
                                    }
                                } else {
                                    List<CloudStorageFile> emptyList = new ArrayList<>();
                                    return RxUtil.createData(emptyList);
                                }
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<CloudStorageFile>>() {
                    @Override
                    public void accept(@NonNull List<CloudStorageFile> cloudStorageFileList) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, fun);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures from the server call, the success check and parsing all arrive
                        // here; saveErrorApptrace turns the exception type into a numeric trace
                        // code.
                        saveErrorApptrace(throwable, fun);
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }


    /**
     * 根据path获取个人文件列表
     */
    public static Flowable<List<MultiItemEntity>> retrieveMetaPersonaldata(IBoxNetServer boxNetServer, FileEntity fileEntity, int offset, int limit, String sort
            , String orderby, boolean isDirOnly) {
        // Same request and parsing as retrieveMetadata, but traced under a fixed function name and
        // followed by a step that wraps each file as an expandable list row with three action
        // sub-items.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Blocking call, run on the io scheduler set just below the source.
                    JSONObject fileJsonObject = boxNetServer.retrieveMetadata(fileEntity, offset, limit, sort, orderby, isDirOnly);
                    Logger.t(TAG).d("retrieveMetaPersonaldata:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // As in retrieveMetadata, a failure after cancellation is only printed in
                    // debug builds so that it never becomes an undeliverable error.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                //解析返回数据
                .compose(new FlowableTransformer<JSONObject, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // Parsing matches retrieveMetadata. A missing content key errors
                                // without the wrapper, a bad entry fails the page with code -1,
                                // and an empty array gives an empty list.
                                JSONArray dataArray = jsonObject.getJSONArray("content");
                                if (dataArray != null && dataArray.length() > 0) {
                                    try {
                                        List<CloudStorageFile> dataFileList = new ArrayList<>();
                                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                            if (dataObject != null) {
                                                FileEntity fileEntity = FileEntity.fromJson(dataObject);
                                                // Each entity is built from its JSON and converted
                                                // with the two formatters shared across this page.
                                                dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                            }
                                        }
                                        return RxUtil.createData(dataFileList);
                                    } catch (Exception e) {
                                        return Flowable.error(new CloudStorageException("解析异常", e, -1));
                                    }
                                } else {
                                    List<CloudStorageFile> emptyList = new ArrayList<>();
                                    return RxUtil.createData(emptyList);
                                }
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<List<CloudStorageFile>>() {
                    @Override
                    public void accept(@NonNull List<CloudStorageFile> cloudStorageFileList) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_self");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors raised in the row conversion below come after this doOnError in
                        // the chain and are not traced by it.
                        saveErrorApptrace(throwable, "eyutong_disk_self");
                    }
                })
                //改装CloudStorageFile的结果为List<MultiItemEntity>
                .compose(new FlowableTransformer<List<CloudStorageFile>, List<MultiItemEntity>>() {
                    @Override
                    public Publisher<List<MultiItemEntity>> apply(@NonNull Flowable<List<CloudStorageFile>> upstream) {
                        return upstream.flatMap(new Function<List<CloudStorageFile>, Publisher<List<MultiItemEntity>>>() {
                            @Override
                            public Publisher<List<MultiItemEntity>> apply(@NonNull List<CloudStorageFile> cloudStorageFiles) throws Exception {
                                // A new row list is built per emission, so the subscriber never
                                // receives a list that a later page is still filling.
                                List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
                                // An empty or null file list becomes an empty row list, so the
                                // subscriber still gets exactly one emission.
                                if (cloudStorageFiles != null && !cloudStorageFiles.isEmpty()) {
                                    for (int i = 0; i < cloudStorageFiles.size(); i++) {
                                        CloudStorageFile cloudStorageFile = cloudStorageFiles.get(i);
                                        // Each file gets its own new sub-item list. If one list
                                        // were shared, changing one row's sub-items would change
                                        // them for every row.
                                        List<CloudStorageFileExpandableItem> expandableItemList = new ArrayList<>();
                                        // Sub-items are added in the order favorite, move, rename,
                                        // which is the order in which they are stored on the row.
                                        expandableItemList.add(new CloudStorageFileExpandableItem(com.prideren.im.R.string.tv_favorite_expandable, com.prideren.im.R.drawable.ic_expand_favorite));
                                        expandableItemList.add(new CloudStorageFileExpandableItem(com.prideren.im.R.string.tv_move_expandable, com.prideren.im.R.drawable.ic_expand_move_to));
                                        expandableItemList.add(new CloudStorageFileExpandableItem(com.prideren.im.R.string.tv_rename_expandable, com.prideren.im.R.drawable.ic_expand_rename));
                                        cloudStorageFile.setSubItems(expandableItemList);
                                        // The CloudStorageFile bean itself is added as the
                                        // MultiItemEntity, so the rows are the same objects the
                                        // parse step created.
                                        multiItemEntityList.add(cloudStorageFile);
                                    }
                                }
                                return RxUtil.createData(multiItemEntityList);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 根据path获取文件夹列表(移动文件时使用)
     */
    public static Flowable<List<CloudStorageFile>> retrieveMetaMoveDir(IBoxNetServer boxNetServer, FileEntity fileEntity, int offset, int limit, String sort
            , String orderby) {
        // Folder-only listing for choosing a move target. isDirOnly is forced to true, and the
        // trace name is the same one the personal listing uses, so both record under one function
        // name. No scheduler helper is composed at the end, so the caller controls which thread
        // results are observed on.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // The hard-coded true replaces the isDirOnly argument the other listing
                    // methods take from their caller.
                    JSONObject fileJsonObject = boxNetServer.retrieveMetadata(fileEntity, offset, limit, sort, orderby, true);
                    Logger.t(TAG).d("retrieveMetaMoveDir:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // A failure after cancellation is only printed in debug builds, the same as in
                    // the other sources.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                //解析返回数据
                .compose(new FlowableTransformer<JSONObject, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // Same parse as the folder listing. Entities with isDir set get
                                // the -3 or -2 folder icon from creatCloudFile.
                                JSONArray dataArray = jsonObject.getJSONArray("content");
                                if (dataArray != null && dataArray.length() > 0) {
                                    try {
                                        List<CloudStorageFile> dataFileList = new ArrayList<>();
                                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                            if (dataObject != null) {
                                                FileEntity fileEntity = FileEntity.fromJson(dataObject);
                                                dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                            }
                                        }
                                        return RxUtil.createData(dataFileList);
                                    } catch (Exception e) {
                                        return Flowable.error(new CloudStorageException("解析异常", e, -1));
                                    }
                                } else {
                                    List<CloudStorageFile> emptyList = new ArrayList<>();
                                    return RxUtil.createData(emptyList);
                                }
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<CloudStorageFile>>() {
                    @Override
                    public void accept(@NonNull List<CloudStorageFile> cloudStorageFileList) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_self");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_self");
                    }
                });
    }

    /**
     * 获取我收藏的文件列表
     */
    public static Flowable<List<CloudStorageFile>> getBookmarkedFilesList(IBoxNetServer boxNetServer) {
        // Loads the bookmark list. Each entry either wraps a full snapshot of the file or has only
        // a few flat fields, and both shapes become CloudStorageFile beans in server order.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Blocking call, run on the io scheduler set after the source; its reply goes
                    // through the same success check as the listings.
                    JSONObject fileJsonObject = boxNetServer.getBookmarkedFilesList(1);
                    Logger.t(TAG).d("getBookmarkedFilesList:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // A missing content key fails through flatMap as in the listings,
                                // and an empty array gives an empty list that is traced as a
                                // success.
                                JSONArray dataArray = jsonObject.getJSONArray("content");
                                if (dataArray != null && dataArray.length() > 0) {
                                    try {
                                        // Formatters are made once per reply and reused for every
                                        // bookmark on this list.
                                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                                        List<CloudStorageFile> dataFileList = new ArrayList<>();
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            // A non-object entry makes getJSONObject throw, which
                                            // reaches the outer catch and fails the whole list
                                            // with code -1.
                                            JSONObject itemObject = dataArray.getJSONObject(i);
                                            if (itemObject.has("snapshot")) {
                                                FileEntity fileEntity = FileEntity.fromJson(itemObject.getJSONObject("snapshot"));
                                                // The bookmark id sits on the wrapper object, not
                                                // inside the snapshot, so it is copied onto the
                                                // entity to keep it with the file fields.
                                                if (itemObject.has("id")) {
                                                    fileEntity.bookmark_id = itemObject.optInt("id");
                                                }
                                                dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                            } else {
                                                try {
                                                    // Without a snapshot the entity is rebuilt from flat
                                                    // fields: neid, the title as path, the wrapper id as
                                                    // bookmark id and ctime as the modified time.
                                                    // pathType is set to the string remove.
                                                    FileEntity fileEntity = new FileEntity();
                                                    fileEntity.neid = itemObject.optInt("neid");
                                                    fileEntity.path = itemObject.optString("title");
                                                    fileEntity.bookmark_id = itemObject.optInt("id");
                                                    fileEntity.modified = itemObject.optString("ctime");
                                                    fileEntity.pathType = "remove";
                                                    // Whether it is a folder is guessed from the title.
                                                    // "report.pdf" has a dot that is not last, so isDir
                                                    // is false. "notes" has no dot and "draft." ends
                                                    // with one, so both become folders and get a folder
                                                    // icon.
                                                    if (fileEntity.path.contains(".")) {
                                                        if (fileEntity.path.endsWith(".")) {
                                                            fileEntity.isDir = true;
                                                        } else {
                                                            fileEntity.isDir = false;
                                                        }
                                                    } else {
                                                        fileEntity.isDir = true;
                                                    }
                                                    dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                                } catch (Exception e) {
                                                    if (BuildConfig.DEBUG)
                                                        e.printStackTrace();
                                                    Logger.t(TAG).d("跳过:" + itemObject.toString());
                                                }
                                            }
                                        }
                                        return RxUtil.createData(dataFileList);
                                    } catch (Exception e) {
                                        // Parse failures from the snapshot branch end here as a
                                        // single CloudStorageException with code -1.
                                        return Flowable.error(new CloudStorageException("解析异常", e, -1));
                                    }
                                } else {
                                    List<CloudStorageFile> emptyList = new ArrayList<>();
                                    return RxUtil.createData(emptyList);
                                }
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<CloudStorageFile>>() {
                    @Override
                    public void accept(@NonNull List<CloudStorageFile> cloudStorageFileList) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_book_mark");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_book_mark");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 获取文件的预览地址
     */
    public static Flowable<String> getFilePreviewLocation(IBoxNetServer boxNetServer, CloudStorageFile cloudStorageFile, int width, int height) {
        // Picks the preview route from the bean's icon type. Only icon type 6 uses the image route
        // with the given width and height. Every other type, including the negative folder codes
        // and -1, uses the document route.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                // The entity is read inside subscribe, so each subscription uses the bean's
                // current entity.
                FileEntity fileEntity = cloudStorageFile.getFileEntity();
                try {
                    JSONObject result;
                    // The icon code set by creatCloudFile decides the request here; a bean built
                    // elsewhere with a different icon code would take the other route.
                    if (cloudStorageFile.getFileIcon() != 6) {
                        result = boxNetServer.getDocPreviewRouter(fileEntity);
                        Logger.t(TAG).d("getDocPreviewRouter:" + result.toString());
                    } else {
                        result = boxNetServer.getImagePreviewRouter(fileEntity, width, height);
                        Logger.t(TAG).d("getImagePreviewRouter:" + result.toString());
                    }
                    // Either route's reply is emitted the same way, and both are checked by the
                    // preview-specific success check below.
                    emitter.onNext(result);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkPreviewSuccess())
                .compose(new FlowableTransformer<JSONObject, String>() {
                    @Override
                    public Publisher<String> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<String>>() {
                            @Override
                            public Publisher<String> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // optString returns an empty string for a missing Location key, so
                                // a missing key and an empty value both end in a
                                // CloudStorageException with code -1.
                                String url = jsonObject.optString("Location");
                                if (TextUtils.isEmpty(url)) {
                                    return Flowable.error(new CloudStorageException("返回预览地址为空", -1));
                                } else {
                                    return RxUtil.createData(url);
                                }
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String url) throws Exception {
                        // Preview success is traced with RESPONSE_PREVIEW_SUCCESS rather than
                        // RESPONSE_SUCCESS. No scheduler helper follows, so the caller picks the
                        // thread it observes on.
                        saveApptrace(Constants.RESPONSE_PREVIEW_SUCCESS, "eyutong_disk_preview");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_preview");
                    }
                });
    }

    /**
     * 获取pdf文件预览地址
     */
    public static Flowable<String> getPdfFilePreviewLocation(IBoxNetServer boxNetServer, CloudStorageFile cloudStorageFile) {
        // Two chained requests. createDelivery makes a link and returns its code, then
        // getDeliveryInfo fetches that link's details by the code. The final emission is the whole
        // info object as JSON text, not a bare URL, so callers must read the fields they need from
        // it.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                FileEntity fileEntity = cloudStorageFile.getFileEntity();
                try {
                    // Passes null for the last two arguments, where the share-link overload
                    // further down passes empty strings.
                    JSONObject result = boxNetServer.createDelivery(fileEntity, "p", null, null);
                    Logger.t(TAG).d("createDelivery:" + result.toString());
                    emitter.onNext(result);
                } catch (Exception e) {
                    // A failure after cancellation is only printed in debug builds, so it does not
                    // become an undeliverable error.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                //获取到code入参
                .compose(new FlowableTransformer<JSONObject, String>() {
                    @Override
                    public Publisher<String> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<String>>() {
                            @Override
                            public Publisher<String> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // An empty or missing code stops the chain with a
                                // CloudStorageException before the second request is sent.
                                String url = jsonObject.optString("code");
                                if (TextUtils.isEmpty(url)) {
                                    return Flowable.error(new CloudStorageException("创建PDF外链失败", -1));
                                } else {
                                    return RxUtil.createData(url);
                                }
                            }
                        });
                    }
                })
                //通过code获取pdf预览地址
                .compose(new FlowableTransformer<String, JSONObject>() {
                    @Override
                    public Publisher<JSONObject> apply(@NonNull Flowable<String> upstream) {
                        return upstream.flatMap(new Function<String, Publisher<JSONObject>>() {
                            @Override
                            public Publisher<JSONObject> apply(@NonNull String code) throws Exception {
                                // This second blocking call runs inside flatMap on the thread that
                                // delivered the code. If it throws, flatMap turns that into an
                                // error signal, which doOnError below traces.
                                JSONObject result = boxNetServer.getDeliveryInfo(code);
                                Logger.t(TAG).d("getDeliveryInfo:" + result.toString());
                                return RxUtil.createData(result);
                            }
                        });
                    }
                })
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, String>() {
                    @Override
                    public Publisher<String> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<String>>() {
                            @Override
                            public Publisher<String> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // The whole checked info object is turned back into text; no field
                                // is taken out of it here.
                                return RxUtil.createData(jsonObject.toString());
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String url) throws Exception {
                        // Shares its trace function name and success code with
                        // getFilePreviewLocation, so the two preview paths are recorded under one
                        // name.
                        saveApptrace(Constants.RESPONSE_PREVIEW_SUCCESS, "eyutong_disk_preview");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_preview");
                    }
                });
    }

    /**
     * 搜索对应文件夹下的文件名
     */
    public static Flowable<List<CloudStorageFile>> searchFile(IBoxNetServer boxNetServer, FileEntity fileEntity, String searchKey) {
        // Searches under the given folder for searchKey. The reply is parsed like a folder
        // listing, and an empty result gives an empty list plus a success trace.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Blocking call on the io scheduler; searchKey is passed to the server as
                    // given.
                    JSONObject fileJsonObject = boxNetServer.search(fileEntity, searchKey);
                    Logger.t(TAG).d("searchFilesList:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // A failure after cancellation is only printed in debug builds.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, List<CloudStorageFile>>() {
                    @Override
                    public Publisher<List<CloudStorageFile>> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<List<CloudStorageFile>>>() {
                            @Override
                            public Publisher<List<CloudStorageFile>> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // A missing content key fails through flatMap without the parse
                                // wrapper, the same as in the listings.
                                JSONArray dataArray = jsonObject.getJSONArray("content");
                                if (dataArray != null && dataArray.length() > 0) {
                                    try {
                                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                                        List<CloudStorageFile> dataFileList = new ArrayList<>();
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            // Entries are not filtered: a non-object entry makes
                                            // getJSONObject throw and the whole search fails with
                                            // code -1.
                                            FileEntity fileEntity = FileEntity.fromJson(dataArray.getJSONObject(i));
                                            dataFileList.add(creatCloudFile(fileEntity, srcDateFormat, targetDateFormat));
                                        }
                                        return RxUtil.createData(dataFileList);
                                    } catch (Exception e) {
                                        return Flowable.error(new CloudStorageException("解析异常", e, -1));
                                    }
                                } else {
                                    List<CloudStorageFile> emptyList = new ArrayList<>();
                                    return RxUtil.createData(emptyList);
                                }
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<CloudStorageFile>>() {
                    @Override
                    public void accept(@NonNull List<CloudStorageFile> cloudStorageFileList) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_search");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_search");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 收藏文件
     */
    public static Flowable<Boolean> bookmarkFile(IBoxNetServer boxNetServer, FileEntity fileEntity, String snapshot) {
        // Bookmarks one file with the given snapshot string. The reply body is not read after the
        // success check, so any reply that passes becomes a single true.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Blocking call on the io scheduler. The fileEntity and snapshot are sent as
                    // given.
                    JSONObject fileJsonObject = boxNetServer.bookmarkFile(fileEntity, 1, snapshot);
                    Logger.t(TAG).d("bookmarkFile:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // The JSON is dropped here; callers only learn that the request
                                // passed the success check.
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_book_mark_file");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Server errors and failed checks are both traced here under the
                        // bookmark-file function name.
                        saveErrorApptrace(throwable, "eyutong_disk_book_mark_file");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 取消收藏文件
     */
    public static Flowable<Boolean> deleteBookmarkedFiles(IBoxNetServer boxNetServer, List<CloudStorageFile> selectFile) {
        // Removes the bookmarks of all selected files in one request, with entities collected in
        // selection order. An empty selection still sends a request, with an empty list.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    List<FileEntity> fileEntityList = new ArrayList<>();
                    // A null selection throws here inside the try, so it becomes an error signal
                    // just like a server failure.
                    for (CloudStorageFile cloudStorageFile : selectFile) {
                        fileEntityList.add(cloudStorageFile.getFileEntity());
                    }
                    // One request covers the whole selection, so a failure gives one error for all
                    // files rather than one per file.
                    JSONObject fileJsonObject = boxNetServer.deleteBookmarkedFiles(fileEntityList);
                    Logger.t(TAG).d("deleteBookmarkedFiles:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // The reply content is ignored once it passes the success check.
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_remove_book_mark_file");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_remove_book_mark_file");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 删除多个文件
     */
    public static Flowable<Boolean> deleteFiles(IBoxNetServer boxNetServer, List<CloudStorageFile> selectFile) {
        // Deletes all selected files in one request and emits true once the reply passes the
        // success check. The reply content is otherwise ignored.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    List<FileEntity> fileEntityList = new ArrayList<>();
                    // Entities are taken from the selected beans in order; a null selection throws
                    // here and is reported through onError.
                    for (CloudStorageFile cloudStorageFile : selectFile) {
                        fileEntityList.add(cloudStorageFile.getFileEntity());
                    }
                    // The whole selection goes in one server call, so there is no partial result
                    // per file in this method's output.
                    JSONObject fileJsonObject = boxNetServer.deleteFiles(fileEntityList, true);
                    Logger.t(TAG).d("deleteFiles:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // Each successful delete is traced once, whatever the number of files.
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_delete_file");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_delete_file");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 创建文件夹
     */
    public static Flowable<Boolean> creatDir(IBoxNetServer boxNetServer, String folderName, FileEntity fileEntity) {
        // Creates folderName under the folder that fileEntity points to. The parameter order here
        // differs from the server call, which takes the parent entity first.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Blocking call on the io scheduler; folderName is passed unchanged.
                    JSONObject fileJsonObject = boxNetServer.createDir(fileEntity, folderName);
                    Logger.t(TAG).d("deleteFiles:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // A failure after cancellation is only printed in debug builds.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // Success is reported as true only; details of the new folder in
                                // the reply are not passed on.
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_creat_dir");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_creat_dir");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }


    /**
     * 文件重命名
     */
    public static Flowable<Boolean> renameFile(IBoxNetServer boxNetServer, CloudStorageFile selectFile, String newFileName) {
        // Renames one file through the server and reduces the reply to true once it passes the
        // success check.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // The entity comes from the selected bean at subscribe time; newFileName is
                    // sent exactly as given.
                    JSONObject fileJsonObject = boxNetServer.renameFile(selectFile.getFileEntity(), newFileName, true);
                    Logger.t(TAG).d("renameFile:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // Rename outcomes are traced under their own function name, both on
                        // success and on failure.
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_rename_file");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_rename_file");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }


    /**
     * 移动文件至指定文件夹
     */
    public static Flowable<Boolean> moveFiles(IBoxNetServer boxNetServer, List<CloudStorageFile> selectFile, FileEntity targetFileEntity) {
        // Moves all selected files into targetFileEntity in one request. Entities follow selection
        // order, and a null selection fails inside the try as an error signal.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    List<FileEntity> fileEntityList = new ArrayList<>();
                    for (CloudStorageFile cloudStorageFile : selectFile) {
                        fileEntityList.add(cloudStorageFile.getFileEntity());
                    }
                    // A single call covers every file, so one failure reports the whole move as
                    // failed.
                    JSONObject fileJsonObject = boxNetServer.moveFiles(fileEntityList, targetFileEntity, true);
                    Logger.t(TAG).d("moveFiles:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, Boolean>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<Boolean>>() {
                            @Override
                            public Publisher<Boolean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                // The reply is reduced to true; nothing from the reply body
                                // reaches the caller.
                                return RxUtil.createData(true);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_move_file");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_disk_move_file");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 创建分享链接
     */
    public static Flowable<CloudStorageFileShareBean> createDelivery(IBoxNetServer boxNetServer, FileEntity fileEntity) {
        // Creates a share link through the server interface and maps the whole reply onto
        // CloudStorageFileShareBean with Gson. Reply fields with no matching bean field are
        // ignored, and bean fields missing from the reply keep their defaults.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<JSONObject> emitter) throws Exception {
                try {
                    // Passes empty strings for the last two arguments, where the PDF preview
                    // passes null.
                    JSONObject fileJsonObject = boxNetServer.createDelivery(fileEntity, "p", "", "");
                    Logger.t(TAG).d("createDelivery:" + fileJsonObject.toString());
                    emitter.onNext(fileJsonObject);
                } catch (Exception e) {
                    // A failure after cancellation is only printed in debug builds.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                //检查接口返回值,是否为成功状态
                .compose(CloundStorageRxUtil.checkSuccess())
                .compose(new FlowableTransformer<JSONObject, CloudStorageFileShareBean>() {
                    @Override
                    public Publisher<CloudStorageFileShareBean> apply(@NonNull Flowable<JSONObject> upstream) {
                        return upstream.flatMap(new Function<JSONObject, Publisher<CloudStorageFileShareBean>>() {
                            @Override
                            public Publisher<CloudStorageFileShareBean> apply(@NonNull JSONObject jsonObject) throws Exception {
                                Gson gson = new Gson();
                                // The checked JSON object is turned back into text so that Gson
                                // can bind it to the bean.
                                CloudStorageFileShareBean storageFileShareBean = gson.fromJson(jsonObject.toString(), CloudStorageFileShareBean.class);
                                return RxUtil.createData(storageFileShareBean);
                            }
                        });
                    }
                })
                //切换异步线程
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CloudStorageFileShareBean>() {
                    @Override
                    public void accept(@NonNull CloudStorageFileShareBean shareBean) throws Exception {
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_creat_share_link");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_creat_share_link");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 通过http接口创建分享链接
     */
    public static Flowable<CloudStorageFileShareBean> createDelivery(FileEntity fileEntity) {
        // Creates the share link with a direct OkGo POST instead of IBoxNetServer, so there is no
        // success-check step and the HTTP status is read here. This is the only source in the
        // class that calls onComplete after its single item.
        return Flowable.create(new FlowableOnSubscribe<CloudStorageFileShareBean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<CloudStorageFileShareBean> emitter) throws Exception {
                try {
                    // The URL is the host, then the fixed create path, then the raw entity path,
                    // with no separator added. A path without a leading slash is therefore glued
                    // directly onto the last fixed segment.
                    StrBuilder hostBuilder = new StrBuilder(URL.HOST_CLOUD_STORAGE);
                    hostBuilder.append("/v2/delivery/create/databox");
                    hostBuilder.append(fileEntity.path);
                    HttpParams params = new HttpParams();
                    // The path is sent twice, both in the URL and as a form value, together with
                    // the entity's path_type and neid.
                    params.put("path", fileEntity.path);
                    params.put("path_type", fileEntity.pathType);
                    params.put("neid", fileEntity.neid);
                    params.put("mode", "rwp");
                    params.put("password", "");
                    params.put("expiration", "-1");
                    params.put("description", "");
                    params.put("is_not_approval", true);
                    // The session id is read from Hawk at call time and sent as a form value, not
                    // as a request header.
                    String lenovoSessionId = HawkUtils.getString("X-LENOVO-SESS-ID");
                    params.put("X-LENOVO-SESS-ID", lenovoSessionId);
                    // Only entries whose pathType is share_in carry prefix_neid and from as extra
                    // form values.
                    if (TextUtils.equals(fileEntity.pathType, "share_in")) {
                        params.put("prefix_neid", fileEntity.prefix_neid);
                        params.put("from", fileEntity.from);
                    }
                    // execute() blocks on the io thread chosen by subscribeOn and returns the raw
                    // OkHttp response.
                    Response response = OkGo.post(hostBuilder.toString())
                            .params(params)
                            .execute();
                    // A 2xx reply with a non-empty body emits the parsed bean and completes. An
                    // empty body errors with the HTTP code, a null response errors with -1, and
                    // any other status errors with the status message and code.
                    if (response != null && response.isSuccessful()) {
                        // string() reads and closes the body, and a body can be read only once, so
                        // the text is kept in result for logging and parsing.
                        String result = response.body().string();
                        Logger.t(TAG).d("createDelivery,result:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            CloudStorageFileShareBean storageFileShareBean = gson.fromJson(result, CloudStorageFileShareBean.class);
                            emitter.onNext(storageFileShareBean);
                            emitter.onComplete();
                        } else {
                            // This error carries the HTTP status code, so saveErrorApptrace
                            // records that code for an empty successful reply.
                            emitter.onError(new CloudStorageLenovException("response.body().string() is empty", response.code()));
                        }
                    } else if (response == null) {
                        emitter.onError(new CloudStorageLenovException("response==null", -1));
                    } else {
                        // A failed reply's body is never read, so it is closed here to release the
                        // connection before the error is emitted.
                        response.body().close();
                        emitter.onError(new CloudStorageLenovException(response.message(), response.code()));
                    }
                } catch (Exception e) {
                    // Exceptions from the request or from Gson end here. After cancellation they
                    // are only printed in debug builds.
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    } else {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                //切换异步线程,请求接口
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CloudStorageFileShareBean>() {
                    @Override
                    public void accept(@NonNull CloudStorageFileShareBean aBoolean) throws Exception {
                        // Traced under the same function name as the server-interface overload, so
                        // both ways of making a share link share trace records.
                        saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_creat_share_link");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        saveErrorApptrace(throwable, "eyutong_creat_share_link");
                    }
                })
                //线程调度
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * 埋点通用失败打点
     */
    public static void saveErrorApptrace(Throwable throwable, String function) {
        // Maps an error to a trace code string. BoxServerException gives its own code, and the two
        // app exceptions give their int result code. Any other type, such as a JSONException from
        // a missing content key, is traced as -1. A null throwable records nothing.
        if (throwable == null) {
            return;
        }
        String code = "-1";
        if (throwable instanceof BoxServerException) {
            BoxServerException boxServerException = (BoxServerException) throwable;
            // The error code text is passed on without parsing; if it is not numeric, saveApptrace
            // records -1 for it.
            code = boxServerException.getErrorCode();
        } else if (throwable instanceof CloudStorageException) {
            CloudStorageException storageException = (CloudStorageException) throwable;
            // For example, a parse failure raised as a CloudStorageException with code -1 becomes
            // "-1" here and parses back to -1 in saveApptrace.
            code = "" + storageException.getResultCode();
        } else if (throwable instanceof CloudStorageLenovException) {
            CloudStorageLenovException lenovException = (CloudStorageLenovException) throwable;
            // The HTTP share path puts the response status here, so a failed status reaches the
            // trace as its numeric code.
            code = "" + lenovException.getResultCode();
        }
        saveApptrace(code, function);
    }

    /**
     * 埋点通用保存
     */
    public static void saveApptrace(String code, String function) {
        // Records one trace event. The code is parsed to an int, the user ids are packed into a
        // CloudStorageApptraceBean that Gson serializes, and the event is handed to
        // AppTraceRepository with the function name.
        int resultCode;
        try {
            // A null or non-numeric code makes parseInt throw NumberFormatException, so both are
            // recorded as -1. A numeric string such as "0" or "-1" passes through unchanged.
            resultCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            // Because -1 also stands for parse failures and other error types, several different
            // failures share this code in the trace records.
            resultCode = -1;
        }
        Gson gson = new Gson();
        // The user id comes from Hawk as stored. The two Params ids become empty strings when they
        // are null or empty, so the JSON always holds strings for them.
        String uid = HawkUtils.getString("user_id");
        CloudStorageApptraceBean apptraceBean = new CloudStorageApptraceBean(uid, TextUtils.isEmpty(Params.UserId) ? "" : Params.UserId
                , TextUtils.isEmpty(Params.AccountId) ? "" : Params.AccountId);
        // subscribe() with no callbacks starts the save and discards its result, so the outcome of
        // tracing does not change what the caller's Flowable emits.
        AppTraceRepository.getInstance().saveAppTraceWithPluginType("", resultCode, "", function, "", 3, gson.toJson(apptraceBean)).subscribe();
    }

}
