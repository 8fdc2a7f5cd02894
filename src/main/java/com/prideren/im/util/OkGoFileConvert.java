/*
 * Streams an OkHttp response body into a file and reports download progress. convertSuccess
 * creates the folder if missing, deletes an old file of the same name, then copies the body in
 * 2048-byte chunks while counting bytes. With a listener set, progress is reported at most once
 * per throttle interval and on the last chunk, each report posted to OkGo's delivery Handler so
 * the listener runs on that handler's thread. Both streams are closed in the finally block, with
 * close failures logged rather than thrown.
 */
package com.prideren.im.util;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.OkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class OkGoFileConvert {

    /**
     * May be null, in which case the file is written with no progress work.
     */
    FileDownloadProgressListener fileDownloadProgressListener;

    public interface FileDownloadProgressListener {
        void downloadProgress(long writeByte, long totalByte, float progress, long networkSpeed);
    }

    private String folder, fileName;

    public OkGoFileConvert(String folder, String fileName, FileDownloadProgressListener fileDownloadProgressListener) {
        this.folder = folder;
        this.fileName = fileName;
        this.fileDownloadProgressListener = fileDownloadProgressListener;
    }

    public File convertSuccess(Response response) throws Exception {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        int len;
        byte[] buf = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // lastRefreshUiTime starts at 0, so the first chunk always passes the throttle check
            // and triggers a report.
            long sum = 0, total, curTime, lastRefreshUiTime = 0, diffTime;
            long networkSpeed = 0, diffBytes, lastWriteBytes = 0;

            is = response.body().byteStream();
            // contentLength gives -1 when the length is unknown; then finalSum never equals total
            // and only the time check triggers reports.
            total = response.body().contentLength();
            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (fileDownloadProgressListener != null) {
                    // Copied to final locals because the posted Runnable runs later, after sum and
                    // networkSpeed may have moved on.
                    final long finalSum = sum;
                    curTime = System.currentTimeMillis();
                    // throttle progress callbacks, but always report the final chunk
                    if (curTime - lastRefreshUiTime >= OkGo.REFRESH_TIME * 5 || finalSum == total) {
                        // Milliseconds, raised to 1 when zero so the division cannot be
                        // by zero; 300000 bytes over 1500 ms gives diffTime 1500 and 200000 B/s.
                        diffTime = curTime - lastRefreshUiTime;
                        if (diffTime == 0) diffTime += 1;
                        diffBytes = sum - lastWriteBytes;
                        networkSpeed = diffBytes * 1000 / diffTime;

                        final long finalNetworkSpeed = networkSpeed;
                        Handler delivery = OkGo.getInstance().getDelivery();
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                fileDownloadProgressListener.downloadProgress(finalSum, total, finalSum * 1.0f / total, finalNetworkSpeed);
                            }
                        });

                        // The next speed is measured from this moment and from lastWriteBytes.
                        lastRefreshUiTime = System.currentTimeMillis();
                        lastWriteBytes = sum;
                    }
                }
            }
            fos.flush();
            return file;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                OkLogger.e(e);
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                OkLogger.e(e);
            }
        }
    }
}
