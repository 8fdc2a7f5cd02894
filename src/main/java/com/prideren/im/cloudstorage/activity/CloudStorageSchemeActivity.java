/*
 * Takes a file that another app shares or opens here, copies it on an IO thread into the
 * cloud-storage temp cache directory, passes the copied path to WangPanMainActivity and then
 * finishes. The URI comes from EXTRA_STREAM for ACTION_SEND and from the intent data otherwise. A
 * missing URI or a failed copy shows a toast and finishes. The activity has no layout of its own
 * and keeps only the copy subscription, which onDestroy disposes.
 */
package com.prideren.im.cloudstorage.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.ToastUtil;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * 接收其他应用分享或打开的文件：复制到网盘临时目录后交给网盘主页上传到个人文件。
 * 临时文件在上传完成后由上传任务删除。
 */
public class CloudStorageSchemeActivity extends Activity {

    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as dagger-android requires for activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        final Uri uri = getSharedUri(getIntent());
        if (uri == null) {
            ToastUtil.show("获取上传文件失败");
            finish();
            return;
        }
        // The copy reads the whole stream, so it runs off the main thread; the result is handled
        // back on the main thread, where the next page is started.
        disposable = Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return copyToTempFile(uri).getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    Intent intent = new Intent(this, WangPanMainActivity.class);
                    intent.putExtra(WangPanMainActivity.SCHEME_FILE_PATH, path);
                    // With these flags, an existing main cloud-storage page is reused and the
                    // pages above it are closed, instead of a new copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }, throwable -> {
                    ToastUtil.show("获取上传文件失败");
                    finish();
                });
    }

    private Uri getSharedUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            return intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        return intent.getData();
    }

    /**
     * A file with the same name already in the temp directory is overwritten. If the output cannot
     * be opened, the input stream is closed before the exception is rethrown. After that point,
     * the finally block closes both streams whether or not the copy succeeds.
     */
    private File copyToTempFile(Uri uri) throws Exception {
        File dir = BitmapManager.getCacheFile(getApplicationContext(), WangPanMainActivity.SCHEME_TEMP_FILE);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("can not create " + dir);
        }
        File target = new File(dir, getDisplayName(uri));
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IllegalStateException("can not open " + uri);
        }
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return target;
    }

    /**
     * For content URIs the provider's DISPLAY_NAME is used first, then the URI's last path
     * segment, then a timestamp name. The final getName() turns "dir/a.pdf" into "a.pdf", so the
     * file always lands directly in the temp directory.
     */
    private String getDisplayName(Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // 只保留文件名部分
        return new File(name).getName();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending copy result from starting the main page after this activity is
        // gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
