/*
 * Stores usage-trace rows in AppTraceDatabase and uploads them in batches. Every saveAppTrace
 * overload and shortcut ends in saveAppTrace(AppTraceTable), which inserts on the dbIO executor
 * and emits the new row id on the main thread. updateAppTrace and deleteAppTraces also run on
 * dbIO, while getAppTraces, getAppTrace and getAppTraceCount query on the caller's thread.
 * sendAppTrace packs all stored rows with device and account data into one compressed log, posts
 * it, and then calls deleteLessTraceId with the first sent row's id on both success and error. The
 * object is a lazily created singleton whose injected executors and Api must be set before use.
 */
package com.prideren.im.repository.apptrace;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.prideren.base.utils.SystemUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.entity.AppTraceRequest;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.db.AppTraceDatabase;
import com.prideren.im.db.entity.AppTraceTable;
import com.prideren.im.di.AppInjector;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.Base64Util;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.TimeUnit;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * 精准打点数据仓库
 */
public class AppTraceRepository {

    /**
     * volatile, so the double-checked locking in getInstance and release hands other threads a
     * fully constructed object.
     */
    private static volatile AppTraceRepository instance;

    /**
     * Supplies the dbIO and networkIO executors for every insert, update, delete and upload; it
     * must be injected before any of those run.
     */
    @Inject
    AppExecutors appExecutors;

    /**
     * Used only by sendAppTrace to post the log.
     */
    @Inject
    Api api;

    /**
     * Last request fully built by sendAppTrace, written on dbIO and read by the error handler to
     * choose which rows to delete. The early returns, for a background call with under 200 rows or
     * an empty account, do not update it.
     */
    public AppTraceRequest appTraceRequest;

    private AppTraceRepository() {
        // Runs during construction, so it completes before getInstance hands the object out.
        AppInjector.apptraceRepository(this);
    }

