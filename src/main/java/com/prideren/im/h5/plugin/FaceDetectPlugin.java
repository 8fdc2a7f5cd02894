/*
 * Runs a liveness check for the web page and then has a remote service compare the captured face
 * with an image URL the page supplies. execute checks the action and the network, and stops early
 * if mock location is enabled or an app from a stored list is installed. Otherwise it asks for
 * camera and storage permission on the main thread, and startDetect opens the liveness activity
 * with a shuffled motion sequence. onActivityResult hands the outcome to dealDetectResult. On
 * RESULT_OK the first image is saved as a JPEG and posted with the URL, and the page receives a
 * JSON code: 1 when confidence exceeds 0.8, 2 otherwise, 3 on a denied permission or failed
 * request, 4 for a listed app, 5 for mock location. The callbackContext and urlImage fields carry
 * each call's state to the asynchronous result.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvarex.liveness.LFLivenessSDK;
import com.welvarex.liveness.ui.LivenessActivity;
import com.welvarex.liveness.util.LFReturnResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.h5.model.FaceDetectRes;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectPlugin extends CordovaPlugin {


    /**
     * 转头
     */
    public static final String YAW = "YAW";
    /**
     * 眨眼
     */
    public static final String BLINK = "BLINK";
    /**
     * 点头
     */
    public static final String NOD = "NOD";
    /**
     * 张嘴
     */
    public static final String MOUTH = "MOUTH";

    /**
     * 忘换包名或包名错误
     */
    public static final String ERROR_PACKAGE = "未替换包名或包名错误";
    /**
     * 相机权限没有打开
     */
    public static final String ERROR_CAMERA_REFUSE = "相机权限获取失败或权限被拒绝";
    /**
     * SD卡权限被拒绝
     */
    public static final String ERROR_SD_REFUSE = "SD卡权限被拒绝";

    /**
     * 授权信息过期
     */
    public static final String ERROR_LICENSE_OUT_OF_DATE = "授权文件过期";
    /**
     * 算法SDK初始化失败
     */
    public static final String ERROR_SDK_INITIALIZE = "算法SDK初始化失败：可能是授权文件或模型路径错误，SDK权限过期，包名绑定错误";


    /**
     * 检测请求码
     */
    private static final int KEY_TO_DETECT_REQUEST_CODE = 0x01;


    /**
     * Base context of the host activity, used only as the source of the Intent that opens the
     * liveness screen.
     */
    private Context mContext;
    private CallbackContext callbackContext;

    /**
     * Set from the first argument in execute and read later in detectSuccess, where it is sent as
     * selfie_url.
     */
    private String urlImage = "";


    /**
     * Sent as the api_id form field of the comparison request.
     */
    public static final String API_ID = "YOUR_API_ID";

    /**
     * Sent as the api_secret form field of the comparison request.
     */
    public static final String API_SECRET = "YOUR_API_SECRET";

    /**
     * The endpoint comes from the system property face.compare.url when it is set, and otherwise
     * from the built-in default.
     */
    private static final String FACE_DETECT_URL = System.getProperty("face.compare.url", "http://127.0.0.1:18081/identity/historical_selfie_verification");

    //返回数据的置信度（0.8以上）
    private static final double RESPONSE_DATA_CONFIDENCE = 0.8;


    /**
     * The only action name this plugin acts on.
     */
    private static final String COMPARE_FACE = "compareFace";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returning false makes Cordova report the call as an invalid action instead of invoking
        // the callback.
        if (callbackContext == null || TextUtils.isEmpty(action)) {
            return false;
        }
        // Cordova does not call execute on the UI thread, so the toast is posted to the main
        // looper.
        if (!SystemUtil.isNetworkConected(this.cordova.getActivity())) {
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("当前设备没有连接网络，请设置"));
            return false;
        }
        this.callbackContext = callbackContext;
        mContext = this.cordova.getActivity().getBaseContext();
        if (TextUtils.equals(action, COMPARE_FACE)) {
            // getString throws JSONException when there is no first argument, and Cordova then
            // reports the call as failed.
            urlImage = args.getString(0);
            if (TextUtils.isEmpty(urlImage)) {
                callbackContext.error("参数不正确");
                return true;
            }
            // 判断手机设置是否打开模拟虚拟定位
            boolean isOpened = CommonUtils.isMockLocationOpen(this.cordova.getActivity());
            if (isOpened) {
                returnResult(5);
                return true;
            }
            // Comma-separated package names read from Hawk storage. Code 4 is sent as soon as the
            // first installed one is found, and detection is not started.
            String vapp = HawkUtils.getString("VIRTUAL_LOCATION_APP_LIST");
            if (!TextUtils.isEmpty(vapp)) {
                for (String appPackage : vapp.split(",")) {
                    boolean installed = CommonUtils.hasPackage(this.cordova.getActivity(), appPackage);
                    if (installed) {
                        returnResult(4);
                        return true;
                    }
                }
            }
            // Registers this plugin so the liveness screen's result is delivered to its
            // onActivityResult.
            this.cordova.setActivityResultCallback(this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestWriteSdPermission();
                }
            });
        }

        // True is returned for every action that passes the network check, whether or not it is
        // compareFace.
        return true;
    }

    /**
     * From API 23, camera and storage access must be granted at runtime rather than at install.
     */
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Results always go through success with a numeric code; the page tells outcomes apart by that
     * code alone. A failure to build the JSON is only logged.
     */
    final void returnResult(int code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            callbackContext.success(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(ex.getMessage());
        }
    }

    private void requestWriteSdPermission() {
        if (isMarshmallow()) {
            RxPermissions rxPermissions = new RxPermissions(this.cordova.getActivity());
            FaceDetectPlugin plugin = this;
            // RxPermissions emits true only if both permissions are granted. The handling is
            // posted back to the main looper because startDetect launches an activity.
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .compose(RxUtil.filterAndroidVersion())
                    .subscribe(aBoolean -> new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (aBoolean) {
                                plugin.startDetect();
                            } else {
                                plugin.returnResult(3);
                            }
                        }
                    }));
        } else {
            // Before API 23 the permissions are granted at install, so detection starts at once.
            startDetect();
        }
    }

    final void startDetect() {
        try {
            Bundle bundle = new Bundle();
            // 输出类型：多张图片
            bundle.putString("outType", "multiImg");
            // 此处设置活体序列（从以下4种活体中随机选择,顺序要随机打乱）：
            // YAW：转头
            // BLINK：眨眼
            // MOUTH：张嘴
            // NOD：点头
            // 此处以四个活体动作随机排序为例 。实际应用中，您可以自定义修改活体动作顺序。
            bundle.putString("com.welvarex.liveness.motionSequence", getRandomSequence());
            // 是否开启度声音提示器
            bundle.putBoolean("soundNotice", false);
            // 设置检测复杂度
            // normal: 普通检测复杂度
            bundle.putString("complexity", "normal");
            // 启动活体检测UI
            Intent intent = new Intent();
            intent.setClass(mContext, LivenessActivity.class);
            intent.putExtras(bundle);
            // 输出图片
            intent.putExtra("key_detect_image_result", true);
            // 输出ProtoBuf数据
            intent.putExtra("key_detect_proto_buf_result", true);
            // 输出视频
            intent.putExtra("key_detect_video_result", true);
            // The result comes back to onActivityResult under this request code.
            cordova.startActivityForResult(this, intent, KEY_TO_DETECT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored.
        switch (requestCode) {
            case KEY_TO_DETECT_REQUEST_CODE:
                dealDetectResult(data, resultCode);
                break;
        }
    }

    private void showToast(String text) {
        ToastUtil.show(text);
    }


    /**
     * @param data 检测返回数据
     */
    private void dealDetectResult(Intent data, int resultCode) {
        // Only RESULT_OK leads to a comparison and a page callback. The numeric error codes from
        // the liveness screen only show a toast, and 5 and 1001 share the SDK-initialisation
        // message.
        switch (resultCode) {
            case Activity.RESULT_OK:
                detectSuccess(data);
                break;
            case Activity.RESULT_CANCELED:
                break;
            case 2:
                showToast(ERROR_CAMERA_REFUSE);
                break;
            case 4:
                showToast(ERROR_PACKAGE);
                break;
            case 5:
            case 1001:
                showToast(ERROR_SDK_INITIALIZE);
                break;
            case 6:
                showToast(ERROR_LICENSE_OUT_OF_DATE);
                break;
            default:
                break;
        }
    }

    private void detectSuccess(Intent data) {
        // When data is null the empty default object is used. When data lacks the
        // key_detect_result extra, lfResult becomes null and nothing further happens.
        LFReturnResult lfResult = new LFReturnResult();
        if (data != null) {
            lfResult = (LFReturnResult) data.getSerializableExtra("key_detect_result");
        }
        if (lfResult != null) {
            // Only the first image result is compared.
            LFLivenessSDK.LFLivenessImageResult imageResult = lfResult.getImageResults()[0];
            // 获取图片二进制byte[]
            byte[] bytes = imageResult.image;
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The same file name is reused on every run, so each capture overwrites the previous
            // one before upload.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "other.jpg";
            saveBitmap(bmp, path, Bitmap.CompressFormat.JPEG);
            // Multipart POST carrying the credentials, the page's image URL and the captured JPEG.
            PostRequest postRequest = OkGo.post(FACE_DETECT_URL)
                    .params("api_id", API_ID)
                    .params("api_secret", API_SECRET)
                    .params("selfie_url", urlImage)
                    .params("historical_selfie_file", new File(path));
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    FaceDetectRes data = new Gson().fromJson(s, FaceDetectRes.class);
                    // The comparison is strict: a confidence of exactly 0.8 gives code 2. An
                    // unparseable empty body gives a null data object and also code 2.
                    if (data != null && data.confidence > RESPONSE_DATA_CONFIDENCE) {
                        returnResult(1);
                    } else {
                        returnResult(2);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    returnResult(3);
                }
            });
        }


    }

    /**
     * Creates missing parent directories and the file, then writes the bitmap at quality 80.
     * Returns false for a null bitmap, an empty name or any exception, and the stream is closed in
     * finally.
     */
    public static boolean saveBitmap(Bitmap b, String strFileName, Bitmap.CompressFormat format) {
        if (b == null || TextUtils.isEmpty(strFileName)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(strFileName);
            if (!file.exists()) {
                String path = file.getParent();
                File newFile = new File(path);
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }
                file.createNewFile();
            }
            fos = new FileOutputStream(strFileName);
            b.compress(format, 80, fos);
            return true;
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Copies a file in 1024-byte chunks and returns 0 on success or -1 on any exception.
     */
    public int CopySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of file, which ends the loop.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * 随机标记的四个动作
     */
    private String getRandomSequence() {
        // Draws indices from 0 to 3 and keeps each action the first time it appears, until all
        // four are collected, so the result is a random permutation. For example, draws 2, 0, 2,
        // 3, 1 give NOD BLINK YAW MOUTH.
        Random random = new Random();
        int max = 4;
        List<String> actionList = new ArrayList<String>();

        int maxNumber = 0;
        while (true) {
            maxNumber++;
            int position = random.nextInt(max);
            String action = getActionByPosition(position);
            if (!actionList.contains(action)) {
                actionList.add(action);
            }

            if (actionList.size() >= max) {
                break;
            }
        }

        return getActionSequence(actionList);
    }

    /**
     * Positions outside 0 to 3 yield an empty string. The caller only passes values from
     * nextInt(4).
     */
    private String getActionByPosition(int position) {
        String action = "";
        switch (position) {
            case 0:
                action = BLINK;
                break;
            case 1:
                action = MOUTH;
                break;
            case 2:
                action = NOD;
                break;
            case 3:
                action = YAW;
                break;
        }
        return action;
    }

    /**
     * 将活体动作数组转为字符串。
     */
    public static String getActionSequence(List<String> actionSequence) {
        // Each action is followed by a space, so [BLINK, NOD] becomes "BLINK NOD " and a null or
        // empty list becomes "".
        StringBuilder seq = new StringBuilder();
        if (actionSequence != null) {
            for (String action : actionSequence) {
                seq.append(action).append(" ");
            }
        }
        return seq.toString();
    }

    /**
     * 将活体动作字符串转成List<String>
     */
    public static List<String> getActionList(String actionStr) {
        // Splitting on a single space drops the trailing space that getActionSequence adds, so the
        // two round-trip. Consecutive spaces would produce empty entries.
        List<String> actionList = new ArrayList<String>();
        if (!TextUtils.isEmpty(actionStr)) {
            String[] actionArr = actionStr.split(" ");
            actionList.addAll(Arrays.asList(actionArr));
        }

        return actionList;
    }
}
