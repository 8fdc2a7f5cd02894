/*
 * A transparent activity that runs one share and then closes, reporting the outcome through
 * setResult. Callers build an extras Bundle with one of the static builders (a type plus its
 * content) and add KEY_SHARE_PLATFORM. onCreate then reads the extras into UMeng media objects,
 * prepares the result listener and requests a fixed chain of runtime permissions. When every
 * permission is granted, onStartShare hands the content to UMeng, or it sends QQ text through a
 * system intent. The pause and resume observers close the activity when the user returns from the
 * share target. Each exit goes through finish(), which publishes resultCode.
 */
package com.prideren.im.ui.h5.salestool;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.R;
import com.prideren.im.util.DialogUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class SalesToolShareActivity extends AppCompatActivity implements LifecycleObserver {

    private final String TAG = "SalesToolShareActivity";

    //文本分享
    private static final int TYPE_SHARE_TEXT = 0;
    //带Base64图片分享
    private static final int TYPE_SHARE_IMAGE_BITMAP = 1;
    //带网络图片分享
    private static final int TYPE_SHARE_IMAGE_WEB_URL = 2;
    //带本地图片分享
    private static final int TYPE_SHARE_IMAGE_LOCAL_FILE = 3;
    //带网页分享
    private static final int TYPE_SHARE_WEB_URL = 4;
    //分享平台 key
    public static final String KEY_SHARE_PLATFORM = "key_share_platform";
    private static final String KEY_SHARE_TYPE = "key_share_type";
    private static final String KEY_SHARE_CONTENT = "key_share_content";
    /**
     * Platform values recognised by initShareData; any other value, or no value, falls back to QQ.
     */
    private static final String PLATFORM_QQ = "share_QQ";
    private static final String PLATFORM_WECHAT = "share_Wechat";
    private static final String PLATFORM_WECHAT_ZONE = "share_Wechat_zone";
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * One of the TYPE_SHARE_* constants, or -1 when the extras carry no type.
     */
    private int shareType;
    private String shareData;
    private UMImage shareImage;
    /**
     * Set for local-file images and for non-http web thumbnails; onDestroy deletes every file in
     * this file's parent directory.
     */
    private File shareImageFile;
    private SHARE_MEDIA share_media;
    //分享完成回调
    private UMShareListener shareListener;
    private UMWeb shareWeb;
    private Dialog loadingDialog;
    /**
     * Outcome code sent by finish(): 10 for success, 11 for cancel or no result, 12 for a share
     * error, 13 when the target app is not installed. initShareData resets it to 11.
     */
    public int resultCode = 11;

    /**
     * The builders store only the type and the content. The caller adds KEY_SHARE_PLATFORM to the
     * same Bundle before starting the activity.
     */
    public static Bundle getTextShareBundle(Context context, @NonNull String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, TYPE_SHARE_TEXT);
        bundle.putString(KEY_SHARE_CONTENT, text);
        return bundle;
    }

    /**
     * The String overload marks the content as a network image URL, while the File overload stores
     * the file path as a string, which initShareData turns back into a File.
     */
    public static Bundle getImageShareBundle(Context context, @NonNull String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_WEB_URL);
        bundle.putString(KEY_SHARE_CONTENT, imgUrl);
        return bundle;
    }

    /**
     * The string is decoded with Base64.DEFAULT in initShareData, so it must be plain Base64
     * without any data-URI prefix.
     */
    public static Bundle getBase64ImageShareBundle(Context context, @NonNull String base64) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_BITMAP);
        bundle.putString(KEY_SHARE_CONTENT, base64);
        return bundle;
    }

    public static Bundle getImageShareBundle(Context context, @NonNull File imgFile) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_LOCAL_FILE);
        bundle.putString(KEY_SHARE_CONTENT, imgFile.getPath());
        return bundle;
    }

    /**
     * @param url     分享网页url
     * @param title   分享网页标题
     * @param desc    分享网页描述
     * @param img     网页预览图片url
     */
    public static Bundle getWebShareBundle(Context context, @NonNull String url, String title, String desc, String img) {
        // Null or empty arguments become "", so the list always has four entries in the order url,
        // title, desc, img, which initShareData reads by index.
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add(TextUtils.isEmpty(url) ? "" : url);
        list.add(TextUtils.isEmpty(title) ? "" : title);
        list.add(TextUtils.isEmpty(desc) ? "" : desc);
        list.add(TextUtils.isEmpty(img) ? "" : img);
        bundle.putInt(KEY_SHARE_TYPE, TYPE_SHARE_WEB_URL);
        bundle.putStringArrayList(KEY_SHARE_CONTENT, list);
        return bundle;
    }

    /**
     * Set by every pause. The next resume then finishes the activity, which is how returning from
     * the share target closes it with the current resultCode. It is cleared only just before a QQ
     * text share.
     */
    private boolean onStoped;
    /**
     * Permission dialogs also pause the activity. When a grant arrives after such a pause, this
     * flag stops the following resume from finishing. Once set it stays true until a QQ text share
     * starts, so until then resumes no longer finish from here.
     */
    private boolean requestPermissionSuccess;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseEvent() {
        // A pause caused by a permission dialog also sets this flag. The permission chain checks
        // it to decide whether to set requestPermissionSuccess.
        onStoped = true;
        Logger.t(TAG).d("onPauseEvent");
        Log.w("X5JsApi", "onPauseEvent,resultCode:" + resultCode);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeEvent() {
        Logger.t(TAG).i("onResumeEvent");
        Log.i("X5JsApi", "onResumeEvent,resultCode:" + resultCode + ",onStoped:" + onStoped + ",requestPermission:" + requestPermissionSuccess);

        if (requestPermissionSuccess) {
            return;
        }
        // With no earlier pause (the first resume after onCreate), the activity stays open.
        if (onStoped) {
            finish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopEvent() {
        Logger.t(TAG).w("onStopEvent");
        Log.w("X5JsApi", "onStopEvent,resultCode:" + resultCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tool_share);
        // The observer is registered before checkPermission, so pauses caused by permission
        // dialogs are already recorded. The share data and listener are built before the chain
        // because its onNext calls onStartShare.
        getLifecycle().addObserver(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent));
        initShareData();
        initShareListener();
        checkPermission();
    }

    private void initShareData() {
        resultCode = 11;
        // The intent must carry extras. Without them getExtras returns null, and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        shareType = bundle.getInt(KEY_SHARE_TYPE, -1);
        String sharePlatform = bundle.getString(KEY_SHARE_PLATFORM);
        if (TextUtils.equals(PLATFORM_QQ, sharePlatform)) {
            share_media = SHARE_MEDIA.QQ;
        } else if (TextUtils.equals(PLATFORM_WECHAT, sharePlatform)) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (TextUtils.equals(PLATFORM_WECHAT_ZONE, sharePlatform)) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else {
            share_media = SHARE_MEDIA.QQ;
        }
        Log.i("X5JsApi","shareType:"+ shareType);
        // An absent type (-1) sets nothing here.
        switch (shareType) {
            case TYPE_SHARE_IMAGE_BITMAP:
                shareData = bundle.getString(KEY_SHARE_CONTENT);
                // The decoded bytes become the image, so malformed Base64 makes Base64.decode
                // throw IllegalArgumentException at this point.
                shareImage = new UMImage(this, Base64.decode(shareData, Base64.DEFAULT));
                break;
            case TYPE_SHARE_TEXT:
                shareData = bundle.getString(KEY_SHARE_CONTENT);
                shareImage = new UMImage(this, R.drawable.im_ic_launcher);
                break;
            case TYPE_SHARE_IMAGE_WEB_URL:
                shareData = bundle.getString(KEY_SHARE_CONTENT);
                shareImage = new UMImage(this, shareData);
                break;
            case TYPE_SHARE_IMAGE_LOCAL_FILE:
                shareData = bundle.getString(KEY_SHARE_CONTENT);
                shareImageFile = new File(shareData);
                shareImage = new UMImage(this, shareImageFile);
                shareImage.compressStyle = UMImage.CompressStyle.SCALE;
                break;
            case TYPE_SHARE_WEB_URL:
                // The entries are read by position as getWebShareBundle writes them; a list
                // shorter than four throws here.
                ArrayList<String> webDataList = bundle.getStringArrayList(KEY_SHARE_CONTENT);
                String url = webDataList.get(0);
                String title = webDataList.get(1);
                String desc = webDataList.get(2);
                String thumb = webDataList.get(3);

                UMImage thumbImg = null;
                shareWeb = new UMWeb(url);
                shareWeb.setTitle(title);
                shareWeb.setDescription(desc);

                // Thumbnail choice: an empty value uses the launcher icon, a value starting with
                // "http" (which also covers "https") loads from the network, and anything else is
                // treated as a local path.
                if (TextUtils.isEmpty(thumb)) {
                    thumbImg = new UMImage(this, R.drawable.im_ic_launcher);
                } else {
                    if (thumb.startsWith("http")) {
                        thumbImg = new UMImage(this, thumb);
                        Log.d(TAG, "thumb:" + thumb);
                    } else {
                        // shareImageFile is assigned before the existence check. When the file is
                        // missing the web share goes without a thumbnail, but onDestroy still
                        // clears that path's directory.
                        shareImageFile = new File(thumb);
                        if (shareImageFile.exists()) {
                            thumbImg = new UMImage(this, shareImageFile);
                            thumbImg.compressStyle = UMImage.CompressStyle.SCALE;
                        }
                    }
                }
                if (thumbImg != null) {
                    shareWeb.setThumb(thumbImg);
                }
                break;
        }

    }

    private void initShareListener() {
        // Each end callback (result, error, cancel) sets resultCode, dismisses the loading dialog
        // if one was shown and finishes. onStart only shows the dialog.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The dialog is created on the first onStart and then reused, so repeated starts
                // show the same instance.
                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.showDialog(SalesToolShareActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                resultCode = 10;
                Log.i("X5JsApi", "onResult,resultCode:" + resultCode);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                throwable.printStackTrace();
                Log.e("ShareActivity", throwable.toString());
                String ex = throwable.getMessage();
                // Only a message containing the same not-installed text that the toast shows gives
                // 13; a null, empty or other message gives 12.
                if (!TextUtils.isEmpty(ex) && ex.contains("没有安装应用")) {
                    Toast.makeText(SalesToolShareActivity.this, "没有安装应用", Toast.LENGTH_LONG).show();
                    resultCode = 13;
                } else {
                    Toast.makeText(SalesToolShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                    resultCode = 12;
                }
                Log.e("X5JsApi", "onError,resultCode:" + resultCode);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                resultCode = 11;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
                Log.w("X5JsApi", "resultCode:" + resultCode);
            }
        };
    }

    private void checkPermission() {
        // Below API 23 this method requests nothing and does not call onStartShare.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(SalesToolShareActivity.this);
            // Permissions are requested one at a time in this order: write storage, fine location,
            // call phone, phone state, read storage, accounts. A grant moves to the next request.
            // A denial emits an error whose message is the denied permission's name, and this
            // skips the rest of the chain.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        if (aBoolean) {
                            if (onStoped) {
                                requestPermissionSuccess = true;
                            }
                            return rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                        }
                    })
                    .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        if (aBoolean) {
                            if (onStoped) {
                                requestPermissionSuccess = true;
                            }
                            return rxPermissions.request(Manifest.permission.CALL_PHONE);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.ACCESS_FINE_LOCATION));
                        }
                    }).flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        if (aBoolean) {
                            if (onStoped) {
                                requestPermissionSuccess = true;
                            }
                            return rxPermissions.request(Manifest.permission.READ_PHONE_STATE);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.CALL_PHONE));
                        }
                    }).flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        if (aBoolean) {
                            if (onStoped) {
                                requestPermissionSuccess = true;
                            }
                            return rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.READ_PHONE_STATE));
                        }
                    })
                    .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        if (aBoolean) {
                            if (onStoped) {
                                requestPermissionSuccess = true;
                            }
                            return rxPermissions.request(Manifest.permission.GET_ACCOUNTS);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.READ_EXTERNAL_STORAGE));
                        }
                    })
                    .flatMap((Function<Boolean, ObservableSource<Boolean>>) aBoolean -> {
                        // The final step turns the accounts grant into a single true value, so
                        // onNext runs once only after all six permissions are granted.
                        if (aBoolean) {
                            return Observable.just(aBoolean);
                        } else {
                            return Observable.error(new Exception(Manifest.permission.GET_ACCOUNTS));
                        }
                    })
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // Any pause before this point also keeps the following resume from
                                // finishing while the share is being handed off.
                                if (onStoped) {
                                    requestPermissionSuccess = true;
                                }
                                onStartShare(share_media);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Every denial ends here and finishes with the unchanged resultCode,
                            // normally 11. The overlay settings screen opens only when the error
                            // message equals the SYSTEM_ALERT_WINDOW name.
                            if (e instanceof Exception) {
                                Exception exception = (Exception) e;
                                if (TextUtils.equals(exception.getMessage(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                    Intent localIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(localIntent, 0);
                                }
                            }
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @TargetApi(23)
    public void requestDrawOverLays() {
        // If overlays are not allowed, the settings screen opens with OVERLAY_PERMISSION_REQ_CODE,
        // and onActivityResult later decides whether to continue. Otherwise the permission chain
        // starts directly.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            checkPermission();
        }
    }


    /**
     * The resultCode parameter hides the field, so UMShareAPI receives the system's code and the
     * share outcome field is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After the overlay settings screen, a still-missing overlay permission closes the
            // activity; otherwise the full permission chain runs again.
            if (!Settings.canDrawOverlays(this)) {
                finish();
            } else {
                checkPermission();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onStartShare(SHARE_MEDIA share_media) {
        ShareAction shareAction = new ShareAction(SalesToolShareActivity.this)
                .setPlatform(share_media);
        switch (shareType) {
            case TYPE_SHARE_TEXT:
                // QQ text bypasses UMeng and uses a plain system intent, so shareListener gets no
                // callback. resultCode then stays 11 and the activity closes through the resume
                // check, or it closes at once with 13 when QQ is missing.
                if (share_media == SHARE_MEDIA.QQ) {
                    onStoped = false;
                    requestPermissionSuccess = false;
                    shareQQText(SalesToolShareActivity.this, shareData);
                    return;
                }
                shareAction.withText(shareData);
                break;
            // The Base64, network and local-file image types all share the UMImage built in
            // initShareData.
            case TYPE_SHARE_IMAGE_BITMAP:
            case TYPE_SHARE_IMAGE_WEB_URL:
            case TYPE_SHARE_IMAGE_LOCAL_FILE:
                shareAction.withMedia(shareImage);
                break;
            case TYPE_SHARE_WEB_URL:
                shareAction.withMedia(shareWeb);
                break;
        }
        // For type -1 or any value not listed above, share() runs without any text or media
        // attached.
        shareAction.setCallback(shareListener).share();
    }


    /**
     * QQ 分享文本
     */
    public void shareQQText(Context mContext, String content) {
        // If QQ is missing, no intent is sent: the activity closes with 13 and a toast.
        if (!AppUtil.isAvilible(mContext, "com.tencent.mobileqq")) {
            Toast.makeText(this, "没有安装应用", Toast.LENGTH_LONG).show();
            resultCode = 13;
            finish();
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        Intent chooserIntent = null;
        try {
            // The explicit QQ class narrows the send to that app, and the chooser wraps it. If
            // starting the chooser throws, the plain send intent is started directly instead, and
            // that call can throw too.
            sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
            if (chooserIntent == null) {
                return;
            }
            mContext.startActivity(chooserIntent);
        } catch (Exception e) {
            Log.e("ShareActivity", e.toString());
            mContext.startActivity(sendIntent);
        }

    }

    @Override
    public void finish() {
        // Setting the result here means every exit (listener callbacks, the resume check,
        // permission denial, QQ missing) reports whatever resultCode holds at that moment.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The whole parent directory of shareImageFile is emptied on the io scheduler after
        // destruction, not just the shared file. A path without a parent makes listFiles fail, and
        // that exception is caught and logged.
        try {
            if (shareImageFile != null) {
                File dir = shareImageFile.getParentFile();
                File[] childArray = dir.listFiles();
                if (childArray != null) {
                    Flowable.fromArray(childArray)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    file.delete();
                                }
                            });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