    /**
     * 释放
     */
    public static void release() {
        // Clears the singleton so the next getInstance builds and injects a new repository;
        // callers that still hold the old object are unaffected.
        if (instance != null) {
            synchronized (AppTraceRepository.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static AppTraceRepository getInstance() {
        // The unlocked check skips locking once the object exists; the check inside the lock keeps
        // two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppTraceRepository.class) {
                if (instance == null) {
                    instance = new AppTraceRepository();
                }
            }
        }

        return instance;
    }

    /**
     * 保存精准打点信息
     *
     * @param appTraceTable 精准打点信息
     * @return 打点ID
     */
    public Maybe<Long> saveAppTrace(AppTraceTable appTraceTable) {
        // Maybe.create is lazy, so nothing is inserted until the returned Maybe is subscribed; the
        // insert then runs on dbIO and the id arrives on the main thread.
        return Maybe.create((MaybeOnSubscribe<Long>) e -> {
            // If save throws, Maybe.create turns the exception into onError for the subscriber.
            long traceId = AppTraceDatabase.getInstance().appTraceDao().save(appTraceTable);
            e.onSuccess(traceId);
        })
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增精准打点信息
     *
     * @param pluginId 插件ID
     * @param pluginVersion 插件版本，如：2.0.23
     * @param pluginType 插件类型：默认是0，服务号是2
     * @param url 如：/im/imLoginNew
     * @param page 如：LoginActivity
     * @param duration 在页面停留的时间
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @return 打点ID
     */
    public Maybe<Long> saveAppTrace(String pluginId, String pluginVersion, int pluginType, String url, String page,
                                    int duration, int result, String msg, String func) {
        // An exception while building the row, for example from getNetworkType or the date
        // conversion, yields Maybe.just(-1L) instead of propagating. Insert failures are not
        // caught here, because the insert runs only on subscription.
        try {
            AppTraceTable appTraceTable = new AppTraceTable();
            appTraceTable.netType = CommonUtils.getNetworkType();
            appTraceTable.pluginId = pluginId;
            appTraceTable.pluginVersion = pluginVersion;
            appTraceTable.pluginType = pluginType;
            appTraceTable.url = url;
            appTraceTable.func = func;
            appTraceTable.page = page;
            appTraceTable.duration = duration;
            // Stamps the row with the current time as a string; updateAppTrace can overwrite it
            // later.
            appTraceTable.time = TimeUnit.dateToLongStr(new Date());
            appTraceTable.result = result;
            appTraceTable.msg = msg;

            return saveAppTrace(appTraceTable);
        } catch (Exception e) {
            return Maybe.just(-1L);
        }
    }

    /**
     * 新增精准打点信息
     *
     * @param pluginId 插件ID
     * @param pluginVersion 插件版本，如：2.0.23
     * @param pluginType 插件类型：默认是0，服务号是2
     * @param url 如：/im/imLoginNew
     * @param page 如：LoginActivity
     * @param duration 在页面停留的时间
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @param extraInfo 扩展字段
     * @return 打点ID
     */
    public Maybe<Long> saveAppTrace(String pluginId, String pluginVersion, int pluginType, String url, String page,
                                    int duration, int result, String msg, String func, String extraInfo) {
        // Matches the nine-argument overload except that it also fills extraInfo; field changes
        // have to be made in both.
        try {
            AppTraceTable appTraceTable = new AppTraceTable();
            appTraceTable.netType = CommonUtils.getNetworkType();
            appTraceTable.pluginId = pluginId;
            appTraceTable.pluginVersion = pluginVersion;
            appTraceTable.pluginType = pluginType;
            appTraceTable.url = url;
            appTraceTable.func = func;
            appTraceTable.page = page;
            appTraceTable.duration = duration;
            appTraceTable.time = TimeUnit.dateToLongStr(new Date());
            appTraceTable.result = result;
            appTraceTable.msg = msg;
            appTraceTable.extraInfo = extraInfo;

            return saveAppTrace(appTraceTable);
        } catch (Exception e) {
            return Maybe.just(-1L);
        }
    }

    /**
     * 新增精准打点信息
     *
     * @param page 如：LoginActivity
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @return 打点ID
     */
    public Maybe<Long> saveAppTrace(String page, int result, String msg, String func) {
        // Fills in an empty pluginId, pluginVersion and url, pluginType 0 and duration 0 around
        // the given page, result, msg and func.
        return saveAppTrace("", "", 0, "", page,
                0, result, msg, func);
    }

    /**
     * 新增精准打点信息
     *
     * @param page 如：LoginActivity
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @param url 如：/im/imLoginNew
     * @return 打点ID
     */
    public Maybe<Long> saveAppTrace(String page, int result, String msg, String func, String url) {
        // Same defaults as the four-argument form, but the url comes from the caller.
        return saveAppTrace("", "", 0, url, page,
                0, result, msg, func);
    }

    /**
     * 新增精准打点信息
     *
     * @param page 如：LoginActivity
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @param url 如：/im/imLoginNew
     * @param pluginType 插件类型：默认是0，服务号是2
     * @return 打点ID
     */
    public Maybe<Long> saveAppTraceWithPluginType(String page, int result, String msg, String func, String url, int pluginType) {
        // Same defaults as saveAppTrace(page, result, msg, func, url), except that pluginType is
        // passed through.
        return saveAppTrace("", "", pluginType, url, page,
                0, result, msg, func);
    }

    /**
     * 新增精准打点信息
     *
     * @param page 如：LoginActivity
     * @param result 操作结果，0表示成功，非0表示失败
     * @param msg 描述信息，可自己随意备注，要求简短
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @param url 如：/im/imLoginNew
     * @param pluginType 插件类型：默认是0，服务号是2
     * @param extraInfo 扩展字段
     * @return 打点ID
     */
    public Maybe<Long> saveAppTraceWithPluginType(String page, int result, String msg, String func, String url,
                                                  int pluginType, String extraInfo) {
        // Routes to the ten-argument overload so that extraInfo is stored as well.
        return saveAppTrace("", "", pluginType, url, page,
                0, result, msg, func, extraInfo);
    }


    /**
     * 保存点击页内精准打点信息
     *
     * @param page 如：LoginActivity
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @return 打点ID
     */
    public Maybe<Long> saveClickAppTrace(String page, String func) {
        // Delegates with an empty url.
        return saveClickAppTrace(page, func, "");
    }

    /**
     * 保存点击页内精准打点信息
     *
     * @param page 如：LoginActivity
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @param url 如：/im/imLoginNew
     * @return 打点ID
     */
    public Maybe<Long> saveClickAppTrace(String page, String func, String url) {
        // A click is recorded as result 0 with an empty msg.
        return saveAppTrace(page, 0, "", func, url);
    }

    /**
     * 保存点击页内精准打点信息(打点失败)
     *
     * @param page 如：LoginActivity
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @return 打点ID
     */
    public Maybe<Long> saveClickAppFialedTrace(String page, String func) {
        // A failed click is recorded as result 1, with an empty msg and url.
        return saveAppTrace(page, 1, "", func, "");
    }

    /**
     * 保存服务号的精准打点信息
     *
     * @param page 如：LoginActivity
     * @param func 操作内容，如：imLoginNew，imTransmit
     * @return 打点ID
     */
    public Maybe<Long> saveServiceNoClickAppTrace(String page, String func) {
        // Service-number clicks use pluginType 2 and result 0, with empty plugin fields, url and
        // msg.
        return saveAppTrace("", "", 2, "", page,
                0, 0, "", func);
    }

    /**
     * 更新精准打点信息
     *
     * @param traceId 记录ID
     * @param duration 持续时长
     * @param time 时间
     */
    public void updateAppTrace(long traceId, long duration, String time) {
        //更新
        appExecutors.dbIO().execute(() ->
                AppTraceDatabase.getInstance()
                        .appTraceDao()
                        .updateAppTraceDurationAndTime(traceId, duration, time));
    }

    public List<AppTraceTable> getAppTraces() {
        // Queries synchronously on the caller's thread.
        return AppTraceDatabase.getInstance().appTraceDao().getTraces();
    }

    /**
     * 删除
     *
     * @param traceIds 记录ID列表
     */
    public void deleteAppTraces(List<Long> traceIds) {
        // A null or empty list returns at once and schedules no task.
        if (traceIds == null || traceIds.size() == 0) {
            return;
        }

        //删除
        appExecutors.dbIO().execute(() -> {
            // Joins the ids into one string, for example [3, 7, 9] becomes "3,7,9", which
            // deleteByIds receives as a single argument.
            String ids = TextUtils.join(",", traceIds);
            AppTraceDatabase.getInstance().appTraceDao().deleteByIds(ids);
        });
    }

    /**
     * Counts the stored rows synchronously; any exception yields 0, with the stack trace printed
     * only in debug builds.
     */
    public long getAppTraceCount() {

        try {
            return AppTraceDatabase.getInstance().appTraceDao().getAppTraceCount();
        } catch (Exception e) {
            if(BuildConfig.DEBUG){
                e.printStackTrace();
            }
        }

        return 0;
    }

    public AppTraceTable getAppTrace(long traceId) {
        // Synchronous lookup by row id on the caller's thread.
        return AppTraceDatabase.getInstance().appTraceDao().getAppTraceById(traceId);
    }

    /**
     * 保存打点到服务器
     */
    public void sendAppTrace(boolean isBg) {
        // Builds the request on dbIO, posts it on networkIO and logs the outcome on the main
        // thread. When isBg is true and fewer than 200 rows are stored, nothing is sent: a
        // background call with 150 rows emits an empty request, while a foreground call with 150
        // rows uploads them. An empty account number, no rows or an empty device id also leave the
        // log empty, and the flatMap treats that as nothing to send.
        Maybe.create(new MaybeOnSubscribe<AppTraceRequest>() {
            @Override
            public void subscribe(MaybeEmitter<AppTraceRequest> e) throws Exception {
                //超过200条，还是要打包举报的
                long count = AppTraceDatabase.getInstance().appTraceDao().getAppTraceCount();

                // An untouched request has a null log, which the flatMap below counts as empty.
                AppTraceRequest appTraceRequest = new AppTraceRequest();
                if(count < 200 && isBg){
                    e.onSuccess(appTraceRequest);
                    return;
                }

                appTraceRequest.compress = 0;
                AppTraceRequest.AppTraceRequestData appTraceRequestData = new AppTraceRequest.AppTraceRequestData();
                appTraceRequestData.app = "1";
                appTraceRequestData.appVersion = SystemUtil.getVersionName(IMApp.getInstance());
                appTraceRequestData.accountNo = Profile.getInstance().getmId();
                if (TextUtils.isEmpty(appTraceRequestData.accountNo)){
                    e.onSuccess(appTraceRequest);
                    return;
                }
                appTraceRequestData.os = "android";
                appTraceRequestData.osVersion = SystemUtil.getSysVersion();
                appTraceRequestData.deviceId = SystemUtil.getDeviceId(IMApp.getInstance());
                appTraceRequestData.deviceName = Build.MODEL;
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowsManager = (WindowManager) IMApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
                Display display = windowsManager.getDefaultDisplay();
                display.getMetrics(dm);
                // dpi and size are sent as strings, for example "480" and "1080 * 1920".
                appTraceRequestData.dpi = "" + dm.densityDpi;
                appTraceRequestData.size = ScreenUtil.getDisplayWidth(IMApp.getInstance()) + " * " + ScreenUtil.getDisplayHeight(IMApp.getInstance());
                // Reads every stored row; the list is also kept on the request so that the delete
                // after sending can use its first traceId.
                appTraceRequestData.opers = AppTraceDatabase.getInstance().appTraceDao().getTraces();
                if (appTraceRequestData.opers != null && appTraceRequestData.opers.size() != 0
                        && !TextUtils.isEmpty(appTraceRequestData.deviceId)){
                    appTraceRequest.opers = appTraceRequestData.opers;
                    // The whole data object, rows included, is serialised with Gson and passed
                    // through Base64Util.compressForGzip, and only that result is sent.
                    appTraceRequest.log = new Gson().toJson(appTraceRequestData);
                    appTraceRequest.log = Base64Util.compressForGzip(appTraceRequest.log);
                } else {
                    appTraceRequest.log = "";
                }

                // Set only on this full path, so the error handler below finds the rows that were
                // sent.
                AppTraceRepository.this.appTraceRequest = appTraceRequest;
                e.onSuccess(appTraceRequest);
            }
        })
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .flatMap((Function<AppTraceRequest, MaybeSource<?>>) appTraceRequest -> {
                    // A null or empty log means nothing to send; emitting a plain object keeps the
                    // chain on its success path and leaves the database untouched.
                    if (TextUtils.isEmpty(appTraceRequest.log)) {
                        return Maybe.just(new Object());
                    }

                    return api.sendAppTraces(URL.APPID,
                            appTraceRequest.compress, appTraceRequest.log,
                            ApiInterceptor.getAppTraceHeadMap("eyutong_uploadlog", "MainActivity", ""))
                            .onErrorResumeNext(new ErrorInterceptor<String>() {
                                @Override
                                public Maybe<String> apply(Throwable throwable) throws Exception {
                                    // Rethrows every error unchanged, so failures reach the final
                                    // error consumer.
                                    return Maybe.error(throwable);
                                }
                            })
                            .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                            .defaultIfEmpty(Maybe.just(new Object()))
                            .doOnSuccess(obj -> {
                                // After a post that succeeds, deleteLessTraceId runs on dbIO with
                                // the first sent row's traceId, taken from this request and not
                                // from the field.
                                long traceId = appTraceRequest.opers.get(0).traceId;
                                appExecutors.dbIO().execute(() -> AppTraceDatabase.getInstance().appTraceDao().deleteLessTraceId(traceId));
                            });
                })
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> Logger.d("save app trace success"), throwable -> {
                    // On error the rows come from the appTraceRequest field; if no request with
                    // rows was ever stored, nothing is deleted.
                    if (appTraceRequest == null || appTraceRequest.opers == null || appTraceRequest.opers.size() <= 0) {
                        return;
                    }

                    long traceId = appTraceRequest.opers.get(0).traceId;
                    // Makes the same deleteLessTraceId call as the success path, so a failed
                    // upload leads to the same database change.
                    appExecutors.dbIO().execute(() -> AppTraceDatabase.getInstance().appTraceDao().deleteLessTraceId(traceId));
                    Logger.d("save app trace failed");
                });
    }
}
