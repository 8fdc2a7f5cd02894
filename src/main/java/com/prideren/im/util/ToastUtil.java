/*
 * Shows toast messages from any thread by posting them to the main looper. It prefers a styled
 * custom toast chosen by ToastType and falls back to the platform Toast when that fails. Every
 * show overload funnels into the four-argument one, which gets duration 0 unless a caller supplies
 * one.
 */
package com.prideren.im.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.util.toast.IToast;
import com.prideren.im.util.toast.UniversalToast;

/**
 * Toast辅助类
 */
public class ToastUtil {

    public enum ToastType {
        DEFAULT, SUCCESS, ERROR, WARNING
    }

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    private static IToast universalToast;

    public static void show(int msgId) {
        show(AppUtil.getInstance().getStringFromResouce(msgId), ToastType.DEFAULT);
    }

    public static void show(String msg) {
        show(msg, ToastType.DEFAULT);
    }

    public static void show(final String msg, final ToastType toastType) {
        show(msg, 0, toastType);
    }

    public static void show(final String msg, final int duration, final ToastType toastType) {
        // Posting to the main-thread Handler lets callers on any thread ask for a toast; it
        // appears on a later pass of the main loop, not inside this call.
        handler.post(()->{
            try {
                universalToast = UniversalToast.makeText(
                        AppUtil.getInstance().getApplication(),
                        msg, duration);
                switch (toastType) {
                    case ERROR:
                        universalToast.showError();
                        break;
                    case SUCCESS:
                        universalToast.showSuccess();
                        break;
                    case WARNING:
                        universalToast.showWarning();
                        break;
                    default:
                        universalToast.show();
                        break;
                }

            } catch (Throwable e) {
                // Any Throwable from the custom toast lands here, including the
                // NullPointerException that a null toastType raises in the switch. One platform
                // Toast is created the first time and only re-texted afterwards, always with
                // LENGTH_SHORT.
                if (toast == null)
                    toast = Toast.makeText(AppUtil.getInstance().getApplication(), msg, Toast.LENGTH_SHORT);
                else
                    toast.setText(msg);
                toast.show();
            }
        });
    }

}
