/*
 * Bridges a web page hosted in Cordova to native features: a JavaScript call arrives in execute as
 * an action string with a JSON argument array and is matched against a fixed set of names. Most
 * actions answer at once through the CallbackContext. Others hand work to the host activity
 * through EYTCommonListener or to ARouter routes, or they start an activity whose answer comes
 * back in onActivityResult under a request code. execute keeps the newest CallbackContext in
 * mCallbackContext, and onActivityResult, chooseError and downloadImage reply through that field,
 * so a later call moves where pending results go. Runtime permissions go through RxPermissions on
 * the UI thread.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.orhanobut.logger.Logger;
import com.sdu.didi.openapi.DIOpenSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unionpay.UPPayAssistEx;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.URL;
import com.prideren.im.config.SettingBean;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.bean.PluginBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.camerview.CameraSignInActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.startup.lock.SettingUnlockActivity;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.ui.widget.WaterMarkManager;
import com.prideren.im.util.AlgorithmUtils;
import com.prideren.im.util.Base64Util;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.GlideImageLoader;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.ui.ImageGridActivity;
import com.prideren.shakesdk.util.SystemUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DefaultSubscriber;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each JavaScript call to this plugin goes through execute; the fields below hold state between a
 * call and its later result, so one instance serves successive calls from the same page.
 */
public class EYTCommonPlugin extends CordovaPlugin {

    /**
     * Replaced on every execute call. Results that arrive later, such as activity results and
     * image downloads, go to whichever callback was stored last.
     */
    CallbackContext mCallbackContext;
    /**
     * Base context of the Cordova activity. It is used for string resources, system services and
     * permission checks, and for starting activities from sendSms and call, which is why those
     * intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;

    /**
     * The action of the most recent call; onDestroy reads it to decide whether shake listening
     * must be stopped.
     */
    String action;
    /**
     * Loading dialog that createLoading builds lazily and hideLoading dismisses and resets to
     * null.
     */
    protected Dialog mDialog;
    private PluginBean pluginBean;
    private Handler mHandler;
    private ProgressBar progressBar;

    public static final int FLAG_PATTERN = 0;
    private Toast mtoast;

    /**
     * These three codes are compared with the return value of UPPayAssistEx.startPay in
     * doStartUnionPayPlugin; -1 and 2 lead to the install prompt.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    private String TN_URL;

    /**
     * Key of the extra read from the unlock screen's result under request code 0; the value "1"
     * means verified.
     */
    public static final String EXTRA_LOCK = "lock";

    /**
     * 云端存储
     */
    public static final int REQUEST_CLOUD_STORAGE = 12;
    /**
     * 选择应用模块
     */
    int FLAG_WIDGET = 1;
    /**
     * Each request code below pairs an activity started here with its branch in onActivityResult,
     * so each value must stay distinct from the others and from FLAG_WIDGET (1) and the unlock
     * code 0.
     */
    public static final int REQUEST_CODE_ALBUM = 10;
    public static final int REQUEST_CODE_CAMERA = 11;
    public static final int REQUEST_CODE_CAMERA_SIGN_IN = 5178;//拍照签到

    /**
     * Absolute path of the temporary file the camera writes into; it is set before the camera
     * starts and sent back when REQUEST_CODE_CAMERA returns, so a second takePhoto before the
     * first returns overwrites it.
     */
    String filePathCamera;

    public static final int REQUEST_CODE_FILE = 5177;


    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5175;
    private TextView tv = null;

    /**
     * Tag put on every OkGo image download request so those requests can be addressed as a group.
     */
    public static final String TAG_DOWNLOAD_IMAGE = "tag_dwonload_image";


