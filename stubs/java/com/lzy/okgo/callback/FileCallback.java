// Stand-in for OkGo 2.x (com.lzy.okgo.callback.FileCallback): writes the response body to
// destFileDir/destFileName and reports the download progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            // When no name is given, the stub uses the last segment of the encoded URL path, so
            // escapes such as %20 stay in the name and a path ending in / gives an empty name;
            // OkGo looks at the Content-Disposition header before the URL.
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, name);
        final long total = response.body().contentLength();
        long current = 0;
        long lastTime = 0;
        long lastBytes = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastTime >= OkGo.REFRESH_TIME || current == total) {
                    long millis = Math.max(now - lastTime, 1);
                    long speed = lastTime == 0 ? 0 : (current - lastBytes) * 1000 / millis;
                    postProgress(current, total, speed);
                    lastTime = now;
                    lastBytes = current;
                }
            }
            out.flush();
        }
        if (total <= 0) {
            postProgress(current, current, 0);
        }
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        final float progress = total > 0 ? current * 1.0f / total : 0;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
