/*
 * Wraps the LanvilioApi SDK behind static calls used by the app's screens. init must run first. It
 * configures the SDK with a data folder named after the package, the menu config and resources
 * below, the external interface, a call-log listener and a CallListener. It swallows any failure
 * and prints it only in debug builds. call and both joinMeeting overloads first request camera,
 * storage and microphone permissions through RxPermissions, and reach the SDK only when all are
 * granted. Otherwise a dialog explains the missing permissions and its button shows a toast.
 */
package com.prideren.im.meeting;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.TalkConfigure;
import com.lanvilio.callscreen.data.TalkResource;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.data.Contact;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.sdk.MeetingListener;
import com.lanvilio.sdk.LanvilioApi;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.DialogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Static front over LanvilioApi. init keeps the application, key and external interface in static
 * fields.
 */
public class MeetingApis {

    private static Application application;

    private static String appKey;

    private static ExternalInterface externalInterface;

    /**
     * The instance initializer runs whenever a MeetingConfig is built, before the empty
     * constructor body. It turns off conference sharing and hides the invite and upgrade-meeting
     * menu items.
     */
    public static class MeetingConfig extends TalkConfigure {
        {
            IS_ENABLE_SHARE_CONFERENCE = false;
            // 邀请人
            MENU_INVITE_VISIBLE = false;
            // 升级会议
            MENU_UPGRADE_MEETING_VISIBLE = false;
        }

        public MeetingConfig() {

        }
    }

    /**
     * Keeps TalkResource's defaults unchanged.
     */
    public static class MeetingResource extends TalkResource {
    }

    /**
     * Call this before any other method here. Every Throwable is caught, so a failed SDK setup
     * does not reach the caller and only shows as a stack trace in debug builds.
     */
    public static void init(Application app, String key, ExternalInterface ext) {
        application = app;
        appKey = key;
        externalInterface = ext;
        try {
            // The SDK data folder is the package name plus /video_meeting; for a package x.y this
            // gives x.y/video_meeting.
            String folderPath = application.getPackageName() + "/video_meeting";
            LanvilioApi.instance().init(application, folderPath, key);
            LanvilioApi.instance().initTalkConfig(new MeetingConfig());
            LanvilioApi.instance().initTalkResource(new MeetingResource());
            LanvilioApi.instance().setExtInterface(ext);
            LanvilioApi.instance().addCalllogListener(new VideoMeetingCalllogListener());
            CallManager.getInstance().registerCallListener(new CallListener());
        } catch (Throwable e) {
            if (BuildConfig.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * The second SDK argument is always an empty string, and shortNumber is passed last, after
     * both paths.
     */
    public static void registerYms(String username, String shortNumber, String serverPath, String ymsPath) {
        // 注册yms
        LanvilioApi.instance().registerYmsWithAuth(username, "", serverPath, ymsPath, shortNumber);
    }

    /**
     * The callback captures remoteUri and isVideo, so the call starts only when the permission
     * result arrives, which can be after this method returns.
     */
    public static void call(BaseActivity context, String remoteUri, Boolean isVideo) {
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions' request emits true only when every listed permission is
                        // granted.
                        if (aBoolean) {
                            LanvilioApi.instance().call(context, remoteUri, isVideo);
                        } else {
                            // The string resource is a format pattern filled with the permission
                            // names.
                            String notice = String.format(context.getString(R.string.msg_need_permissions_notice),
                                    "相机,录音");
                            DialogUtil.showNeedPermissionDiloag(context, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    context.showToast("没有相机权限，无法进行视频会议");
                                }
                            });

                        }
                    }
                });
    }

    /**
     * Starts an immediate meeting with the given contacts, without the permission request the
     * other entry points make.
     */
    public static void createMeeting(Context context, ArrayList<Contact> userIds) {
        LanvilioApi.instance().meetNow(context, userIds);
    }

    /**
     * Joins by conference number and password. The empty string and "yms" are fixed values passed
     * to the SDK.
     */
    public static void joinMeeting(BaseActivity context, String confNumber, String confPassword, String name, boolean openCamera, boolean openMic) {
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LanvilioApi.instance().joinMeetingById(context, confNumber, confPassword, name, "", openCamera, openMic, "yms");
                        } else {
                            String notice = String.format(context.getString(R.string.msg_need_permissions_notice),
                                    "相机,录音");
                            DialogUtil.showNeedPermissionDiloag(context, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    context.showToast("没有相机权限，无法进行视频会议");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Joins from a Meeting object, such as one returned by getMeetingList.
     */
    public static void joinMeeting(BaseActivity context, Meeting meeting, boolean isVideo) {
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LanvilioApi.instance().joinMeeting(context, meeting, isVideo);
                        } else {
                            String notice = String.format(context.getString(R.string.msg_need_permissions_notice),
                                    "相机,录音");
                            DialogUtil.showNeedPermissionDiloag(context, notice, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    context.showToast("没有相机权限，无法进行视频会议");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Any Throwable from the SDK, errors as well as exceptions, yields an empty list, so callers
     * never see a failure here.
     */
    public static List<Meeting> getMeetingList() {
        List<Meeting> meetingList;
        try {
            meetingList = LanvilioApi.instance().getMeetingList();
        } catch (Throwable e) {
            meetingList = new ArrayList<>();
        }
        return meetingList;
    }

    public static void addMeetingListener(MeetingListener listener) {
        LanvilioApi.instance().addMeetingListener(listener);
    }

    public static void removeMeetingListener(MeetingListener listener) {
        LanvilioApi.instance().removeMeetingListener(listener);
    }

    /**
     * Reports the SDK's native initialization state rather than whether init above was called.
     */
    public static boolean isInited() {
        return NativeInit.isInited();
    }

}