    /**
     * Returns false when the callback is null, the action is empty or no branch matches, which
     * Cordova reports as an unknown action. Every handled action returns true, even when it has
     * sent an error or has sent nothing at all.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (callbackContext == null || TextUtils.isEmpty(action)) return false;
        mCallbackContext = callbackContext;
        // The base context, not the activity itself, is kept; code that needs an Activity reads
        // cordova.getActivity() again.
        mContext = cordova.getActivity().getBaseContext();
        pluginBean = PluginBean.getInstance();
        this.action = action;
        // The host activity must implement EYTCommonListener; any other activity makes this cast
        // throw ClassCastException before an action is handled.
        final EYTCommonListener listener = (EYTCommonListener) cordova.getActivity();
        Activity activity = cordova.getActivity();
        Log.e("activity", "" + activity.getComponentName() + " " + activity.getLocalClassName());
        if (activity == null || listener == null) return false;
        // getString throws JSONException when no first argument is given, and that exception
        // leaves execute instead of reaching the callback as an error.
        if (action.equals("copy")) {
            String copy = args.getString(0);
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
            cmb.setText(copy);
            callbackContext.success();
            return true;
        }

        if (action.equals("paste")) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
            String copy = cmb.getText().toString();
            callbackContext.success(copy);
            return true;
        }

        // With exactly two arguments the second is added to the extras under showWidgetKey and
        // success is sent before navigation; with one argument navigation happens and no reply is
        // sent.
        if (action.equals("showWidget")) {
            String widgetId = args.optString(0);
            if (TextUtils.isEmpty(widgetId)) {
                callbackContext.error(mContext.getString(R.string.tips_module_id_null));
                return true;
            }
            String userInfo = "";
            if (args.length() == 2) {
                userInfo = args.getString(1);
                HashMap<String, String> extras = new HashMap<>();
                extras.put("showWidgetKey", userInfo);
                callbackContext.success(pluginBean.getExtra(mContext, args, extras));
            }
            ARouter.getInstance()
                    .build("/app/moduleweb")
                    .withString("from", "main")
                    .withString("identifier", widgetId)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            return true;
        }
        // Success means only that the SMS composer was started; whether the user sends the message
        // is not known here.
        if (action.equals("sendSms")) {
            if (args != null) {
                String phoneNumber = args.optString(0);
                String message = args.optString(1);
                sendSms(phoneNumber, message);
                JSONObject json = new JSONObject();
                json.put("result", PluginResult.Status.OK);
                callbackContext.success(json);
            } else {
                callbackContext.error(mContext.getString(R.string.tips_plugin_send_sms_fail));
            }
            return true;
        }
        if (action.equals("callPhone")) {
            if (args != null) {
                String number = args.optString(0);
                call(number);
                JSONObject json = new JSONObject();
                json.put("result", PluginResult.Status.OK);
                callbackContext.success(json);
            } else {
                callbackContext.error(mContext.getString(R.string.tips_plugin_call_phone_fail));
            }
            return true;
        }
        // Maps the current locale language to the codes the page expects: "zh" becomes "cn", "en"
        // stays "en", and any other code, for example "fr", passes through unchanged.
        if (action.equals("language")) {
            String language = AppUtil.getCurrentLocale(mContext).getLanguage();
            JSONObject json = new JSONObject();
            if (language.equals(Locale.CHINA.getLanguage())) {
                json.put("language", "cn");
            } else if (language.equals(Locale.ENGLISH.getLanguage())) {
                json.put("language", "en");
            } else {
                json.put("language", language);
            }
            callbackContext.success(json);
            return true;
        }
        // The actions from here to sessionout each delegate one UI or session operation to the
        // host activity and then report success; exit is the one that sends no reply.
        if (action.equals("showMenu")) {
            listener.showMenu();
            callbackContext.success();
            return true;
        }

        if (action.equals("showFloat")) {
            listener.showFloat();
            callbackContext.success();
            return true;
        }

        if (action.equals("hideFloat")) {
            listener.hideFloat();
            callbackContext.success();
            return true;
        }

        if (action.equals("showNav")) {
            listener.showTitle();
            callbackContext.success();
            return true;
        }

        if (action.equals("showFloatBar")) {
            listener.showFloatbar();
            callbackContext.success();
            return true;
        }

        if (action.equals("hideNav")) {
            listener.hideTitle();
            callbackContext.success();
            return true;
        }

        if (action.equals("hideFloatBar")) {
            listener.hideFloatbar();
            callbackContext.success();
            return true;
        }

        if (action.equals("exit")) {
            listener.exit();
            return true;
        }

        if (action.equals("goBack")) {
            listener.goBack();
            callbackContext.success();
            return true;
        }

        if (action.equals("logout")) {
            listener.logout();
            callbackContext.success();
            return true;
        }

        if (action.equals("sessionout")) {
            listener.sessionout();
            callbackContext.success();
            return true;
        }

        if (action.equals("appLogInfo")) {
            // This cast only succeeds when the plugin runs inside ModuleWebActivity; in any other
            // host it throws ClassCastException.
            ModuleWebActivity moduleWebActivity = (ModuleWebActivity) cordova.getActivity();

            // 返回应用应用日志上报
            JSONObject json = new JSONObject();
            // Credentials and identity are read from Hawk storage under the user_id and
            // user_sessionkey keys; missing values come back as whatever HawkUtils.getString
            // returns for them.
            json.put("username", HawkUtils.getString("user_id"));
            json.put("identifier", moduleWebActivity.mIdentifier);
            json.put("widgetVersion", moduleWebActivity.h5Version);
            json.put("platform", "android");
            json.put("appId", URL.APPID);
            json.put("appVersion", AppUtil.getAppVersionName());
            json.put("sessionKey", HawkUtils.getString("user_sessionkey"));
            callbackContext.success(json);
            return true;
        }

        // Reports the full default display size in pixels, not the WebView's own size, so webview
        // and screen return the same numbers under different keys; the page must read the key
        // exactly as spelled, webviewHeigh.
        if (action.equals("webview")) {
            // 获取屏幕宽度高度
            DisplayMetrics metric = new DisplayMetrics();
            cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            JSONObject json = new JSONObject();
            json.put("webviewWidth", metric.widthPixels);
            json.put("webviewHeigh", metric.heightPixels);
            callbackContext.success(json);
            return true;
        }
        if (action.equals("screen")) {
            //取得屏幕宽高
            DisplayMetrics metric = new DisplayMetrics();
            cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            JSONObject json = new JSONObject();
            json.put("width", metric.widthPixels);
            json.put("height", metric.heightPixels);
            callbackContext.success(json);
            return true;
        }
        // Accepted and answered with nothing, so the page's callback never fires.
        if (action.equals("showDemo")) {
            return true;
        }

        if (action.equals("getExtra")) {
            callbackContext.success(pluginBean.getExtra(mContext, args));
            // Extras are read once: after this reply they are cleared, so a second getExtra call
            // no longer sees them.
            pluginBean.setExtras(null);
            return true;
        }

        if (action.equals("authPassword")) {
            final SettingBean settingBean = SettingBean.getInstance();

            // The pattern screen is used only when a pattern is set and enabled and the
            // five-attempt limit has not been reached; otherwise the user must type the account
            // password in a dialog.
            if (settingBean != null && settingBean.isLockPatternSet() && settingBean.isLockPatternEnable()
                    && !settingBean.isVerifyPwdPattern5Times()) {

                Intent intent = new Intent(cordova.getActivity(), SettingUnlockActivity.class);
                intent.putExtra("EXTRA_FROM_COMMON_PLUGING", true);
                // Request code 0 is handled in onActivityResult by reading EXTRA_LOCK from the
                // returned intent.
                cordova.startActivityForResult(this, intent, 0);

            } else {
                View layout = LayoutInflater.from(mContext).inflate(R.layout.view_plugin_dialog, null, false);
                final EditText passwordET = (EditText) layout.findViewById(R.id.input_password);
                MaterialDialog authPasswordDialog = DialogUtil.showTipDialog(cordova.getActivity(),
                        R.string.midea_plugin_auth_password,
                        0,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callbackContext.error("-1");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The typed text is trimmed and compared with the decrypted stored
                                // password; a match replies "1", a mismatch or a missing value
                                // replies "0", and cancel replies "-1".
                                String pwd = passwordET.getEditableText().toString().trim();
                                String save = AlgorithmUtils.decryptString(
                                        HawkUtils.getString("user_password"));
                                if (pwd != null && save != null) {
                                    if (pwd.equals(save)) {
                                        //如果验证成功，设置标志位为不需要再处理密码验证。。。
                                        settingBean.setVerifyPwdPattern(false);
                                        callbackContext.success("1");
                                    } else {
                                        callbackContext.error("0");
                                    }
                                } else {
                                    callbackContext.error("0");
                                }
                            }
                        },
                        R.string.cancel, R.string.ok, true
                );
                authPasswordDialog.setContentView(layout);
                authPasswordDialog.show();
            }
            return true;
        }

        if (action.equals("shake")) {
            // The callback is answered from the shake listener rather than here; listening
            // continues until shakeStop is called or until onDestroy, when the last action was
            // shake.
            pluginBean.shakeStart(cordova.getActivity(), new PluginBean.ShakeCallBack() {
                @Override
                public void OnShake() {
                    callbackContext.success("");
                }
            });
            return true;
        }

        if (action.equals("shakeStop")) {
            pluginBean.shakeStop();
            callbackContext.success("");
            return true;
        }
        if (action.equals("selectWidget")) {
            // ARouter starts the chooser itself instead of going through
            // cordova.startActivityForResult, so this plugin is registered here to receive the
            // result, which arrives under FLAG_WIDGET.
            cordova.setActivityResultCallback(this);
            ARouter.getInstance().build("/app/modulewebchooser")
                    .navigation(cordova.getActivity(), FLAG_WIDGET);
            return true;
        }

        if (action.equals("getDeviceInfo")) {
            // The permission request is made from the UI thread; the callback is answered only
            // when READ_PHONE_STATE is granted, and a refusal shows a toast and leaves the page
            // without a reply.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                                .compose(RxUtil.<Boolean>filterAndroidVersion())
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("appKey", URL.APPKEY);
                                            json.put("appVersion", URL.APP_VERSION);
                                            json.put("deviceName", Build.MANUFACTURER);
                                            json.put("deviceId", SystemUtil.getDeviceId(mContext));
                                            json.put("sessionKey",
                                                    HawkUtils.getString("user_sessionkey"));
                                            callbackContext.success(json);
                                        } catch (JSONException e) {
                                            if (BuildConfig.DEBUG) {
                                                e.printStackTrace();
                                            }
                                            String msg = e.toString();
                                            callbackContext.error(msg);
                                        }
                                    } else {
                                        ToastUtil.show("读取手机设备信息权限被禁用");
                                    }
                                });
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return true;
        }

        if (action.equals("readPDF")) {
            // Only supportFileTypes is consulted below; with filetype fixed at pdf, the branch
            // taken depends on the URL alone.
            final ArrayList<String> supportFileTypes = new ArrayList<>();
            supportFileTypes.add("pdf");
            supportFileTypes.add("txt");
            supportFileTypes.add("jpg");
            supportFileTypes.add("bmp");
            supportFileTypes.add("gif");
            supportFileTypes.add("png");
            supportFileTypes.add("jpeg");
            supportFileTypes.add("tiff");

            final ArrayList<String> pdfFileTypes = new ArrayList<>();
            pdfFileTypes.add("pdf");
            pdfFileTypes.add("doc");
            pdfFileTypes.add("docx");
            pdfFileTypes.add("ppt");
            pdfFileTypes.add("pptx");
            pdfFileTypes.add("xls");
            pdfFileTypes.add("xlsx");
            String fileurl;
            String filesize = "";
            String filetype = "pdf";
            if (args != null && args.length() > 0) {
                fileurl = args.getString(0);
            } else {
                fileurl = "";
            }
            if (TextUtils.isEmpty(filesize)) {
                // Default size given to the viewer: 10485760 bytes, which is 10 × 1024 × 1024.
                filesize = "10485760";
            }
            if (!TextUtils.isEmpty(fileurl) &&
                    (fileurl.startsWith("http://") || fileurl.startsWith("https://"))
                    &&
                    supportFileTypes.contains(filetype)) {
                // Stored LAST_PAGE, LAST_POSITION and FILE_NAME preferences are removed before the
                // viewer opens.
                PreferencesUtil.removeValue(cordova.getActivity(), "LAST_PAGE");
                PreferencesUtil.removeValue(cordova.getActivity(), "LAST_POSITION");
                PreferencesUtil.removeValue(cordova.getActivity(), "FILE_NAME");
                ARouter.getInstance()
                        .build("/app/pdfview")
                        .withString("INTENT_EXTRA_PDF_VIEW_URL", fileurl)
                        .withString("INTENT_EXTRA_PDF_VIEW_TYPE", filetype)
                        .withString("INTENT_EXTRA_PDF_VIEW_SIZE", filesize)
                        .navigation();
                cordova.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
            } else {
                if (!supportFileTypes.contains(filetype)) {
                    ToastUtil.show("附件类型不支持");
                } else {
                    ToastUtil.show("获取链接附件,请重试");
                }
            }
            return true;
        }

        if (action.equals("waterMarkManage")) {
            // The first argument "1" hides the watermark and "0" shows it; any other value changes
            // nothing, and none of the cases send a reply.
            if ("1".equals(args.getString(0))) {
                Logger.e("CommonPlugin:revmovewatermark");
                // needShow is updated even when no user id is known, while the overlay itself is
                // changed only when Profile holds a user id.
                WaterMarkManager.getInstance().needShow = false;
                if (!TextUtils.isEmpty(Profile.getInstance().getmId())) {
                    WaterMarkManager.getInstance().removeWaterMark();
                }
            } else if ("0".equals(args.getString(0))) {
                Logger.e("CommonPlugin:showwatermark");
                WaterMarkManager.getInstance().needShow = true;
                if (!TextUtils.isEmpty(Profile.getInstance().getmId())) {
                    WaterMarkManager.getInstance().setContext(activity);
                    WaterMarkManager.setUID(Profile.getInstance().getmId());
                    WaterMarkManager.showWaterMark();
                }
            }
            return true;
        }

        if (action.equals("takePhoto")) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                        rxPermissions.request(Manifest.permission.CAMERA)
                                .compose(RxUtil.<Boolean>filterAndroidVersion())
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        // The target file is created and its path stored before
                                        // the camera starts, because the camera app writes into
                                        // this file and onActivityResult reports only the stored
                                        // path.
                                        filePathCamera = SystemUtil.newTempFile(IMApp.getInstance()).getAbsolutePath();
                                        Uri fileUri = Uri.fromFile(new File(filePathCamera));
                                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        //解决7.0问题
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            fileUri = FileProvider.getUriForFile(cordova.getActivity(), cordova.getActivity().getPackageName() + ".fileprovider",
                                                    new File(filePathCamera));
                                            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        cordova.startActivityForResult(EYTCommonPlugin.this, intentCamera, REQUEST_CODE_CAMERA);
                                    } else {
                                        ToastUtil.show("相机权限被禁用");
                                    }
                                });
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return true;
        }
        if (action.equals("uploadPictures")) {
            // ImagePicker is a shared instance, so its settings are set again on every call: no
            // crop, a camera tile, and at most 9 images. The picker answers with
            // ImagePicker.RESULT_CODE_ITEMS under REQUEST_CODE_ALBUM.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setSaveRectangle(false);
            imagePicker.setSelectLimit(9);
            Intent intent = new Intent(cordova.getActivity(), ImageGridActivity.class);
            cordova.startActivityForResult(EYTCommonPlugin.this, intent, REQUEST_CODE_ALBUM);
            return true;
        }

        if (action.equals("callUpPay")) {
            if (args != null && args.length() > 0) {
                String tn = args.optString(0);
                if (!TextUtils.isEmpty(tn)) {
                    // The transaction number is passed with mode "00"; no success is sent from
                    // here, and doStartUnionPayPlugin only handles the case where the payment
                    // control is missing or outdated.
                    doStartUnionPayPlugin(cordova.getActivity(), tn, "00");
                } else {
                    callbackContext.error(mContext.getString(R.string.tips_plugin_call_uppay_fail));
                }
            } else {
                callbackContext.error(mContext.getString(R.string.tips_plugin_call_uppay_fail));
            }
            return true;
        }

        if (action.equals("chatWith")) {
            if (args != null && args.length() > 0) {
                String jid = args.optString(0);
                if (!TextUtils.isEmpty(jid)) {
                    // The user lookup runs inside a Flowable scheduled by
                    // RxUtil.rxSchedulerHelper; an unknown id ends in onError, which sends the
                    // chat-failure error. A found user opens the chat screen without sending
                    // success.
                    Flowable.create(new FlowableOnSubscribe<LinkerInfo>() {
                        @Override
                        public void subscribe(FlowableEmitter<LinkerInfo> emitter) throws Exception {
                            //check data
                            UserInfo userInfo = Profile.getInstance().getUser(jid);
                            if (userInfo != null) {
                                LinkerInfo linkerInfo = new LinkerInfo(userInfo.getId(), userInfo.getName());
                                emitter.onNext(linkerInfo);
                            } else {
                                emitter.onError(new Throwable("userInfo is not exist ,uid:" + jid));
                            }
                        }
                    }, BackpressureStrategy.BUFFER)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new Consumer<LinkerInfo>() {
                                @Override
                                public void accept(LinkerInfo linkerInfo) throws Exception {
                                    // The activity may be destroyed before the lookup finishes, so
                                    // navigation and the error reply are both skipped in that
                                    // case.
                                    if (!cordova.getActivity().isDestroyed()) {
                                        ARouter.getInstance()
                                                .build("/app/chat")
                                                .withParcelable("/app/chat", linkerInfo)
                                                .navigation();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (!cordova.getActivity().isDestroyed()) {
                                        callbackContext.error(mContext.getString(R.string.tips_plugin_call_chat_fail));
                                    }
                                }
                            });
                } else {
                    callbackContext.error(mContext.getString(R.string.tips_plugin_call_chat_fail));
                }
            } else {
                callbackContext.error(mContext.getString(R.string.tips_plugin_call_chat_fail));
            }
            return true;
        }

        if (action.equals("getId")) {
            // Reads the from extra of the hosting activity's intent; getId returns the part after
            // the ampersand or "ERROR".
            String from = activity.getIntent().getStringExtra("from");
            JSONObject json = new JSONObject();
            json.put("text", getId(from));
            mCallbackContext.success(json);
            return true;
        }

        if (action.equals("showDDPage")) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is shown on the UI thread while DIOpenSDK registration
                    // runs on an io thread; onNext and onError both run on the main thread and
                    // dismiss it.
                    final Dialog dialog = DialogUtil.showDialog(cordova.getActivity());
                    dialog.show();
                    Flowable.create(new FlowableOnSubscribe<String>() {
                        @Override
                        public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Exception {
                            DIOpenSDK.registerApp(mContext, "YOUR_DIDI_APP_ID", "YOUR_DIDI_APP_SECRET");
                            DIOpenSDK.setMapSdkType(DIOpenSDK.MapLocationType.GAODE);
                            emitter.onNext("complete");
                        }
                    }, BackpressureStrategy.BUFFER)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DefaultSubscriber<String>() {
                                @Override
                                public void onNext(String s) {
                                    if (cordova.getActivity() != null) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The page opens with fixed parameters biz "3" and maptype
                                        // "soso"; no reply is sent to the page in either outcome.
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("biz", "3");
                                        hashMap.put("maptype", "soso");
                                        DIOpenSDK.showDDPage(cordova.getActivity(), hashMap);
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    if (cordova.getActivity() != null) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        ToastUtil.show("打开滴滴失败");
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }
            });
            return true;
        }

        if (action.equals("showTitle")) {
            if (args != null && args.length() > 0) {
                listener.showActionBarTitle(args.optString(0));
                callbackContext.success("success");
            } else {
                callbackContext.error("fail to show action title");
            }
            return true;
        }
        if (action.equals("showRightButton")) {
            // Title and action come from the first two arguments, type from the third (default 0),
            // and the plugin id from the fourth (default ""). With fewer than two arguments the
            // button is set up with empty values, and success is sent in both cases.
            if (args != null && args.length() >= 2) {
                int type = 0;
                if (args.length() >= 3) {
                    try {
                        type = args.optInt(2);
                    } catch (Throwable e) {
                    }
                }
                String pluginId = "";
                if (args.length() >= 4) {
                    try {
                        pluginId = args.getString(3);
                    } catch (Throwable e) {
                    }
                }
                listener.showRightButton(args.optString(0), args.optString(1),
                        type, pluginId);
            } else {
                listener.showRightButton("", "", 0, "");
            }
            callbackContext.success("success");
            return true;
        }
        if (action.equals("recordPlugin")) {
            // Id, page and method name are required; fewer than three arguments or any empty one
            // of them is rejected.
            if (args == null || args.length() <= 2) {
                callbackContext.error("前三个参数不能为空");
                return true;
            }
            String id = args.optString(0);
            String page = args.optString(1);
            String methodName = args.optString(2);
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(page) || TextUtils.isEmpty(methodName)) {
                callbackContext.error("前三个参数不能为空");
                return true;
            }
            int status = 0;
            if (args.length() > 3) {
                String statusStr = args.optString(3);
                if (!TextUtils.isEmpty(statusStr)) {
                    // A status that does not parse as an integer, for example "ok", leaves status
                    // at 0.
                    try {
                        status = Integer.parseInt(statusStr);
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String errorMsg = "";
            if (args.length() > 4) {
                errorMsg = args.optString(4);
            }
            String time = "";
            if (args.length() > 5) {
                time = args.getString(5);
            }
            String plugVersion = "";
            // The module version is looked up by id; if the module is unknown the exception is
            // caught and an empty version is recorded.
            try {
                AppModuleBean moduleBean = AppModuleBean.getInstance(IMApp.getInstance());
                AppModule appModule = moduleBean.getAppModule(id);
                plugVersion = appModule.getVersion();
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            // The trace is saved with fixed values 1 and 0 in the third and sixth positions;
            // subscribe has no handlers and nothing is sent back to the page.
            AppTraceRepository.getInstance()
                    .saveAppTrace(id, plugVersion, 1, time, page, 0, status, errorMsg, methodName)
                    .subscribe();
            return true;
        }
        if (action.equals("openSysBrowser")) {
            String url = args.optString(0);
            if (!TextUtils.isEmpty(url)) {
                try {
                    // An intent that no app can handle throws ActivityNotFoundException, caught
                    // below as an error; opening the browser sends no success.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    cordova.getActivity().startActivity(intent);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    callbackContext.error(mContext.getString(R.string.open_sys_browser_url_failed));
                }
            } else {
                callbackContext.error(mContext.getString(R.string.open_sys_browser_url_failed));
            }
            return true;
        }
        if (action.equals("apk")) {
            String schemeUrl = args.optString(0);
            if (!TextUtils.isEmpty(schemeUrl)) {
                try {
                    String url = schemeUrl + "://";
                    cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    callbackContext.error(mContext.getString(R.string.check_apk_install_failed));
                }
            } else {
                callbackContext.error(mContext.getString(R.string.check_apk_install_failed));
            }
            return true;
        }
        if (action.equals("startApp")) {
            String schemeUrl = args.optString(0);
            if (!TextUtils.isEmpty(schemeUrl)) {
                try {
                    schemeUrl = schemeUrl + "://";
                    String password = AlgorithmUtils.decryptString(HawkUtils.getString("user_password"));
                    String userName = HawkUtils.getString("user_id");
                    if (args.length() >= 2) {
                        String secret = args.optString(1);
                        if (!TextUtils.isEmpty(secret)) {
                            password = AlgorithmUtils.decryptString(password);
                            password = AlgorithmUtils.encryptString(password, secret);
                        }
                    }
                    schemeUrl = schemeUrl + "uid=" + userName + "&password=" + password;
                    cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    callbackContext.error(mContext.getString(R.string.start_app_failed));
                }
            } else {
                callbackContext.error(mContext.getString(R.string.start_app_failed));
            }
            return true;
        }
        if (action.equals("openApp")) {
            if (args == null || args.length() == 0) {
                callbackContext.error("参数不正确");
                return true;
            }
            String id = "";
            String parameter = "";
            // The first argument names the H5 app and the optional second is handed over as its
            // parameter string; success is sent once the listener has been called.
            if (args.length() >= 1) {
                id = args.getString(0);
            }
            if (args.length() >= 2) {
                parameter = args.getString(1);
            }
            if (TextUtils.isEmpty(id)) {
                callbackContext.error("参数不正确");
                return true;
            }
            listener.showOtherH5App(id, parameter);
            callbackContext.success("");
            return true;
        }
        if (action.equals("openLocalClass")) {
            if (args == null || args.length() == 0) {
                callbackContext.error("参数不正确");
                return true;
            }
            String nativeClassName = "";
            // closeCurrH5 defaults to "1" when only the class name is given; the string is passed
            // to showNativeView unchanged.
            String closeCurrH5 = "1";
            if (args.length() >= 1) {
                nativeClassName = args.getString(0);
            }
            if (args.length() >= 2) {
                closeCurrH5 = args.getString(1);
            }
            if (TextUtils.isEmpty(nativeClassName)) {
                callbackContext.error("参数不正确");
                return true;
            }
            listener.showNativeView(nativeClassName, closeCurrH5);
            callbackContext.success("");
            return true;
        }
        if (action.equals("directOpenRemoteUrlFromIndex")) {
            listener.directOpenRemoteUrlFromIndex();
            callbackContext.success("");
            return true;
        }
        if (action.equals("changeNavBgColor")) {
            String bjColor = "";
            String textColorString = "";
            // Missing arguments are passed on as empty strings, so the listener must cope with ""
            // for either color.
            if (args.length() >= 1) {
                bjColor = args.getString(0);
            }
            if (args.length() >= 2) {
                textColorString = args.getString(1);
            }
            listener.changeNavBgColor(bjColor, textColorString);
            callbackContext.success("");
            return true;
        }
        if (action.equals("showImages")) {
            // Exactly three arguments are required: the current image, a start index and a JSON
            // array of URLs.
            if (args == null || args.length() != 3) {
                callbackContext.error("参数不正确");
                return true;
            }
            String currentImg = "";
            int showIndex = 0;
            String[] imgs = null;
            try {
                currentImg = args.getString(0);
                showIndex = args.getInt(1);
                JSONArray imgJson = args.getJSONArray(2);
                if (imgJson.length() != 0) {
                    imgs = new String[imgJson.length()];
                    for (int i = 0; i < imgJson.length(); i++) {
                        // Each URL is URL-decoded as UTF-8, so %2F becomes /; a malformed escape
                        // throws and is answered as a parameter error.
                        String url = URLDecoder.decode(imgJson.getString(i), "UTF-8");
                        imgs[i] = url;
                    }
                }
            } catch (Throwable throwable) {
                callbackContext.error("参数不正确");
                return true;
            }
            if (imgs == null || imgs.length == 0) {
                callbackContext.error("参数不正确");
                return true;
            }
            // An index of -1 or one greater than the number of images resets to 0; for example 5
            // images with index 7 starts at the first image. This action sends no success.
            if (showIndex > imgs.length || showIndex == -1) {
                showIndex = 0;
            }
            listener.showImages(currentImg, showIndex, imgs);

            return true;
        }
        if (action.equals("downloadImages")) {
            if (args == null || args.length() < 1) {
                callbackContext.error("参数不正确");
                return true;
            }
            String[] imgs = null;
            try {
                // Every argument is taken as an image URL and decoded the same way as in
                // showImages; each download answers mCallbackContext on its own.
                imgs = new String[args.length()];
                for (int i = 0; i < args.length(); i++) {
                    String url = URLDecoder.decode(args.getString(i), "UTF-8");
                    imgs[i] = url;
                }
            } catch (Throwable throwable) {
                callbackContext.error("参数不正确");
                return true;
            }
            if (imgs.length == 0) {
                callbackContext.error("参数不正确");
                return true;
            }
            downloadImage(imgs);
            return true;
        }
        //判断设备是否支持红外扫描
        if (action.equals("infraredScanUsable")) {
            String model = android.os.Build.MODEL;
            JSONObject json = new JSONObject();
            // Support is decided only by the device model name starting with NLS-: 1 when it does,
            // 0 otherwise.
            json.put("usable", model.startsWith("NLS-") ? 1 : 0);
            callbackContext.success(json);
            return true;
        }
        //红外扫描
        if (action.equals("startInfraredScan")) {
            String model = Build.MODEL;
            if (!model.startsWith("NLS-")) {
                callbackContext.error("设备不支持红外扫描");
                return true;
            }
            // The scan is started by a broadcast with timeout 9 and type 2; no reply is sent to
            // the page from here.
            Intent intent = new Intent("nlscan.action.SCANNER_TRIG");//触发扫描
            intent.putExtra("SCAN_TIMEOUT", 9);
            intent.putExtra("SCAN_TYPE ", 2);
            cordova.getActivity().sendBroadcast(intent);
            return true;
        }

        if (action.equals("backButtonClick")) {
            String functionName = "";
            // param defaults to 1 when only a function name is given, and the function name
            // defaults to "".
            int param = 1;
            if (args.length() >= 1) {
                functionName = args.getString(0);
            }
            if (args.length() >= 2) {
                param = args.getInt(1);
            }
            listener.backButtonClicked(functionName, param);
            callbackContext.success();
            return true;
        }
        if (action.equals("permissionStatus")) {
            if (args == null || args.length() < 2) {
                callbackContext.error("请求权限状态失败");
                return true;
            }
            int permissionType = -1;
            int requestPermission = -1;
            try {
                permissionType = args.getInt(0);
                requestPermission = args.getInt(1);
            } catch (Throwable throwable) {
                callbackContext.error("请求权限状态失败");
                return true;
            }
            // Types 1, 2 and 3 stand for camera, storage and location. The system prompt appears
            // only when permission is missing and the second argument is not 0; for example (1, 0)
            // with camera denied replies {"status": false} without asking.
            boolean hasPermission = checkPermission(permissionType);
            if (!hasPermission && (hasPermission || requestPermission != 0)) {
                try {
                    final String[] permissions = needPermissions(permissionType);
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                                // The reply carries the result of the prompt; RxPermissions emits
                                // true only when every requested permission is granted.
                                rxPermissions.request(permissions)
                                        .compose(RxUtil.<Boolean>filterAndroidVersion())
                                        .subscribe(aBoolean -> {
                                            try {
                                                JSONObject json = new JSONObject();
                                                json.put("status", aBoolean);
                                                callbackContext.success(json);
                                            } catch (Throwable throwable) {
                                            }
                                        });
                            } catch (Exception e) {
                                if (BuildConfig.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                }
                return true;
            }
            JSONObject json = new JSONObject();
            json.put("status", hasPermission);
            callbackContext.success(json);
            return true;
        }
        if (action.equals("statusBarColor")) {

            if (args == null || args.length() < 1) {
                callbackContext.error("设置状态栏颜色参数不正确");
                return true;
            }

            // Red is required. Green, blue and alpha default to 0, 0 and 1, but they are read in
            // one try block, so a value read before a failure is kept: [255, 128] gives green 128,
            // blue 0 and alpha 1.
            int red;
            int green = 0;
            int blue = 0;
            double alpha = 1;
            try {
                red = args.getInt(0);
            } catch (Exception e) {
                callbackContext.error("设置状态栏颜色参数不正确");
                return true;
            }
            try {
                green = args.getInt(1);
                blue = args.getInt(2);
                alpha = args.getDouble(3);
            } catch (Exception e) {

            }
            listener.setStatusBarColor(red, green, blue, alpha);
            callbackContext.success();
            return true;
        }
        if (action.equals("statusBarHidden")) {

            if (args == null || args.length() < 1) {
                callbackContext.error("设置状态栏隐藏参数不正确");
                return true;
            }

            int status;
            try {
                status = args.getInt(0);
            } catch (Exception e) {
                callbackContext.error("设置状态栏隐藏参数不正确");
                return true;
            }

            // Only an integer first argument reaches the listener; no success is sent.
            listener.statusBarHidden(status);

            return true;
        }
        if (action.equals("showInNewWebView")) {
            if (args == null || args.length() < 1) {
                callbackContext.error("在新的webview打开外部链接参数不正确");
                return true;
            }

            String url = args.getString(0);
            // The URL must be non-empty and match Patterns.WEB_URL; the optional second argument
            // must be an integer and sets web_show_title, default 1.
            if (TextUtils.isEmpty(url)
                    || !Patterns.WEB_URL.matcher(url).matches()) {
                callbackContext.error("在新的webview打开外部链接参数不正确");
                return true;
            }
            int title = 1;

            if (args.length() >= 2) {
                try {
                    title = args.getInt(1);
                } catch (Throwable throwable) {
                    callbackContext.error("在新的webview打开外部链接参数不正确");
                    return true;
                }
            }
            ARouter.getInstance()
                    .build("/app/moduleweb")
                    .withString("from", "web")
                    .withString("module_web_url", url)
                    .withInt("web_show_title", title)
                    .navigation();
            return true;
        }

        if (TextUtils.equals(action, "takeSignPhoto")) {
            // Exactly three arguments, time, location and name, are required and passed as extras
            // to CameraSignInActivity.
            if(args == null || args.length() != 3) {
                Log.d("sign", "plugin error param");
                callbackContext.error("签到参数错误");
                return true;
            }
            try {
                String time = args.getString(0);
                String location = args.getString(1);
                String name = args.getString(2);
                RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
                rxPermissions.request(Manifest.permission.CAMERA)
                        .compose(RxUtil.<Boolean>filterAndroidVersion())
                        .subscribe(aBoolean -> {
                            Log.d("sign", "plugin permission: " + aBoolean);
                            if (aBoolean) {
                                // The activity is started on the UI thread under
                                // REQUEST_CODE_CAMERA_SIGN_IN, whose result onActivityResult turns
                                // into a base64 JSON reply.
                                cordova.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("sign", "plugin start activity");
                                        Intent intent = new Intent(cordova.getActivity(), CameraSignInActivity.class);
                                        intent.putExtra("time", time);
                                        intent.putExtra("location", location);
                                        intent.putExtra("name", name);
                                        cordova.startActivityForResult(EYTCommonPlugin.this, intent, REQUEST_CODE_CAMERA_SIGN_IN);
                                    }
                                });
                            } else {
                                String requestMessage = String.format(cordova.getActivity().getString(R.string.msg_need_permissions_notice), "相机");
                                // On refusal, the ERROR result is sent only when the user clicks
                                // the dialog; until then the page has no answer.
                                DialogUtil.showNeedPermissionDiloag(cordova.getActivity(), requestMessage, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d("sign", "plugin finish");
                                        ToastUtil.show("相机权限被禁用，无法执行操作");
                                        PluginResult r = new PluginResult(PluginResult.Status.ERROR);
                                        callbackContext.sendPluginResult(r);
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.toString();
                callbackContext.error(msg);
            }
            return true;
        }

        if (TextUtils.equals(action, "previewFile")) {
            if(args == null || args.length() < 1) {
                callbackContext.error("args is empty");
                return true;
            }
            try {
                String url = args.getString(0);
                if(TextUtils.isEmpty(url)) {
                    callbackContext.error("url is empty");
                    return true;
                }
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The suffix is everything from the last dot, so "a/b/report.PDF" gives
                        // ".PDF", which lower-cased contains "pdf" and opens the PDF viewer; other
                        // suffixes go to the document route.
                        String urlSuffix = url.substring(url.lastIndexOf("."));
                        if(urlSuffix.toLowerCase().contains("pdf")) {
                            ARouter.getInstance().build("/app/salestoolpdfview")
                                    .withString("key_pdf_url", url)
                                    .navigation();
                            cordova.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
                        } else {
                            ARouter.getInstance().build("/app/tencentdoc")
                                    .withString("key_doc_url", url)
                                    .navigation();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.toString();
                callbackContext.error(msg);
            }

            return true;
        }
        // No action name matched, so Cordova treats the call as an unsupported action.
        return false;
    }

    /**
     * Dispatches by result code first: RESULT_OK is split by request code,
     * ImagePicker.RESULT_CODE_ITEMS carries the album selection, and any other code, such as a
     * cancel, ends in chooseError. Every reply goes to mCallbackContext, the callback of the
     * latest execute call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // The chosen module's category is found by id in AppModuleBean.categories; when none
            // matches, curCategory stays null, getCategoryName throws, and the catch replies
            // through chooseError.
            if (requestCode == FLAG_WIDGET) {
                try {
                    if (data.hasExtra("widgetInfo")) {
                        AppModule widgetInfo = (AppModule) data.getSerializableExtra("widgetInfo");
                        AppCategory curCategory = null;
                        ArrayList<AppCategory> categories = AppModuleBean.categories;

                        for (int i = 0; i < categories.size(); i++) {
                            if (TextUtils.equals(widgetInfo.categoryId, categories.get(i).categoryId)) {
                                curCategory = categories.get(i);
                                break;
                            }
                        }
                        JSONObject json = new JSONObject();
                        json.put("cid", widgetInfo.getCategoryId());
                        json.put("cname", curCategory.getCategoryName());
                        json.put("wid", widgetInfo.getIdentifier());
                        json.put("wname", widgetInfo.getName());

                        if (mCallbackContext != null) {
                            mCallbackContext.success(json);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    chooseError();
                }
            } else if (requestCode == 0) {
                //密码验证
                if (data.hasExtra(EXTRA_LOCK)) {
                    if (mCallbackContext != null) {
                        String lock = data.getStringExtra(EXTRA_LOCK);
                        // The unlock screen returns "1" for success; any other value is sent back
                        // as the error payload.
                        if (lock.equals("1")) {
                            mCallbackContext.success(lock);
                        } else {
                            mCallbackContext.error(lock);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_FILE) {

            } else if (requestCode == REQUEST_CODE_CAMERA) {
                //拍照
                JSONObject json = new JSONObject();
                try {
                    json.put("filePath", filePathCamera);
                } catch (JSONException e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                mCallbackContext.success(json);

            } else if (requestCode == REQUEST_CODE_CAMERA_SIGN_IN) {
                //拍照签到
                if (data != null && data.hasExtra("result_base64_file")) {
                    String filePath = data.getStringExtra("result_base64_file");
                    File localSaveFile = new File(filePath);
                    try {
                        final JSONObject json = new JSONObject();
                        // The whole photo is encoded before any reply; the result has the shape
                        // {"code":0,"data":[{"data":<base64>,"ext":<extension>}]}.
                        String base64 = Base64Util.encodeFileToBase64(localSaveFile);
                        //开始图片构建
                        json.put("code", 0);
                        JSONArray jsonArray = new JSONArray();
                        JSONObject dataObject = new JSONObject();
                        String filePathTemp = localSaveFile.getAbsolutePath();
                        // The extension is the text after the last dot, for example
                        // "/cache/sign/123.jpg" gives "jpg".
                        String ext = filePathTemp.substring(filePathTemp.lastIndexOf(".") + 1);
                        dataObject.put("data", base64);
                        dataObject.put("ext", ext);
                        jsonArray.put(dataObject);
                        json.put("data", jsonArray);
                        cordova.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallbackContext != null) {
                                    mCallbackContext.success(json);
                                }

                            }
                        });
                        //清除文件
                        File tempFile = localSaveFile.getParentFile();
                        File[] allFiles = tempFile.listFiles();
                        if (allFiles != null) {
                            Flowable.fromArray(allFiles)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            file.delete();
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = e.toString();
                        mCallbackContext.error(msg);
                    }

                } else {
                    chooseError();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {


            if (requestCode == REQUEST_CODE_ALBUM && data != null && data.hasExtra("extra_result_items")) {
                // Only the path of each selected ImageItem is sent back, in selection order, under
                // filePaths.
                ArrayList<ImageItem> filePath = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                List<String> sendData = new ArrayList<>(filePath.size());
                for (ImageItem item : filePath) {
                    sendData.add(item.path);
                }
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("filePaths", sendData);
                } catch (JSONException e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                mCallbackContext.success(json);
            }
        } else {
            // Results other than RESULT_OK or an album selection, including a cancelled picker or
            // camera, reply with an empty error.
            chooseError();
        }
    }

    /**
     * Sends an empty error to the latest callback; it does nothing when no call has been made yet.
     */
    private void chooseError() {
        if (mCallbackContext != null) {
            mCallbackContext.error("");
        }
    }

