/*
 * Gives the web page a key/value cache kept separately for each hosting ModuleWebActivity, keyed
 * by its mIdentifier. It offers store, remove, clear, get-one and get-all actions, each of which
 * delegates to H5CacheUtil and answers with a JSON object whose code is 0 on success. storageCache
 * also reports failures through success, using code 1 and a message. The other actions report bad
 * arguments or exceptions through error. Several if blocks run in sequence, but at most one
 * matches a given action.
 */
package com.prideren.im.h5.plugin;

import android.text.TextUtils;

import com.prideren.h5cache.H5CacheUtil;
import com.prideren.h5cache.H5CacheValue;
import com.prideren.h5cache.exception.CacheValueParamException;
import com.prideren.h5cache.exception.TooBigDataException;
import com.prideren.im.ui.h5.ModuleWebActivity;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5CachePlugin extends CordovaPlugin {
    /**
     * Stored on every call, while each action answers through the method parameter.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (callbackContext == null || TextUtils.isEmpty(action)) {
            return false;
        }
        this.callbackContext = callbackContext;
        // The plugin assumes its host activity is a ModuleWebActivity; any other host makes this
        // cast throw.
        ModuleWebActivity moduleWebActivity = (ModuleWebActivity) this.cordova.getActivity();
        if (TextUtils.equals(action, "storageCache")) {
            int code = 0;
            String msg = "";
            // Needs at least a key and a value. Missing or empty ones give code 1 with the
            // parameter message.
            if (args != null && args.length() >= 2) {
                try {
                    String key = args.optString(0);
                    String value = args.optString(1);
                    if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
                        throw new CacheValueParamException();
                    }
                    long validateTime = 0;
                    // An expiry argument is read only when exactly three arguments are passed.
                    // Otherwise validateTime stays 0, and a non-numeric third argument also gives
                    // 0 through optLong.
                    if (args.length() == 3) {
                        validateTime = args.optLong(2);
                    }
                    H5CacheUtil.saveValue(moduleWebActivity.mIdentifier, key, value, validateTime);
                } catch (TooBigDataException e) {
                    code = 1;
                    msg = "缓存数据太大，最大支持100K";
                } catch (CacheValueParamException e) {
                    code = 1;
                    msg = "参数不正确";
                } catch (Exception e) {
                    code = 1;
                    msg = "缓存失败";
                }
            } else {
                code = 1;
                msg = "参数不正确";
            }
            // Reached on both success and failure, so the page must check code rather than rely on
            // the error callback.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            callbackContext.success(jsonObject);
        }
        if (TextUtils.equals(action, "removeStorageCache")) {
            if (args != null && args.length() >= 1) {
                try {
                    String key = args.optString(0);
                    if (TextUtils.isEmpty(key)) {
                        callbackContext.error("参数不正确");
                    } else {
                        H5CacheUtil.removeValue(moduleWebActivity.mIdentifier, key);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        callbackContext.success(jsonObject);
                    }
                } catch (Throwable throwable) {
                    callbackContext.error("操作失败");
                }
            } else {
                callbackContext.error("参数不正确");
            }
        }
        if (TextUtils.equals(action, "clearStorageCache")) {
            try {
                H5CacheUtil.clear(moduleWebActivity.mIdentifier);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                callbackContext.success(jsonObject);
            } catch (Throwable throwable) {
                callbackContext.error("操作失败");
            }
        }
        if (TextUtils.equals(action, "getAllStorageCache")) {
            try {
                ArrayList<H5CacheValue> h5CacheValues = H5CacheUtil.getAllValues(moduleWebActivity.mIdentifier);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                JSONArray arrayList = new JSONArray();
                // Each stored entry becomes one object with key, value and validateTime.
                for (H5CacheValue h5CacheValue : h5CacheValues) {
                    JSONObject jsonItem = cacheValueToJsonObject(h5CacheValue);
                    arrayList.put(jsonItem);
                }
                jsonObject.put("data", arrayList);
                callbackContext.success(jsonObject);
            } catch (Throwable throwable) {
                callbackContext.error("参数不正确");
            }
        }
        if (TextUtils.equals(action, "getStorageCache")) {
            if (args != null && args.length() >= 1) {
                try {
                    String key = args.optString(0);
                    if (TextUtils.isEmpty(key)) {
                        callbackContext.error("参数不正确");
                    } else {
                        // If getValue returns null, the field access in cacheValueToJsonObject
                        // throws inside that method's own catch, so data becomes an empty object.
                        H5CacheValue h5CacheValue = H5CacheUtil.getValue(moduleWebActivity.mIdentifier, key);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        JSONObject jsonValue = cacheValueToJsonObject(h5CacheValue);
                        jsonObject.put("data", jsonValue);
                        callbackContext.success(jsonObject);
                    }
                } catch (Throwable throwable) {
                    callbackContext.error("操作失败");
                }
            } else {
                callbackContext.error("参数不正确");
            }
        }
        // Only the five known action names return true; any other name makes Cordova report an
        // invalid action.
        return TextUtils.equals(action, "storageCache") || TextUtils.equals(action, "removeStorageCache")
                || TextUtils.equals(action, "clearStorageCache") || TextUtils.equals(action, "getAllStorageCache")
                || TextUtils.equals(action, "getStorageCache");
    }

    /**
     * Exceptions are swallowed, so the returned object may lack some or all of its three fields.
     */
    private JSONObject cacheValueToJsonObject(H5CacheValue h5CacheValue) {
        JSONObject jsonValue = new JSONObject();
        try {
            jsonValue.put("key", h5CacheValue.key);
            jsonValue.put("value", h5CacheValue.data);
            jsonValue.put("validateTime", h5CacheValue.validateTime);
        } catch (Throwable throwable) {
            // do nothing
        }
        return jsonValue;
    }
}
