/*
 * Uploads the stored push device token with a numeric vendor type derived from the device ROM. The
 * token is written back into Hawk storage once the server call emits. The method subscribes
 * itself, so callers only trigger it and get no result.
 */
package com.prideren.im.repository.push;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.Rom;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PushRepository {
    private Api api;
    private AppExecutors executor;

    @Inject
    public PushRepository(Api api, AppExecutors appExecutors) {
        this.api = api;
        this.executor = appExecutors;
    }

    public void updatePushToken() {
        String token = HawkUtils.getString("UMENG_DEVICE_TOKEN");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Later checks overwrite earlier ones: 0 by default, 2 for MIUI, 3 for EMUI, 4 for Meizu,
        // 5 for OPPO and 6 for vivo. A device that matches two checks gets the later value.
        int type = 0;
        String manufactureId = "";
        if (Rom.isMiui()) type = 2;
        if (Rom.isEmui()) type = 3;
        boolean isMeizu = MzSystemUtils.isBrandMeizu(IMApp.getInstance());
        if (isMeizu) type = 4;
        if (Rom.isOppo()) {
            type = 5;

        }
        if (Rom.isVivo()) type = 6;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        api.updatePushToken(token, manufactureId, type, ApiInterceptor.getAppTraceHeadMap("eyutong_upload_device_token", "MainActivity", ""))
                .subscribeOn(Schedulers.from(executor.networkIO()))
                .defaultIfEmpty(new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                        // Runs on the main thread after an emission, including the placeholder
                        // list for an empty reply. Errors are ignored, so the token is not
                        // rewritten when the call fails.
                        HawkUtils.setString("UMENG_DEVICE_TOKEN", token);
                }, throwable -> {
                });
    }
}
