/*
 * Parses a JSON response body into ResponseData of RemoteConfigInfo and converts it with
 * RemoteConfigManager. It passes the resulting ConfigInfo to onRevConfigInfo, and sends a non-zero
 * code or any parsing exception to onError. For each response, exactly one of the two callbacks
 * runs.
 */
package com.prideren.shakesdk.http.api;

import com.google.gson.reflect.TypeToken;
import com.prideren.shakesdk.http.HttpResponseListener;
import com.prideren.shakesdk.util.GsonUtil;
import com.prideren.shakesdk.util.LogUtil;

import java.lang.reflect.Type;

public abstract class ConfigInfoListener  implements HttpResponseListener{
    @Override
    public void onResponse(String msg) {
        ConfigInfo configInfo = null;
        try {
            Type type = new TypeToken<ResponseData<RemoteConfigInfo>>(){}.getType();
            ResponseData<RemoteConfigInfo> responseData = GsonUtil.fromJson(msg, type);
            if ("0".equals(responseData.getCode())) {
                configInfo = RemoteConfigManager.getInstance().parse(responseData.getData());
            } else {
                // Returning here prevents a second onError with an empty message further down.
                onError(responseData.getCode());
                return;
            }
        } catch (Exception e) {
            LogUtil.e("ConfigInfoListener error", e);
        }
        // A null configInfo here means parsing failed.
        if (configInfo != null) {
            onRevConfigInfo(configInfo);
        } else {
            onError("");
        }
    }

    public abstract void onRevConfigInfo(ConfigInfo configInfo);
}
