/*
 * Runs at most one install per module identifier at a time: downloadAppModule claims the
 * identifier in the shared downloading set and downloads the zip with OkGo, then install, on an
 * RxJava io thread, checks the checksum, unzips into a staging folder and swaps it in for the
 * installed module. The failures handled here go through fail and a success ends in install's last
 * steps; both free the identifier so the module can be requested again.
 */
package com.prideren.im.util;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.im.common.URL;
import com.prideren.im.event.H5Event;
import com.prideren.im.h5.model.AppModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads an H5 module's zip (AppModule.bundleUrl) to URL.getModuleZipPath, checks its MD5 when
 * the catalogue gives one, and unzips it into URL.getModulePath with the Cordova runtime beside it.
 * Progress, success and failure go out as H5Event events: RefreshModuleProgressEvent (0-100),
 * UnzipAppModuleSuccess + RefreshModuleChangeEvent, or RefreshModuleFailEvent (reason "md5" for a
 * wrong checksum) / UnzipAppModuleFailed.
 */
public class AppModuleDownloadUtil {

    private static final String TAG = "H5Download";
    private static AppModuleDownloadUtil instance;

    /** identifiers whose download or unzip is running; a second request for one is ignored */
    private final Set<String> downloading = new HashSet<>();

    /**
     * Lazily created under the class lock, so every caller shares one downloading set.
     */
    public static synchronized AppModuleDownloadUtil getInstance() {
        if (instance == null) {
            instance = new AppModuleDownloadUtil();
        }
        return instance;
    }

    public void downloadAppModule(final AppModule module) {
        if (module == null || TextUtils.isEmpty(module.getIdentifier())) {
            return;
        }
        // add returns false when the identifier is already there; the lock is needed because fail
        // and install remove identifiers from other threads.
        synchronized (downloading) {
            if (!downloading.add(module.getIdentifier())) {
                return;
            }
        }
        if (TextUtils.isEmpty(module.getBundleUrl())) {
            // fail also frees the identifier just claimed.
            fail(module, "url");
            return;
        }
        // The zip path depends on identifier and version, so the zips of two versions do not share
        // a file.
        final File zip = new File(URL.getModuleZipPath(module.getIdentifier(), module.getVersion()));
        Log.d(TAG, "download " + module.getIdentifier() + " from " + module.getBundleUrl());
        EventBus.getDefault().post(new H5Event.RefreshModuleProgressEvent(module, 0));
        OkGo.get(module.getBundleUrl())
                .tag(TAG)
                .execute(new FileCallback(zip.getParent(), zip.getName()) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // Checksum and unzip are file work, so they move onto an io thread.
                        Schedulers.io().scheduleDirect(() -> install(module, file));
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // progress runs from 0 to 1, so 0.995 gives 99.
                        int percent = (int) (progress * 100);
                        // 100 is sent once the module is unzipped
                        EventBus.getDefault().post(new H5Event.RefreshModuleProgressEvent(module, Math.min(percent, 99)));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Log.w(TAG, "download " + module.getIdentifier() + " failed", e);
                        // A partly written zip is removed before failing.
                        zip.delete();
                        fail(module, "download");
                    }
                });
    }

    private void install(AppModule module, File zip) {
        try {
            String md5 = module.getWidgetMd5();
            // An empty checksum skips the check; equalsIgnoreCase matches a catalogue checksum in
            // capitals against md5Of's lower-case hex.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(zip))) {
                Log.w(TAG, module.getIdentifier() + ": md5 mismatch");
                fail(module, "md5");
                return;
            }
            String modulePath = URL.getModulePath(module.getIdentifier());
            // The staging folder is modulePath plus ".tmp" and is emptied first, so files left by
            // an earlier failed unzip cannot mix in.
            File staging = new File(new File(modulePath).getPath() + ".tmp");
            delAllFile(staging.getPath());
            InputStream in = new FileInputStream(zip);
            try {
                FileCopeTool.unzip(in, staging);
            } finally {
                in.close();
            }
            // The installed module is deleted only when the unzip produced a folder; with none,
            // the rename below fails and the old module stays.
            if (staging.isDirectory()) {
                delAllFile(modulePath);
            }
            // renameTo reports failure by returning false, so it is turned into an IOException and
            // ends as an unzip failure.
            if (!staging.renameTo(new File(modulePath))) {
                throw new IOException("cannot move " + staging + " to " + modulePath);
            }
            FileCopeTool.copyFile(module.getIdentifier());
        } catch (IOException e) {
            Log.w(TAG, "unzip " + module.getIdentifier() + " failed", e);
            // Unzip failures post UnzipAppModuleFailed and also the general fail event with reason
            // "unzip".
            EventBus.getDefault().post(new H5Event.UnzipAppModuleFailed(module));
            fail(module, "unzip");
            return;
        } finally {
            // The zip is deleted on every path through the try, checksum mismatch included.
            zip.delete();
        }
        // Freed only now, so the identifier stays claimed through checksum and unzip.
        synchronized (downloading) {
            downloading.remove(module.getIdentifier());
        }
        Log.d(TAG, "installed " + module.getIdentifier());
        EventBus.getDefault().post(new H5Event.UnzipAppModuleSuccess(module));
        // Success events are posted in order: unzip success, then 100 percent, then the change.
        EventBus.getDefault().post(new H5Event.RefreshModuleProgressEvent(module, 100));
        EventBus.getDefault().post(new H5Event.RefreshModuleChangeEvent(module));
    }

    private void fail(AppModule module, String reason) {
        synchronized (downloading) {
            downloading.remove(module.getIdentifier());
        }
        H5Event.RefreshModuleFailEvent event = new H5Event.RefreshModuleFailEvent(module);
        // The reason says which step failed: "url", "download", "md5" or "unzip".
        event.reason = reason;
        EventBus.getDefault().post(event);
    }

    private static String md5Of(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                // Read in 8192-byte chunks, so large zips are not loaded into memory whole.
                while ((len = in.read(buf)) != -1) {
                    digest.update(buf, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lower-case hex digits per byte, e.g. byte 0x0A gives "0a"; the 16 digest
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so install's IOException handling covers it as an unzip failure.
            throw new IOException(e);
        }
    }

    /**
     * Deletes everything in the folder path, the folder itself included; a missing folder is fine.
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // children go first because File.delete removes only empty folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delAllFile(child.getPath());
            }
        }
        file.delete();
    }
}
