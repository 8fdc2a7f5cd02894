/*
 * Exposes a "scan" action to the Cordova web layer. execute stores the callback, then on the UI
 * thread startScan asks for the camera permission; if it is granted, it records a click trace and
 * opens CaptureActivity with a title, hints and a manual-input flag taken from the arguments. The
 * scanner's answer comes back through onActivityResult, which sends the scanned text, format and
 * scan type, or a failure message, to the stored callback. That callback is a field shared between
 * calls, so a newer execute replaces the one that a pending scan will answer.
 */
package com.prideren.im.h5.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.qrcode.CaptureActivity;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EYTBarcodePlugin extends CordovaPlugin {

    /**
     * Request code given to startActivityForResult and checked again in onActivityResult.
     */
    int FLAG_SCAN = 0;
    CallbackContext mCallbackContext;

    private void startScan(CallbackContext callbackContext, JSONArray jsonArray) {
        try {
            // The RxPermissions instance is bound to the current activity and emits true only when
            // the camera permission is granted.
            RxPermissions rxPermissions = new RxPermissions(cordova.getActivity());
            rxPermissions.request(Manifest.permission.CAMERA)
                    .compose(RxUtil.filterAndroidVersion())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            //二维码统计
                            AppTraceRepository.getInstance().saveClickAppTrace("EYTBarcodePlugin", "eyutong_scan").subscribe();

                            // Registering this plugin as the result target lets Cordova route the
                            // CaptureActivity result to onActivityResult below.
                            EYTBarcodePlugin.this.cordova.setActivityResultCallback(EYTBarcodePlugin.this);
                            int flag = 0;
                            String title = "";
                            String hint = "";
                            String input = "";
                            // Arguments are optional and positional: [flag, title, hint, input].
                            // For example, [1, "Pay"] gives flag 1 and title "Pay", and leaves
                            // both hints "". A bad entry stops parsing there, so the values before
                            // it are kept and the ones after it keep their defaults.
                            try {
                                if (jsonArray.length() >= 1) {
                                    flag = jsonArray.getInt(0);
                                }
                                if (jsonArray.length() >= 2) {
                                    title = jsonArray.getString(1);
                                }
                                if (jsonArray.length() >= 3) {
                                    hint = jsonArray.getString(2);
                                }
                                if (jsonArray.length() >= 4) {
                                    input = jsonArray.getString(3);
                                }
                            } catch (Throwable ignored) {
                            }

                            Intent intent = new Intent(cordova.getActivity(), CaptureActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("INTENT_EXTRA_OPEN_CAPTURE_FROM_H5", true);
                            bundle.putString("title_extra", title);
                            // Argument 3 becomes the manual-input hint and argument 2 the scan
                            // hint.
                            bundle.putString("input_hint_extra", input);
                            bundle.putString("scan_hint_extra", hint);
                            bundle.putInt("manual_input", flag);
                            intent.putExtras(bundle);
                            cordova.startActivityForResult(this, intent, FLAG_SCAN);
                        } else {
                            String permissions = cordova.getActivity().getString(R.string.msg_need_permissions_notice);
                            // The string resource is a format template that receives the
                            // permission's display name.
                            String permission = String.format(permissions, "相机");
                            DialogUtil.showNeedPermissionDiloag(cordova.getActivity(), permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastUtil.show("相机权限被禁用，无法拍照");

                                    // The error reaches the web layer only after the user taps the
                                    // permission dialog button.
                                    PluginResult result = new PluginResult(PluginResult.Status.ERROR);
                                    callbackContext.sendPluginResult(result);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        final JSONArray params = args;

        // Returns true at once and delivers the result asynchronously; any other action returns
        // false, which Cordova treats as an unknown action.
        if (action.equals("scan")) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    EYTBarcodePlugin.this.startScan(callbackContext, params);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result code other than RESULT_OK, or another request code, reports failure.
        if (requestCode != FLAG_SCAN || resultCode != Activity.RESULT_OK) {
            if (null != mCallbackContext) {
                mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_barcode_fail));
            }
            return;
        }
        String contents = intent.getStringExtra("SCAN_RESULT");
        String format = intent.getStringExtra("SCAN_RESULT_TYPE");
        // Defaults to 1 when the scanner sets no SCAN_TYPE extra.
        int type = intent.getIntExtra("SCAN_TYPE", 1);
        try {
            JSONObject obj = new JSONObject();
            obj.put("text", contents);
            obj.put("format", format);
            // Always 0 here, because cancelled or failed scans have already left through the error
            // branch above.
            obj.put("cancelled", 0);
            obj.put("scanType", type);
            if (null != mCallbackContext) {
                mCallbackContext.success(obj);
            }
        } catch (Exception e) {
        }
    }

}
