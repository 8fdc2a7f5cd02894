/*
 * Presents a bottom share sheet for one piece of content passed in through intent extras and
 * reports how the share ended through the activity result code. Each static factory writes a type
 * tag and the content. init reads them back into shareData, shareImage or shareWeb and builds the
 * share listener. On API 23 and later it then goes through the overlay setting and a chain of
 * runtime permission requests before showing ShareBottomDialog. Picking a platform builds a
 * ShareAction from the stored content. The listener, the dialog's dismiss or a ShareFinishEvent
 * closes the screen, and the overridden finish hands resultCode to setResult.
 */
package com.prideren.im.ui.h5;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityShareBinding;
import com.prideren.im.event.ShareFinishEvent;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.dialog.ShareBottomDialog;
import com.prideren.im.util.ToastUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity<ActivityShareBinding> {

    private static final String KEY_SHARE_TYPE = "key_share_type";
    private static final String KEY_SHARE_CONTENT = "key_share_content";

    /**
     * Type tags written by the factories and switched on in both initShareData and onStartShare.
     * An intent without a tag reads as -1, which matches no case, so nothing is prepared.
     */
    private static final int TYPE_SHARE_TEXT = 0;
    private static final int TYPE_SHARE_IMAGE_BITMAP = 1;
    private static final int TYPE_SHARE_IMAGE_WEB_URL = 2;
    private static final int TYPE_SHARE_IMAGE_LOCAL_FILE = 3;
    private static final int TYPE_SHARE_WEB_URL = 4;

    private int shareType;
    private String shareData;
    private UMImage shareImage;
    private UMWeb shareWeb;
    private File shareImageFile;
    private UMShareListener shareListener;
    /**
     * Outcome passed to setResult in finish. onActivityResult has a parameter with the same name,
     * which hides this field inside that method.
     */
    private int resultCode;
    /**
     * Request code that onActivityResult uses to tell the overlay settings screen apart from
     * results that belong to the share SDK.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Values callers receive as the activity result. CODE_SHARE_CANCEL is the starting value, so
     * any exit that no callback changed reports a cancel.
     */
    public static final int CODE_SHARE_SUCCESS = 10;
    public static final int CODE_SHARE_CANCEL = 11;
    public static final int CODE_SHARE_FAIL = 12;
    public static final int CODE_SHARE_FAIL_NO_APP = 13;
    private final String TAG = "ShareActivity";
    /**
     * Read from the intent. It only changes the toast wording for a missing app and is handed on
     * to the dialog.
     */
    private boolean cloudStorageShare;
    private static final String KEY_CLOUD_STORAGE_SHARE = "key_cloud_storage_share";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        // Content and listener are prepared before any dialog can appear, because a dialog tap
        // calls onStartShare, which reads both. Below API 23 there are no runtime permissions, so
        // the dialog is shown at once.
        initShareData();
        initShareListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestDrawOverLays();
        } else {
            showShareDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(ShareFinishEvent event){
        // Lets other screens close this one through EventBus. The close still goes through the
        // overridden finish, so the current resultCode is reported.
        finish();
    }

    public static Intent getTextShareIntent(Context context, @NonNull String shareText) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_TEXT);
        intent.putExtra(KEY_SHARE_CONTENT, shareText);
        return intent;
    }

    public static Intent getImageShareIntent(Context context, @NonNull String imageUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_WEB_URL);
        intent.putExtra(KEY_SHARE_CONTENT, imageUrl);
        return intent;
    }

    /**
     * The string is decoded with Base64.DEFAULT in initShareData, not here. Malformed input makes
     * that decode throw IllegalArgumentException when the screen starts.
     */
    public static Intent getBase64ImageShareIntent(Context context, @NonNull String base64) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_BITMAP);
        intent.putExtra(KEY_SHARE_CONTENT, base64);
        return intent;
    }

    public static Intent getImageShareIntent(Context context, @NonNull File imageFile) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_IMAGE_LOCAL_FILE);
        // Only the path goes into the intent. The file itself is removed in onDestroy once the
        // screen finishes.
        intent.putExtra(KEY_SHARE_CONTENT, imageFile.getPath());
        return intent;
    }

    /**
     * Packs four strings in a fixed order: url, title, description, thumb. Null or empty values
     * become "", so initShareData can always read indexes 0 to 3. The thumb may be an http(s) URL
     * or a local file path.
     */
    public static Intent getWebShareIntent(Context context, @NonNull String webUrl,String title,String description,String thumb) {
        Intent intent = new Intent(context, ShareActivity.class);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(TextUtils.isEmpty(webUrl)?"":webUrl);
        dataList.add(TextUtils.isEmpty(title)?"":title);
        dataList.add(TextUtils.isEmpty(description)?"":description);
        dataList.add(TextUtils.isEmpty(thumb)?"":thumb);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_WEB_URL);
        intent.putExtra(KEY_SHARE_CONTENT, dataList);
        return intent;
    }
    /**
     * Same list layout as the overload above, plus the cloud-storage flag. The other overload
     * leaves that extra out, so it reads as false.
     */
    public static Intent getWebShareIntent(Context context, @NonNull String webUrl,boolean cloudstorageShare,String title,String description,String thumb) {
        Intent intent = new Intent(context, ShareActivity.class);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(TextUtils.isEmpty(webUrl)?"":webUrl);
        dataList.add(TextUtils.isEmpty(title)?"":title);
        dataList.add(TextUtils.isEmpty(description)?"":description);
        dataList.add(TextUtils.isEmpty(thumb)?"":thumb);
        intent.putExtra(KEY_SHARE_TYPE, TYPE_SHARE_WEB_URL);
        intent.putExtra(KEY_SHARE_CONTENT, dataList);
        intent.putExtra(KEY_CLOUD_STORAGE_SHARE,cloudstorageShare);
        return intent;
    }

    private void initShareData() {
        // Starts as a cancel, so backing out before any share callback reports CODE_SHARE_CANCEL.
        resultCode = CODE_SHARE_CANCEL;
        Intent getIntent = getIntent();
        cloudStorageShare = getIntent.getBooleanExtra(KEY_CLOUD_STORAGE_SHARE,false);
        this.shareType = getIntent.getIntExtra(KEY_SHARE_TYPE, -1);
        switch (shareType) {
            case TYPE_SHARE_IMAGE_BITMAP:
                shareData = getIntent.getStringExtra(KEY_SHARE_CONTENT);
                shareImage = new UMImage(this, Base64.decode(shareData, Base64.DEFAULT));
                break;
            case TYPE_SHARE_IMAGE_WEB_URL:
                shareData = getIntent.getStringExtra(KEY_SHARE_CONTENT);
                shareImage = new UMImage(this, shareData);
                break;
            case TYPE_SHARE_IMAGE_LOCAL_FILE:
                shareData = getIntent.getStringExtra(KEY_SHARE_CONTENT);
                // Kept in shareImageFile so that onDestroy can reach it later. The SCALE compress
                // style is set only for this local-file case and for a local thumb.
                shareImageFile = new File(shareData);
                shareImage = new UMImage(this, shareImageFile);
                shareImage.compressStyle = UMImage.CompressStyle.SCALE;
                break;
            case TYPE_SHARE_WEB_URL:
                ArrayList<String> data = getIntent.getStringArrayListExtra(KEY_SHARE_CONTENT);
                String shareWebUrl = data.get(0);
                String title = data.get(1);
                String description = data.get(2);
                String thumb = data.get(3);
                shareWeb = new UMWeb(shareWebUrl);
                shareWeb.setTitle(title);
                shareWeb.setDescription(description);
                UMImage umImage = null;
                // Thumb rules: an empty value uses the launcher icon. A value starting with "http"
                // (which also covers "https") is loaded as a URL. Anything else is treated as a
                // path and used only if the file exists. For example, a missing "/sdcard/a.png"
                // leaves umImage null, so setThumb is skipped and the web share has no thumb.
                if (TextUtils.isEmpty(thumb)){
                    umImage = new UMImage(this,R.drawable.im_ic_launcher);
                }else{
                    if (thumb.startsWith("http")){
                        umImage = new UMImage(this,thumb);
                        Log.d(TAG, "thumb:" + thumb);
                    }else{
                        shareImageFile = new File(thumb);
                        if (shareImageFile.exists()){
                            umImage = new UMImage(this,shareImageFile);
                            umImage.compressStyle = UMImage.CompressStyle.SCALE;
                        }
                    }
                }
                if (umImage != null){
                    shareWeb.setThumb(umImage);
                }
                break;
            case TYPE_SHARE_TEXT:
                shareData = getIntent.getStringExtra(KEY_SHARE_CONTENT);
                shareImage = new UMImage(this, R.drawable.im_ic_launcher);
                break;
            default:
                break;
        }
    }

    private void initShareListener() {
        // onResult and onError finish the screen themselves. onCancel only records the code and
        // leaves closing to the dialog's dismiss or a later event.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功");
                resultCode = CODE_SHARE_SUCCESS;
                ShareActivity.this.finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                t.printStackTrace();
                Log.e(TAG, t.toString());
                String error = t.getMessage();
                // A missing app is recognised only by the error message containing the
                // not-installed text. An empty message or any other text counts as a general
                // failure. cloudStorageShare only picks which not-installed toast is shown.
                if (!TextUtils.isEmpty(error) && error.contains("没有安装应用")) {
                    if (cloudStorageShare) ToastUtil.show("未找到应用程序");
                    else ToastUtil.show("没有安装应用");
                    resultCode = CODE_SHARE_FAIL_NO_APP;
                } else {
                    ToastUtil.show("分享失败");
                    resultCode = CODE_SHARE_FAIL;
                }
                ShareActivity.this.finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                resultCode = CODE_SHARE_CANCEL;
            }
        };
    }

    /**
     * Requests six permissions one after another. Each flatMap continues only if the previous
     * request was granted. Otherwise it emits an error whose message is that permission's name,
     * which skips the remaining requests. The dialog appears only when all six are granted. Any
     * denial reaches the error handler, which finishes the screen with the current result code.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 权限检测
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).flatMap(aBoolean -> {
                if (aBoolean) {
                    return rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                return Observable.error(new Exception(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    return rxPermissions.request(Manifest.permission.CALL_PHONE);
                }
                return Observable.error(new Exception(Manifest.permission.ACCESS_FINE_LOCATION));
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    return rxPermissions.request(Manifest.permission.READ_PHONE_STATE);
                }
                return Observable.error(new Exception(Manifest.permission.CALL_PHONE));
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    return rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                return Observable.error(new Exception(Manifest.permission.READ_PHONE_STATE));
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    return rxPermissions.request(Manifest.permission.GET_ACCOUNTS);
                }
                return Observable.error(new Exception(Manifest.permission.READ_EXTERNAL_STORAGE));
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    // The last grant is passed through as true, so the subscriber's check succeeds
                    // only when every step before it succeeded.
                    return Observable.just(aBoolean);
                }
                return Observable.error(new Exception(Manifest.permission.GET_ACCOUNTS));
            }).subscribe(aBoolean -> {
                if (aBoolean) {
                    showShareDialog();
                }
            }, throwable -> {
                if (throwable instanceof Exception) {
                    Exception e = (Exception) throwable;
                    String message = e.getMessage();
                    if (TextUtils.equals(message, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent,0);
                    }
                }
                ShareActivity.this.finish();
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestDrawOverLays() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            checkPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-reads canDrawOverlays instead of trusting the returned code. If the user did not
        // grant it, the screen finishes with the default cancel result.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
              this.finish();
            } else {
                checkPermission();
            }
        } else {
            // Every other result is forwarded to UMShareAPI, so the SDK can deliver the listener
            // callbacks after a platform app returns.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showShareDialog() {
        ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
        shareBottomDialog.setCloudStorageShare(cloudStorageShare);
        // The dialog's onDismiss finishes the screen, so the result is whatever the listener last
        // stored, cancel by default.
        shareBottomDialog.setOnShareListener(new ShareBottomDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA media) {
                onStartShare(media);
            }

            @Override
            public void onDismiss() {
                ShareActivity.this.finish();
            }
        });
        shareBottomDialog.show(getSupportFragmentManager(), "ShareBottomDialog");
    }

    private void onStartShare(SHARE_MEDIA share_media) {
        // The platform is fixed first. The switch below only attaches content, and the final line
        // attaches the listener and starts the share.
        ShareAction shareAction = new ShareAction(this).setPlatform(share_media);
        switch (shareType) {
            case TYPE_SHARE_TEXT:
                // Text sent to SHARE_MEDIA.QQ goes through shareQQText and returns early, so
                // shareListener never fires for it and the screen is not finished here.
                if (share_media == SHARE_MEDIA.QQ) {
                    shareQQText(this,shareData);
                    return;
                } else {
                    shareAction.withText(shareData);
                }
                break;
            case TYPE_SHARE_IMAGE_BITMAP:
            case TYPE_SHARE_IMAGE_WEB_URL:
            case TYPE_SHARE_IMAGE_LOCAL_FILE:
                // All three image types share the UMImage prepared in initShareData, so their
                // differences end once the image is built.
                shareAction.withMedia(shareImage);
                break;
            case TYPE_SHARE_WEB_URL:
                shareAction.withMedia(shareWeb);
                break;
        }
        shareAction.setCallback(shareListener).share();
    }

    public void shareQQText(Context mContext, String content) {
        // When AppUtil.isAvilible returns false, records CODE_SHARE_FAIL_NO_APP and shows the
        // toast but leaves the screen open.
        if (!AppUtil.isAvilible(mContext, "com.tencent.mobileqq")) {
            ToastUtil.show("没有安装应用");
            resultCode = CODE_SHARE_FAIL_NO_APP;
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        try {
            // Sends plain text through an explicit ACTION_SEND aimed at the named activity and
            // wrapped in a chooser. If anything in this block throws, the bare send intent is
            // started instead.
            sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
            if (chooserIntent == null) {
                return;
            }
            mContext.startActivity(chooserIntent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            mContext.startActivity(sendIntent);
        }
    }

    @Override
    public void finish() {
        // Every exit path here comes through this method, so the result is attached before
        // super.finish. A result set after finishing would not reach the caller.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the screen finishes, whatever file shareImageFile points to is deleted, including a
        // local image or a web-share thumb, so callers must pass a file they no longer need. A
        // screen recreated after a rotation still shares it.
        if (isFinishing() && shareImageFile != null && shareImageFile.exists()) {
            try {
                shareImageFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
