/*
 * Moves values from two legacy SharedPreferences files, "register" and "config", into Hawk storage
 * once per install. Each method first reads its own Hawk flag and returns when it is 1. When Hawk
 * holds no user id, it sets the flag without copying anything; otherwise it copies the entries and
 * then sets the flag. transferConfig also rewrites keys scoped to the current user, so their
 * values are stored under the plain suffix of the key.
 */
package com.prideren.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;

import java.util.Map;
import java.util.Set;

public class ConfigTransfer {

    /**
     * 数据转移
     */
    public static void transferRegData(IMApp app) {
        if (HawkUtils.getInt("has_transfer_data") == 1) {
            return;
        }
        String uid = HawkUtils.getString("user_id");
        // With no logged-in user there is nothing to move, so the flag is set and this work is
        // skipped on later launches.
        if (TextUtils.isEmpty(uid)) {
            HawkUtils.setInt("has_transfer_data", 1);
            return;
        }
        SharedPreferences preference = app.getSharedPreferences("register", Context.MODE_PRIVATE);
        // 获取所有已经存储的key-value集合
        Map<String, ?> regMap = preference.getAll();
        Set<String> keys = regMap.keySet();

        for (String key : keys) {
            Object value = regMap.get(key);
            // Values keep the type they had in SharedPreferences, and keys are copied unchanged.
            HawkUtils.setObject(key, value);
        }
        // The flag is set only after every entry is copied; this method has no catch, so an
        // exception from a write leaves the flag unset and the copy runs again next time.
        HawkUtils.setInt("has_transfer_data", 1);
    }



    /**
     * 配置数据转移
     */
    public static void transferConfig(IMApp app) {
        try {
            int hasTransferData = HawkUtils.getInt("has_transfer_config");
            Logger.d("transferConfig", "hasTransferData:" + hasTransferData);
            if (hasTransferData == 1) {
                return;
            }
            String uid = HawkUtils.getString("user_id");
            Logger.d("transferConfig", "uid:" + uid);
            if (TextUtils.isEmpty(uid)) {
                Logger.d("transferConfig", "uid: empty" + uid);
                HawkUtils.setInt("has_transfer_config", 1);
                return;
            }
            SharedPreferences preference = app.getSharedPreferences("config", Context.MODE_PRIVATE);
            // 获取所有已经存储的key-value集合
            Map<String, ?> regMap = preference.getAll();
            Set<String> keys = regMap.keySet();
            Logger.d("transferConfig", keys);
            for (String key : keys) {
                Object value = regMap.get(key);
                Logger.d("transferConfig", "key: " + key + " value:" + value);

                // Keys holding both the uid and the domain marker are cut at the marker followed
                // by "_". For example, a key "<uid>_<marker>_theme" splits into two parts, and
                // because the first part holds the uid, the value is saved as "theme". Such keys
                // that split into other than two parts, or whose first part lacks the uid, are
                // dropped.
                if (key.contains(uid) && key.contains("prideren.com")) {
                    String[] array = key.split("prideren.com_");
                    if (array.length == 2) {
                        if (array[0].contains(uid)) {
                            String tempKey = array[1];
                            HawkUtils.setObject(tempKey, value);
                        }
                    }

                } else {
                    // All other keys are copied as they are, including scoped keys that do not
                    // contain this uid.
                    HawkUtils.setObject(key, value);
                }
            }
            Logger.d("transferConfig", "finish");
        } catch (Throwable e) {
            // 转移失败时忽略，仍标记为已转移
        } finally {
            // Runs on success, early return and failure alike, so this migration is attempted at
            // most once even if it throws.
            HawkUtils.setInt("has_transfer_config", 1);
        }

    }
}
