/*
 * Stores per-plugin string key-value data in encrypted MMKV files, one file per plugin id, and
 * wraps each value as the JSON of an H5CacheValue carrying its store time and lifetime. initialize
 * must run first because it sets the context that checkInit tests. Every public method checks
 * initialisation and the plugin id before opening the plugin's MMKV instance through getMMkv.
 * Saves enforce a per-item length limit and, when the plugin space would overflow, first evict the
 * oldest entries through clearOlderData. removeInvalidateValues drops expired entries.
 */
package com.prideren.h5cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.prideren.h5cache.exception.CacheValueParamException;
import com.prideren.h5cache.exception.EmptyPluginIdException;
import com.prideren.h5cache.exception.H5CacheNoInitException;
import com.prideren.h5cache.exception.InitParamErrorException;
import com.prideren.h5cache.exception.TooBigDataException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * h5的存储工具类
 *
 * 1.可以根据插件的pluginid，存储多个插件的key-value数据
 * 2.可以根据插件的pluginid，获取key-value数据
 * 3.每个插件id空间的大小默认最大为10M，同时每个key对应的value默认最大只能为100K
 * 4.存储时没有标注过期时间的数据，默认过期时间为3个月
 *
 * 踩坑：存储的key只能为字符串，存储的value只能时字符串，需要开发者自行进行json的转换，或者直接拼接字符串
 */
public class H5CacheUtil {

    /**
     * Non-null once initialize has run; checkInit looks only at this field to decide whether the
     * cache is ready.
     */
    private static Context context;

    /**
     * Crypt key handed to MMKV for each plugin id; it is read at every getMMkv call, so the value
     * from the latest initialize applies.
     */
    private static String encryptPwd;

    /**
     * Per-value limit compared against String.length, so it counts chars; the default is 102400.
     */
    private static int maxItemSie = 100 * 1024;

    /**
     * Per-plugin limit compared against MMKV's totalSize plus the new value's length; the default
     * is 10485760.
     */
    private static int maxTotalSize = 10 * 1024 * 1024;

    /**
     * 默认的数据存储时间为3个月
     */
    public final static long threeMonthMills = 90L * 24 * 60 * 60 * 1000;

    /**
     * 初始化
     * @param context
     * @param encryptPwd 用来加密数据的密码
     */
    public static void initialize(Context context, String encryptPwd) {
        H5CacheUtil.context = context;
        // MMKV has to be initialised with the context before getMMkv calls mmkvWithID.
        MMKV.initialize(context);
        H5CacheUtil.encryptPwd = encryptPwd;
    }

    /**
     * 初始化
     * @param context
     * @param encryptPwd 用来加密数据的密码
     * @param maxItemSize 每个key-value对能存储的最大数据
     * @param maxTotalSize 单个插件id下面的存储空间大小
     * @throws InitParamErrorException
     */
    public static void initialize(Context context, String encryptPwd, int maxItemSize, int maxTotalSize) throws InitParamErrorException {
        // Context and password are stored before the zero checks, so a call that throws still
        // leaves the cache initialised with the previous limits.
        H5CacheUtil.context = context;
        MMKV.initialize(context);
        H5CacheUtil.encryptPwd = encryptPwd;
        // Only zero is rejected here.
        if (maxItemSize == 0) {
            throw new InitParamErrorException();
        }
        if (maxTotalSize == 0) {
            throw new InitParamErrorException();
        }
        H5CacheUtil.maxItemSie = maxItemSize;
        H5CacheUtil.maxTotalSize = maxTotalSize;
    }

