/*
 * Reads the device id from the deviceInfo shared preferences, copies it to a fixed file on
 * external storage and reads it back, and reports whether a network is connected. The sd-card copy
 * holds whatever getDeviceId returns at save time, so saving before any id is stored writes an
 * empty file. IO failures are logged and become an empty string or are skipped.
 */
package com.prideren.shakesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 设备号与网络状态。设备号是登录时随机生成、保存在 deviceInfo 里的 random_device_id，
 * 另存一份在 sd 卡上，清除应用数据后可以找回。
 */
public class SystemUtil {
    private static final String DEVICE_INFO = "deviceInfo";
    private static final String RANDOM_DEVICE_ID = "random_device_id";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SystemUtil() {
    }

    /**
     * @return 保存的设备号，还没有生成时为空串
     */
    public static String getDeviceId(Context context) {
        // The preferences are MODE_PRIVATE, so only this app reads them; the empty-string default
        // means no id has been stored yet.
        return context.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE).getString(RANDOM_DEVICE_ID, "");
    }

    public static String getRandomDeviceId() {
        return UUIDUtil.uuid();
    }

    public static boolean isNetworkConected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 把当前保存的设备号写到 sd 卡，失败（无权限、无 sd 卡）时忽略
     */
    public static void saveRandomIdToSdCard(Context context) {
        String deviceId = getDeviceId(context);
        File file = deviceIdFile();
        // The result of mkdirs is not checked, so a failure shows up as the IOException from
        // opening the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(deviceId.getBytes(UTF_8));
        } catch (IOException e) {
            LogUtil.e("saveRandomIdToSdCard failed", e);
        }
    }

    /**
     * @return sd 卡上保存的设备号，没有时为空串
     */
    public static String getRandomDeviceIdFromSdCard(Context context) {
        File file = deviceIdFile();
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and filled in a loop because one read may
            // return fewer bytes. If the file shrinks, the loop stops at end of stream and only
            // len bytes are decoded.
            byte[] data = new byte[(int) file.length()];
            int len = 0;
            while (len < data.length) {
                int n = in.read(data, len, data.length - len);
                if (n < 0) {
                    break;
                }
                len += n;
            }
            // trim removes surrounding whitespace, so padding in the file does not change the id.
            return new String(data, 0, len, UTF_8).trim();
        } catch (IOException e) {
            LogUtil.e("getRandomDeviceIdFromSdCard failed", e);
            return "";
        }
    }

    /**
     * 拍照用的临时文件（还未创建）
     */
    public static File newTempFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static File deviceIdFile() {
        return new File(Environment.getExternalStorageDirectory(), ".shake/device_id");
    }
}
