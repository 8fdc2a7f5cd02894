/*
 * Downloads an update APK with OkGo and shows a radial progress dialog while it runs. The
 * constructor prepares the dialog, which is cancellable only when the update is not forced;
 * cancelling it aborts the request through its tag. When the download succeeds, the file's MD5 is
 * checked against the expected value before installation starts. Failures and mismatches close the
 * progress dialog and show a tip dialog with an OK button.
 */
package com.prideren.im.util;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.base.utils.SystemUtil;
import com.prideren.im.R;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.common.URL;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ApkDownloadUtil {
    private Activity activity;
    private String fileName;
    private CheckAppUpgradeResult checkUpgradeResult;
    private Dialog mProgressDialog;
    /**
     * Set by the cancel listener so the later error dialog shows the cancel text instead of a
     * network message.
     */
    boolean canceldDownloadManual;

    public ApkDownloadUtil(Activity act, CheckAppUpgradeResult checkAppUpgradeResult) {
        activity = act;
        checkUpgradeResult = checkAppUpgradeResult;
        mProgressDialog = DialogUtil.showRadialProgressDialog(act);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // For a forced update, back cannot dismiss the dialog; touching outside is blocked in all
        // cases.
        mProgressDialog.setCancelable(!checkUpgradeResult.forceUpdate);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceldDownloadManual = true;
                // Aborts the request that startDownload tagged with this same instance.
                OkGo.getInstance().cancelTag(ApkDownloadUtil.this);
            }
        });
    }

    /**
     * 展示下载出错，不上报后台
     */
    private void showDownloadError(String msg) {
        // Overrides whatever message the caller passed once the user has cancelled.
        if (canceldDownloadManual) {
            msg = "下载被取消";
        }
        MaterialDialog dialog =
            DialogUtil.showTipDialog(activity,activity.getString(R.string.dialog_tips), msg, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, null, activity.getString(R.string.ok), false);
        dialog.show();
    }

    public void startDownload() {
        // With no result or an empty bundle URL, the method returns without showing the dialog or
        // downloading.
        if (checkUpgradeResult == null || TextUtils.isEmpty(checkUpgradeResult.bundleUrl)) {
            return;
        }
        // A version of 2.3 gives a file named eyutong2.3.apk, saved under URL.PACKAGEPATH.
        final String saveFileName = "eyutong" + checkUpgradeResult.version + ".apk";
        fileName = saveFileName;
        mProgressDialog.show();
        // Tagging with this instance lets the cancel listener abort the request.
        OkGo.<File>get(checkUpgradeResult.bundleUrl)
            .tag(this)
            .execute(new FileCallback(URL.PACKAGEPATH, saveFileName) {
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    try {
                        // 校验md5是否相同
                        String localApkPath = file.getAbsolutePath();
                        String localApkMD5 = MD5Util.getMd5(new File(localApkPath));

                        boolean isRightApk = true;

                        // An empty expected MD5 skips the check, so the file is treated as valid;
                        // only a non-empty value that differs marks the file as bad.
                        if (!TextUtils.isEmpty(checkUpgradeResult.bundleMd5) &&!TextUtils.equals(checkUpgradeResult.bundleMd5, localApkMD5)) {
                            isRightApk = false;
                        }

                        if (isRightApk) {
                            SystemUtil.installApk(activity, file.getAbsolutePath(), "com.prideren.eyutongtest");
                        } else {
                            // 删除错误的文件
                            file.delete();
                            showDownloadError("下载文件失败，请检查网络");
                        }
                    } catch (Throwable t) {
                        // Errors from hashing or from starting the install end up here and show
                        // the same network message.
                        showDownloadError("下载文件失败，请检查网络");
                    }
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    // progress is a fraction from 0 to 1; 0.456 becomes 45 after the int cast
                    // truncates it.
                    int uiprogress = (int)(progress * 100);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        // The donut view is looked up on each progress callback, and only while
                        // the dialog is visible.
                        DonutProgress donutProgress = (DonutProgress)mProgressDialog.findViewById(R.id.donutprogress);
                        donutProgress.setProgress(uiprogress);
                        donutProgress.setDonut_progress(String.valueOf(uiprogress));
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    String message = activity.getString(R.string.download_apk_error);
                    // I/O and network exceptions get the network-specific message; any other
                    // exception keeps the generic one.
                    if (e instanceof IOException || e instanceof NetworkErrorException) {
                        message = activity.getString(R.string.download_apk_error_net);
                    }
                    showDownloadError(message);
                }
            });
    }

}
