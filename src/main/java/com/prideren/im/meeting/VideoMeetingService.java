/*
 * Service that holds the SDK's incoming-call listener for as long as it lives. onStartCommand
 * registers the service and onDestroy unregisters it. On an incoming call it takes the first
 * activity in IMApp's activity list and requests camera, storage and microphone permissions there.
 * It hands that activity to the SDK when all are granted, and otherwise shows the permission
 * dialog, whose button shows a toast.
 */
package com.prideren.im.meeting;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanvilio.sdk.IncomingListener;
import com.lanvilio.sdk.LanvilioApi;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import io.reactivex.functions.Consumer;

public class VideoMeetingService extends Service implements IncomingListener {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Started, not bound, so binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on each start command, not only the first.
        LanvilioApi.instance().addIncomingListener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onIncoming() {
        // With no activity open there is nowhere to show the prompt, so the incoming call is not
        // surfaced here.
        if (CollectionUtils.isEmpty(IMApp.getInstance().activities)) {
            return;
        }

        Activity activity = IMApp.getInstance().activities.get(0);
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Re-reads the list's first entry when permissions resolve, which may
                            // not be the activity that showed the prompt.
                            LanvilioApi.instance().incoming(IMApp.getInstance().activities.get(0));
                        } else {
                            String notice = String.format(activity.getString(R.string.msg_need_permissions_notice),
                                    "相机,录音");
                            DialogUtil.showNeedPermissionDiloag(activity, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ToastUtil.show("没有相机权限，无法进行视频会议");
                                }
                            });

                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the SDK stops calling back into a destroyed service.
        LanvilioApi.instance().removeIncomingListener(this);
        super.onDestroy();
    }
}