    /**
     * 根据插件id获取到加密mmkv
     * @param pluginId MMKV将会根据业务方插件的id分别创建不同的文件空间，独立存储，创建单独的mmkv实例来对不同的插件空间容量进行管理
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    private static MMKV getMMkv(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        // Each plugin id maps to its own MMKV file in single-process mode, encrypted with
        // encryptPwd.
        return MMKV.mmkvWithID(pluginId, MMKV.SINGLE_PROCESS_MODE, encryptPwd);
    }

    /**
     * 传入插件id和数据，用来保存数据
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     * @throws CacheValueParamException value参数为空
     * @throws TooBigDataException 该条数据超过存储单条数据最大容量
     */
    public static void saveValue(String pluginId, H5CacheValue h5CacheValue) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        // Empty data is rejected, so every value saved through either overload has data that
        // clearOlderData can measure.
        if (h5CacheValue == null || TextUtils.isEmpty(h5CacheValue.data)) {
            throw new CacheValueParamException();
        }
        long dataLength = h5CacheValue.data.length();
        if (dataLength > maxItemSie) {
            throw new TooBigDataException();
        }
        // Eviction happens before writing: for example, totalSize 10485000 plus 1000 chars exceeds
        // 10485760, so old entries are removed until more than 1000 chars are freed.
        long totalSize = getMMkv(pluginId).totalSize();
        if (totalSize + dataLength > maxTotalSize) {//超过插件空间，做清理动作，不影响插件后续的继续存储
            clearOlderData(pluginId, h5CacheValue.data.length());
        }
        // The whole object is serialised, including its key and the storeTimestamp set when it was
        // constructed rather than when it is saved.
        getMMkv(pluginId).putString(h5CacheValue.key, new Gson().toJson(h5CacheValue));
    }

    /**
     * 传入插件id、key和数据，用来保存数据
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     * @throws CacheValueParamException value参数为空
     * @throws TooBigDataException 该条数据超过存储单条数据最大容量
     */
    public static void saveValue(String pluginId, String key, String data, long validateTime) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        if (TextUtils.isEmpty(data)) {
            throw new CacheValueParamException();
        }
        long dataLength = data.length();
        if (dataLength > maxItemSie) {
            throw new TooBigDataException();
        }
        long totalSize = getMMkv(pluginId).totalSize();
        if (totalSize + dataLength > maxTotalSize) {//超过插件空间，做清理动作，不影响插件后续的继续存储
            clearOlderData(pluginId, data.length());
        }
        // This value carries no key, because readers restore the key from the MMKV key;
        // storeTimestamp is the moment of saving.
        H5CacheValue h5CacheValue = new H5CacheValue(data, validateTime);
        getMMkv(pluginId).putString(key, new Gson().toJson(h5CacheValue));
    }
    
    /**
     * 根据plugin和key去除数据
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static void removeValue(String pluginId, String key) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        getMMkv(pluginId).remove(key);
    }

    /**
     * 清除某个插件空间下面的全部数据
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static void clear(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        getMMkv(pluginId).clear();
    }

    /**
     * 按照插件id获取全部key值，通过key值在根据H5CacheValue的格式获取value值
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static ArrayList<H5CacheValue> getAllValues(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        MMKV mmkv = getMMkv(pluginId);
        String[] keys = mmkv.allKeys();
        ArrayList<H5CacheValue> result = new ArrayList<>();
        if (keys == null || keys.length == 0) {
            return result;
        }
        for (String key : keys) {
            // Missing or empty entries are skipped rather than parsed.
            String value = mmkv.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            H5CacheValue h5CacheValue = new Gson().fromJson(value, H5CacheValue.class);
            // The key comes from MMKV and overrides whatever key the JSON held.
            h5CacheValue.key = key;
            result.add(h5CacheValue);
        }
        // Sorts ascending by storeTimestamp via H5CacheValue.compareTo, so the oldest entry comes
        // first; clearOlderData depends on this order.
        Collections.sort(result);
        return result;
    }

    /**
     * 按照插件id和key值，根据H5CacheValue的格式获取value值，不存在时返回null
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static H5CacheValue getValue(String pluginId, String key) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        // A missing key yields the empty default, which Gson parses to null, so null is returned.
        String value = getMMkv(pluginId).getString(key, "");
        H5CacheValue h5CacheValue = new Gson().fromJson(value, H5CacheValue.class);
        if (h5CacheValue != null) {
            h5CacheValue.key = key;
        }
        return h5CacheValue;
    }


    /**
     * 获取某个插件空间的数据个数
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static long count(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        return getMMkv(pluginId).count();
    }

    /**
     * 返回当前某个插件空间的存储大小
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */

    public static long totalSize(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        // This is the same MMKV size figure that saveValue compares with maxTotalSize.
        return getMMkv(pluginId).totalSize();
    }

    /**
     * 1.移除过期数据
     * 2.如果在存储是没有标注存储的该数据的过期时间，默认给3个月的过期时间
     * @throws EmptyPluginIdException pluginId为空
     * @throws H5CacheNoInitException 没有进行初始化
     */
    public static void removeInvalidateValues(String pluginId) throws Exception {
        checkInit();
        checkPluginId(pluginId);
        ArrayList<H5CacheValue> allValues = getAllValues(pluginId);
        if (allValues == null || allValues.size() == 0) {
            return;
        }
        ArrayList<String> needRemoveKeys = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (H5CacheValue allValue:allValues) {
            boolean expired = false;
            // validateTime is in seconds: with 3600, the entry expires once now passes
            // storeTimestamp plus 3600000 ms.
            if (allValue.validateTime > 0) {//以业务方传的为第一参考
                if (now > allValue.storeTimestamp + (allValue.validateTime * 1000)) {
                    expired = true;
                }
            } else {
                // A zero or negative validateTime falls back to 90 days, 7776000000 ms.
                if (now > allValue.storeTimestamp + threeMonthMills) {
                    expired = true;
                }
            }
            if (expired) {
                needRemoveKeys.add(allValue.key);
            }
        }
        if (needRemoveKeys.size() > 0) {
            // Expired keys are collected during the loop and removed in one batch afterwards.
            getMMkv(pluginId).removeValuesForKeys(needRemoveKeys.toArray(new String[needRemoveKeys.size()]));
        }
    }

    /**
     * 清除掉所有空间的数据
     */
    public static void clearAll(Context context) throws Exception {
        checkInit();
        // Scans the mmkv directory under the passed context's files dir, not the stored context's.
        String rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        try {
            File fileDir = new File(rootDir);
            if (!fileDir.exists()) {
                return;
            }
            if (!fileDir.isDirectory()) {
                return;
            }
            String[] tempList = fileDir.list();
            for (int i = 0; i < tempList.length; i ++) {
                String filePath = tempList[i];
                //crc为mmkv的校验文件，不作为插件空间处理
                if (!filePath.endsWith(".crc")) {
                    // Every other file name is treated as a plugin id, and its data and memory
                    // cache are cleared before the file is deleted.
                    getMMkv(filePath).clear();//先清除数据
                    getMMkv(filePath).clearMemoryCache();
                }
                // Each regular file, including .crc files, is then deleted.
                File temp = new File(rootDir+ File.separator+filePath);
                if (temp.isFile()) {
                    temp.delete();
                }
            }
        } catch (Throwable throwable) {
            // Any failure while listing, clearing or deleting ends the sweep silently and leaves
            // the remaining files untouched.
            return;
        }
    }

    /**
     * Deletes entries oldest first until the removed data length strictly exceeds needSaveSize:
     * with needSaveSize 300 and oldest lengths 200 and 150, both entries go and the loop stops at
     * 350.
     */
    private static void clearOlderData(String pluginId, int needSaveSize) throws Exception {
        ArrayList<H5CacheValue> allValues = getAllValues(pluginId);
        if (allValues == null || allValues.size() == 0) {
            return;
        }
        int deletedSize = 0;
        for (H5CacheValue allValue:allValues) {
            int dataSize = allValue.data.length();
            deletedSize += dataSize;
            removeValue(pluginId, allValue.key);
            if (deletedSize > needSaveSize) {
                return;
            }
        }
    }

    private static void checkInit() throws H5CacheNoInitException {
        if (context == null) {
            throw new H5CacheNoInitException();
        }
    }

    private static void checkPluginId(String pluginId) throws EmptyPluginIdException {
        // Rejects both null and empty ids.
        if (TextUtils.isEmpty(pluginId)) {
            throw new EmptyPluginIdException();
        }
    }
}
