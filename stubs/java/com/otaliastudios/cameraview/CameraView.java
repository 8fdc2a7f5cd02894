// Stand-in for CameraView 1.x (not served). A plain stand-in of the camera device: the view shows a dark
// preview while started, and capturePicture() hands the listeners a JPEG read from the test image set
// with setTestImage(File) (or the system property "cameraview.testImage", a file path); with none set,
// a plain grey 640x480 JPEG is made with the Bitmap APIs.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {
    private static volatile File testImage;

    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean frontFacing;
    private Flash flash = Flash.OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The image every capturePicture() returns (null: the system property, else a made grey picture).
     */
    public static void setTestImage(File image) {
        testImage = image;
    }

    public void start() {
        started = true;
        setBackgroundColor(Color.DKGRAY);
        CameraLogger.log(CameraLogger.LEVEL_VERBOSE, "start, " + (frontFacing ? "front" : "back") + " camera, flash " + flash);
    }

    public void stop() {
        started = false;
        setBackgroundColor(Color.BLACK);
        CameraLogger.log(CameraLogger.LEVEL_VERBOSE, "stop");
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void toggleFacing() {
        frontFacing = !frontFacing;
        CameraLogger.log(CameraLogger.LEVEL_VERBOSE, frontFacing ? "front camera" : "back camera");
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    /**
     * Takes a picture if the camera is started; the listeners get it on the main thread.
     */
    public void capturePicture() {
        if (!started) {
            CameraLogger.log(CameraLogger.LEVEL_WARNING, "capturePicture while stopped");
            return;
        }
        final byte[] jpeg;
        try {
            jpeg = picture();
        } catch (IOException e) {
            CameraLogger.log(CameraLogger.LEVEL_ERROR, "capturePicture failed: " + e);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }

    private static byte[] picture() throws IOException {
        File image = testImage;
        if (image == null && System.getProperty("cameraview.testImage") != null) {
            image = new File(System.getProperty("cameraview.testImage"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (image != null) {
            InputStream in = new FileInputStream(image);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } else {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
