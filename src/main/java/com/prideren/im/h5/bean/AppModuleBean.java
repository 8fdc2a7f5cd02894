/*
 * Keeps the catalog of downloadable H5 app modules: it caches the category list as JSON in
 * app-private storage, and it rebuilds shared static lookups from that list (by identifier,
 * pending auto-downloads, pending auto-updates, auto-favorites). The constructor picks the install
 * base directory and registers for EventBus download events. saveAppCategoryInfos persists a fresh
 * list and rebuilds with downloads enabled; getAppCategoryInfos reloads the cache without starting
 * downloads. Download events then prune the pending lists under MAP_LOCK, because rebuilds run on
 * a background thread while the handlers run on the main thread. Other methods build module paths
 * and forward repository calls for history, widgets and collections.
 */
package com.prideren.im.h5.bean;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.db.entity.ModuleHistoryTable;
import com.prideren.im.di.AppInjector;
import com.prideren.im.event.H5Event;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.h5.model.AppModuleCubeInfo;
import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.util.AppModuleDownloadUtil;
import com.prideren.im.util.BackgroundExecutor;

import io.reactivex.Maybe;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppModuleBean {


    private final String TAG = "AppModuleBean";

    //本地文件名
    public static String appModuleFileName = "app_module.json";

    /**
     * Keyed by module identifier; if two categories hold the same identifier, the later one wins.
     */
    public static HashMap<String, AppModule> appModuleMap = new HashMap<>();

    /**
     * Modules queued for first download during the current save, checked with contains() so each
     * is queued once until a download event removes it.
     */
    public static ArrayList<AppModule> autoDownloadAppModules = new ArrayList<>();
    public static ArrayList<AppModule> autoUpdateAppModules = new ArrayList<>();
    /**
     * Modules flagged autoFav, used as filler by flatMapHistory.
     */
    public static ArrayList<AppModule> favoriteAppModules = new ArrayList<>();

    /**
     * Replaced by reference with the list passed to initAppMaps, so it aliases the caller's list.
     */
    public static ArrayList<AppCategory> categories = new ArrayList<>();
    private Context context;
    /**
     * Set by the constructor; the static path helpers depend on an instance having been built
     * first.
     */
    public static String AppModuleInstallBasePath;

    private static AppModuleBean instance;

    // Guards the shared static collections against concurrent rebuilds and event updates.
    private static final Object MAP_LOCK = new Object();

    /**
     * Set through member injection (see AppModuleBean_MembersInjector); the repository-backed
     * methods below need it non-null.
     */
    @Inject
    H5Repository h5Repository;

    public AppModuleBean(Application context) {
        AppInjector.appModule(this);

        this.context = context;
        File f;
        //优先存储在sd卡，如无存储在系统内部存储系统
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            f = context.getExternalFilesDir(null);
        } else {
            f = context.getFilesDir();
        }
        if (f == null) {
            f = context.getFilesDir();
        }
        AppModuleInstallBasePath = f.getPath();
        // Registration lets the @Subscribe handlers below receive download events until release()
        // unregisters.
        EventBus.getDefault().register(this);
    }


    /**
     * Lazily creates the single instance; on first creation it loads the cached catalog
     * asynchronously if the map is still empty, so callers may briefly see empty collections.
     */
    public static synchronized AppModuleBean getInstance(Application context) {
        if (instance == null) {
            instance = new AppModuleBean(context);
            if (appModuleMap == null || appModuleMap.size() == 0) {
                instance.getAppCategoryInfos();
            }
        }
        return instance;
    }

    /**
     * Expects an existing instance; rebuilding from an empty list empties every shared collection
     * before the instance is dropped.
     */
    public static synchronized void release() {
        instance.initAppMaps(new ArrayList<AppCategory>(),false);
        EventBus.getDefault().unregister(instance);
        instance = null;
    }


    /**
     * On a background task it writes the JSON cache, then rebuilds the maps with saved=true (which
     * may start downloads), and only then posts the finish event, so subscribers see the new data.
     */
    public void saveAppCategoryInfos(ArrayList<AppCategory> appCategoryList) {
        ArrayList<AppCategory> finalAppCategoryList = appCategoryList;
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                String jsonObject = new Gson().toJson(finalAppCategoryList);
                writeAppCategoriesToFile(jsonObject);
                initAppMaps(finalAppCategoryList,true);
                EventBus.getDefault().post(new H5Event.SaveAppModulesFinnishEvent());
            }
        });
    }


    /**
     * Asynchronous; an empty or unparseable cache leaves the current collections unchanged, and
     * saved=false means no downloads are started.
     */
    public void getAppCategoryInfos() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                String appModuleStr = readAppCategoriesFromFile();
                if (TextUtils.isEmpty(appModuleStr))
                    return;
                try {
                    ArrayList<AppCategory> categories = new Gson().fromJson(appModuleStr,
                            new TypeToken<List<AppCategory>>() {
                            }.getType());
                        if (categories == null)
                            return;
                    initAppMaps(categories,false);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds all shared collections from temp under MAP_LOCK; when saved is true, a module with
     * autoDownload and no index.html is queued for download, otherwise one with autoUpdate and
     * needUpgrade is queued for update.
     */
    public void initAppMaps(ArrayList<AppCategory> temp,boolean saved) {
        synchronized (MAP_LOCK) {
        //刷新一遍
        appModuleMap.clear();
        categories.clear();
        favoriteAppModules.clear();
        autoDownloadAppModules.clear();
        autoUpdateAppModules.clear();
        categories = temp;
        for (AppCategory appCategory : categories) {
            if (appCategory.categoryList == null || appCategory.categoryList.size() <= 0) {
                continue;
            }
            for (AppModule appModule : appCategory.categoryList) {
                // Copies the parent id so each module can be traced back to its category.
                appModule.categoryId = appCategory.categoryId;
                //里面将会判断是否有更新，需要获取资源的文件夹
                boolean newApp = checkAppModuleNeedUpgrade(appModule);
                if (newApp) {
                    // Posted once per module whose build differs, even when saved is false.
                    EventBus.getDefault().post(new H5Event.NewAppModuleEvent(true));
                }
                appModule.needUpgrade = newApp;
                appModuleMap.put(appModule.identifier, appModule);
                boolean needAutoDownload = true;
                // An existing index.html counts as installed, e.g. base/www/demo/index.html for
                // identifier demo.
                String indexpath = getModulePath(appModule.identifier) + "/index.html";
                File indexfile = new File(indexpath);
                if (indexfile.exists()) {
                    needAutoDownload = false;
                }

                if (saved && (appModule.autoDownload && needAutoDownload || appModule.autoUpdate && appModule.needUpgrade)) {
                    boolean startDownload = false;
                    //同步时，需要自动下载的应用
                    if (appModule.autoDownload && needAutoDownload && !autoDownloadAppModules.contains(appModule)) {
                        autoDownloadAppModules.add(appModule);
                        startDownload = true;
                    }

                    //同步时，需要自动更新的应用
                    //自动下载需要优先
                    if (appModule.autoUpdate && appModule.needUpgrade && !autoUpdateAppModules.contains(appModule) && !autoDownloadAppModules.contains(appModule)) {
                        autoUpdateAppModules.add(appModule);
                        startDownload = true;
                    }
                    if (startDownload) {
                        //需要下载
                        Log.d("H5Download", "appDownload: " + appModule.getIdentifier() + " name:" + appModule.getName());
                        // Download starts while MAP_LOCK is held.
                        AppModuleDownloadUtil.getInstance().downloadAppModule(appModule);

                    }
                }
                if (appModule.autoFav) {
                    favoriteAppModules.add(appModule);
                }
            }
        }
        }
    }


    /**
     * Compares the module's buildNo with the build field in the installed CubeModule.json; e.g.
     * buildNo 12 against file build 11 returns true. A missing file, a read error or a parse error
     * returns false.
     */
    public boolean checkAppModuleNeedUpgrade(AppModule module) {
        String modulePath = getModulePath(module.identifier);
        modulePath += "/CubeModule.json";
        File file = new File(modulePath);
        if (!file.exists()) {
            return false;
        }
        try {
            FileInputStream fin = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = fin.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            String content = out.toString();
            fin.close();
            out.close();
            AppModuleCubeInfo cubeModuleInfo = new Gson().fromJson(content, AppModuleCubeInfo.class);
            if (module.buildNo != cubeModuleInfo.build) {
                return true;
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Example: base /x/files and identifier demo give /x/files/www/demo.
     */
    public static String getModulePath(String identifier) {
        return AppModuleInstallBasePath + "/www/" + identifier;
    }

    /**
     * Example: identifier demo and version 1.0 give base/demo_1.0.zip.
     */
    public static String getModuleZipPath(String identifier, String version) {
        return AppModuleInstallBasePath + "/" + identifier + "_" + version + ".zip";
    }


    public static String getAppModuleIndexFile(String identifier) {
        String indexPath = "file://" + getModulePath(identifier) + "/index.html";

        return indexPath;
    }


    private void writeAppCategoriesToFile(String data) {
        try {
            // MODE_PRIVATE replaces any earlier cache; an IOException is caught without being
            // reported.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(appModuleFileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
        }
    }

    /**
     * Line breaks are dropped while joining, which keeps JSON intact; a missing file or any read
     * error yields an empty result, which getAppCategoryInfos treats as no cache.
     */
    private String readAppCategoriesFromFile() {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(appModuleFileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }


    public AppModule getAppModule(String identifier) {
        // Returns null for identifiers absent from the last rebuild.
        return appModuleMap.get(identifier);
    }

    /**
     * flatMap history cubeModules
     *
     * @param hisCubeModules history in db
     * @return cubeModules
     */
    private List<AppModule> flatMapHistory(List<ModuleHistoryTable> hisCubeModules) {
        // Builds the list in three stages: up to two distinct modules from history, then the ids
        // saved under my_favorited_app_ids, then every autoFav module if fewer than four are
        // collected. Example: history A, A, B, C gives A, B; saved ids C,A add C; three is under
        // four, so autoFav modules are appended.
        List<AppModule> cubeModules = new ArrayList<>();
        // Tracks identifiers already added so no stage adds a duplicate.
        List<String> moduleIds = new ArrayList<>();
        //历史记录中跳过邮箱、联创社
        List<String> mailLcspPuginIdArray = new ArrayList<>();
        mailLcspPuginIdArray.add("com.prideren.mail.new");
        mailLcspPuginIdArray.add("com.prideren.mail");
        mailLcspPuginIdArray.add("com.prideren.lcsp.new");
        mailLcspPuginIdArray.add("com.prideren.lcsp");

        if (hisCubeModules != null && hisCubeModules.size() > 0) {
            for (ModuleHistoryTable historyTable : hisCubeModules) {
                String moduleIdentifier = historyTable.getModuleIdentifier();
                if (TextUtils.isEmpty(moduleIdentifier)) {
                    continue;
                }
                if (mailLcspPuginIdArray.contains(moduleIdentifier)) {
                    continue;
                }

                AppModule cubeModule = getAppModule(moduleIdentifier);
                // Skips identifiers not present in the current catalog.
                if (cubeModule != null && !moduleIds.contains(cubeModule.getIdentifier())) {
                    cubeModules.add(cubeModule);
                    moduleIds.add(cubeModule.getIdentifier());
                    // Only history entries have been counted here, so this caps history at two
                    // modules.
                    if (moduleIds.size() >= 2) {
                        break;
                    }
                }
            }
        }
        String appIds = HawkUtils.getString("my_favorited_app_ids");
        if (!TextUtils.isEmpty(appIds)) {
            String[] split = appIds.split(",");
            for (String appId : split) {
                AppModule module = getAppModule(appId);
                if (module != null && !moduleIds.contains(appId)) {
                    cubeModules.add(module);
                    moduleIds.add(appId);
                }
            }
        }
        // The filler is not capped, so the result can exceed four.
        if (cubeModules.size() < 4) {
            List<AppModule> autoCubeModules = AppModuleBean.favoriteAppModules;
            if (autoCubeModules != null) {
                for (AppModule module : autoCubeModules) {
                    if (module != null && !moduleIds.contains(module.getIdentifier())) {
                        cubeModules.add(module);
                        moduleIds.add(module.getIdentifier());
                    }
                }
            }
        }
        return cubeModules;
    }


    /**
     * Emits the merged list once the repository's history arrives; the merge reads the shared map
     * at that moment.
     */
    public Maybe<List<AppModule>> getAppModelsShowInMessageFlow() {
        return h5Repository.listHistory()
                .flatMap(hisCubeModules -> Maybe.just(flatMapHistory(hisCubeModules)));
    }

    private void clear() {
        // Same file that openFileOutput writes, since both resolve under getFilesDir().
        String path = context.getFilesDir() + "/" + appModuleFileName;
        File file = new File(path);
        file.delete();
    }

    public void increaseHisCount(String identifier) {
        h5Repository.increaseHisCount(identifier);
    }

    /**
     * Fetches the full app list, tagging the request with a trace header map.
     */
    public Maybe<ArrayList<AppCategory>> getAppWigets(){
        //获取所有应用
        return h5Repository.getAppWidgets(AppUtil.getAppVersionName(), ApiInterceptor.getAppTraceHeadMap("eyutong_get_all_apps","FragmentAppNew",""));
    }

    public Maybe<GetAppCollectionBean> getAppCollection(){
        //获取收藏的应用
        return h5Repository.getAppCollection(ApiInterceptor.getAppTraceHeadMap("eyutong_get_my_favorited_apps","FragmentAppNew",""));
    }

    /**
     * Passes the id string unchanged to the repository.
     */
    public Maybe<Object> saveAppCollection(String ids){
        return h5Repository.saveAppCollections(ids);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFailEvent(H5Event.RefreshModuleFailEvent failEvent) {
        try {
            // Locks against a concurrent background rebuild; a NullPointerException is caught and
            // ignored.
            synchronized (MAP_LOCK) {
                autoDownloadAppModules.remove(failEvent.getModule());
                autoUpdateAppModules.remove(failEvent.getModule());
            }

        } catch (NullPointerException e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChangeEvent(H5Event.RefreshModuleChangeEvent successEvent) {
        try {
            synchronized (MAP_LOCK) {
            Log.d("H5Download", "AppModuleBean downloaded: " + successEvent.getModule().getIdentifier() + " name:" + successEvent.getModule().getName() + " download success");
            autoDownloadAppModules.remove(successEvent.getModule());
            autoUpdateAppModules.remove(successEvent.getModule());

            getAppModule(successEvent.getModule().getIdentifier()).setNeedUpgrade(false);

            for (AppCategory category : AppModuleBean.categories) {
                for (AppModule module : category.categoryList) {
                    if (TextUtils.equals(module.getIdentifier(), successEvent.getModule().getIdentifier())) {
                        module.setNeedUpgrade(false);
                        // Leaves both loops after the first match, releasing the lock.
                        return;
                    }
                }
            }
            }
        }catch (Throwable e){

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleProgressEvent event) {
        AppModule appModule = event.getModule();

        if (appModule == null) {
            return;
        }
        // Progress of 100 or more counts as finished, so the module leaves both pending lists.
        if (event.getProgress() >= 100) {
            synchronized (MAP_LOCK) {
                autoDownloadAppModules.remove(event.getModule());
                autoUpdateAppModules.remove(event.getModule());
            }
        }
    }
}