    private void sendSms(String phoneNumber, String body) {
        // The smsto URI fills in the recipient and sms_body the text; the user still has to send
        // the message in the messaging app.
        final Uri uri = Uri.parse("smsto://" + phoneNumber);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", body);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void call(String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // any failure to start it is only printed in debug builds, so callPhone still reports
            // success.
            final Uri uri = Uri.parse("tel:" + phoneNumber);
            final Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the dialog only when none exists; it does not show it, and an existing dialog is
     * reused.
     */
    public void createLoading() {
        if (mDialog == null) {
            mDialog = DialogUtil.showDialog(cordova.getActivity());
        }
    }

    /**
     * Dismisses on the UI thread and clears the field, so the next createLoading builds a new
     * dialog.
     */
    public void hideLoading() {
        cordova.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }

            }
        });
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        // The watermark is taken off whenever the page pauses while a user id is known, whatever
        // waterMarkManage last set.
        if (!TextUtils.isEmpty(Profile.getInstance().getmId())) {
            WaterMarkManager.getInstance().removeWaterMark();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shake listening is stopped only when the last action received was shake; any later
        // action replaces that value.
        if (!TextUtils.isEmpty(action) && action.equals("shake")) {
            pluginBean.shakeStop();
        }
    }

    void demo() {

    }

    public void doStartUnionPayPlugin(final Activity activity, String tn, String mode) {

        // startPay returns a status code; only PLUGIN_NEED_UPGRADE and PLUGIN_NOT_INSTALLED are
        // acted on, by offering to install the payment control, and other codes produce no reply
        // here.
        int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
        if (ret == PLUGIN_NEED_UPGRADE
                || ret == PLUGIN_NOT_INSTALLED) {
            DialogUtil.showTipDialog(activity,
                    "提示",
                    "完成购买需要安装银联支付控件，是否安装？",
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UPPayAssistEx.installUPPayPlugin(activity);
                        }
                    },
                    "取消",
                    "确定",
                    true
            ).show();
        }
    }

    private boolean verify(String msg, String sign64, String mode) {
        return true;
    }

    private void processAppTrace() {
    }


    /**
     * Returns the part after "&" of the given value, or "ERROR" if it does not have exactly two parts.
     */
    private String getId(String from) {
        if (TextUtils.isEmpty(from) || !from.contains("&")) {
            return "ERROR";
        }
        // split drops trailing empty parts, so "a&b" gives "b", while "a&" gives one part and
        // "a&b&c" gives three, and both return "ERROR".
        String[] end = from.split("&");
        if (end.length == 2) {
            return end[1];
        } else {
            return "ERROR";
        }
    }

    private boolean checkPermission(int type) {
        String permission1 = "";
        String permission2 = "";
        // Type 1 is camera, 2 is external storage, and 3 needs both location permissions.
        if (type == 1) {
            permission1 = Manifest.permission.CAMERA;
        }
        if (type == 2) {
            permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (type == 3) {
            permission1 = Manifest.permission.ACCESS_COARSE_LOCATION;
            permission2 = Manifest.permission.ACCESS_FINE_LOCATION;
        }
        int permissionResult1 = ContextCompat.checkSelfPermission(mContext, permission1);
        // Starts at 0, the value of PERMISSION_GRANTED, so types with a single permission are
        // decided by the first check alone.
        int permissionResult2 = 0;
        if (!TextUtils.isEmpty(permission2)) {
            permissionResult2 = ContextCompat.checkSelfPermission(mContext, permission2);
        }

        if (permissionResult1 != PackageManager.PERMISSION_GRANTED || permissionResult2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private String[] needPermissions(int type) {
        // Any type other than 1 or 2 falls through to the pair of location permissions.
        if (type == 1) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (type == 2) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }


    private void downloadImage(String[] imageUrls) {
        File cachFolder;
        String folderName = "Image";
        // Images go to an Image folder under the app's external files directory when external
        // storage is mounted, and under internal files otherwise; mkdir creates only that last
        // folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachFolder = new File(cordova.getActivity().getExternalFilesDir(null), folderName);
        } else {
            cachFolder = new File(cordova.getActivity().getFilesDir(), folderName);
        }
        if (!cachFolder.exists()) {
            cachFolder.mkdir();
        }
        for (String imgUrl : imageUrls) {
            // The file name is the last path segment of the URL, with .png added when it has no
            // dot; for example ".../photo" becomes "photo.png".
            String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            if (!fileName.contains(".")) {
                fileName += ".png";
            }
            OkGo.get(imgUrl)
                    .tag(TAG_DOWNLOAD_IMAGE)
                    .execute(new FileCallback(cachFolder.getAbsolutePath(), fileName) {// 需要指定存储文件夹的绝对路径和文件名
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            try {
                                // The saved file is copied into the system image gallery and a
                                // media scan broadcast is sent, then "0" is reported; an exception
                                // here is only printed and sends no reply.
                                MediaStore.Images.Media.insertImage(
                                        cordova.getActivity().getContentResolver(),
                                        file.getAbsolutePath(),
                                        file.getName(),
                                        null);
                                cordova.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                if (mCallbackContext != null) {
                                    mCallbackContext.success("0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failed download reports "1"; each URL reports separately, so one
                            // call with several URLs can produce mixed outcomes.
                            if (mCallbackContext != null) {
                                mCallbackContext.error("1");
                            }
                            e.printStackTrace();
                        }
                    });
        }
    }
}
