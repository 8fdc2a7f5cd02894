package com.prideren.im.repository.h5;

import android.text.TextUtils;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.dao.ModuleHistoryDao;
import com.prideren.im.db.entity.ModuleHistoryTable;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.bean.GetAppCollectionBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.FileCopeTool;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The H5 app catalogue: all apps (kept by AppModuleBean in its cache file and maps), the user's
 * favourite and custom app ids (kept in Hawk under "my_favorited_app_ids" / "my_custom_app_ids",
 * comma-joined identifiers), the module open history (Room, module_his) and the Cordova runtime.
 */
@Singleton
public class H5Repository {

    private static final String KEY_FAVORITED_APP_IDS = "my_favorited_app_ids";
    private static final String KEY_CUSTOM_APP_IDS = "my_custom_app_ids";

    private final Api api;
    private final AppExecutors appExecutors;

    @Inject
    public H5Repository(Api api, AppExecutors appExecutors) {
        this.api = api;
        this.appExecutors = appExecutors;
    }

    /**
     * All apps by category for this app version. A reply is saved by AppModuleBean (cache file,
     * maps, automatic downloads), which then posts H5Event.SaveAppModulesFinnishEvent.
     */
    public Maybe<ArrayList<AppCategory>> getAppWidgets(String appVersion, HashMap<String, String> headMap) {
        return api.getAppWidgets(appVersion, headMap)
                .onErrorResumeNext(new ErrorInterceptor<ArrayList<AppCategory>>())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(categories -> AppModuleBean.getInstance(IMApp.getInstance()).saveAppCategoryInfos(categories));
    }

    /**
     * The user's favourite apps; their ids are kept for the app tab and the home page.
     */
    public Maybe<GetAppCollectionBean> getAppCollection(HashMap<String, String> headMap) {
        return api.getAppCollection(headMap)
                .onErrorResumeNext(new ErrorInterceptor<GetAppCollectionBean>())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(collection -> HawkUtils.setString(KEY_FAVORITED_APP_IDS, collection.pluginIds == null ? "" : collection.pluginIds));
    }

    /**
     * Saves the favourite apps (comma-joined identifiers, in display order); once the server has
     * them they are kept locally too.
     */
    public Maybe<Object> saveAppCollections(String ids) {
        return api.saveAppCollections(ids, ApiInterceptor.getAppTraceHeadMap("eyutong_save_my_favorited_apps", "FragmentAppNew", ""))
                .onErrorResumeNext(new ErrorInterceptor<Object>())
                .subscribeOn(Schedulers.io())
                .defaultIfEmpty(new Object())
                .doOnSuccess(o -> HawkUtils.setString(KEY_FAVORITED_APP_IDS, ids == null ? "" : ids));
    }

    /**
     * The apps the user set up in H5 for the Mine tab; their ids are kept before the reply is
     * handed on.
     */
    public Maybe<GetAppCollectionBean> getCustomApps() {
        return api.getCustomApps(ApiInterceptor.getAppTraceHeadMap("eyutong_get_my_custom_apps", "FragmentMy", ""))
                .onErrorResumeNext(new ErrorInterceptor<GetAppCollectionBean>())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(app -> HawkUtils.setString(KEY_CUSTOM_APP_IDS, app.pluginIds == null ? "" : app.pluginIds));
    }

    /**
     * The most recently opened modules, newest first.
     */
    public Maybe<List<ModuleHistoryTable>> listHistory() {
        return moduleHistoryDao().listHistory()
                .subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    /**
     * Counts one more opening of the module and makes it the most recent.
     */
    public void increaseHisCount(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        appExecutors.dbIO().execute(() -> {
            ModuleHistoryDao dao = moduleHistoryDao();
            ModuleHistoryTable history = dao.getHistory(identifier);
            if (history == null) {
                history = new ModuleHistoryTable();
                history.setModuleIdentifier(identifier);
            }
            history.setCount(history.getCount() + 1);
            history.setLastTime(System.currentTimeMillis());
            dao.saveHistory(history);
        });
    }

    /**
     * Puts the Cordova runtime the modules share in place (FileCopeTool.unzip); an error when it
     * cannot be.
     */
    public Maybe<Boolean> unzipCordova(IMApp app) {
        return Maybe.<Boolean>create(emitter -> {
            if (FileCopeTool.unzip(app)) {
                emitter.onSuccess(true);
            } else {
                emitter.onError(new IOException("cordova runtime not available"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ModuleHistoryDao moduleHistoryDao() {
        return AppDataBase.getInstance().moduleHistoryDao();
    }
}
