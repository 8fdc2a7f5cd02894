/*
 * Hands photo or video capture to the system camera app and turns its answer into the result
 * extras. capture names a fresh output file, shares it through FileProvider and starts the camera.
 * onActivityResult checks that file and, for a video, adds a first-frame JPEG and the length.
 * outputFile carries the target across the round trip and is kept in the saved instance state,
 * because the activity may be recreated while the camera is in front.
 */
package com.prideren.videocamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.prideren.im.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo or records a short video with the device's camera. A photo returns
 * RESULT_PHOTO with its file under "path"; a video returns RESULT_VIDEO with the video under
 * "videoPath", its first frame under "path" and its length in seconds under "duration".
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * The two success result codes. After a cancelled or failed capture this screen stays open and
     * sets neither.
     */
    public static final int RESULT_PHOTO = 101;
    public static final int RESULT_VIDEO = 102;
    public static final int MAX_VIDEO_SECONDS = 10;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    /**
     * Target of the capture in progress; null before the first capture and after a recreation that
     * had no saved path.
     */
    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera);
        findViewById(R.id.camera_take_photo).setOnClickListener(v -> capture(false));
        findViewById(R.id.camera_record_video).setOnClickListener(v -> capture(true));
        findViewById(R.id.camera_cancel).setOnClickListener(v -> finish());
        // Restores the target path so a result that arrives after recreation can still find the
        // file.
        if (savedInstanceState != null && savedInstanceState.getString("output") != null) {
            outputFile = new File(savedInstanceState.getString("output"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputFile != null) {
            outState.putString("output", outputFile.getAbsolutePath());
        }
    }

    private File mediaDir() {
        // Uses app-specific external storage when it is available, otherwise a DCIM folder under
        // internal files.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = new File(getFilesDir(), "DCIM");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void capture(boolean video) {
        // The millisecond clock keeps names distinct, giving IMG_<millis>.jpg or VID_<millis>.mp4.
        outputFile = new File(mediaDir(), (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // The authority must match a FileProvider declared with this suffix, and the directory
        // must be among its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", outputFile);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (video) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS);
            // Video quality 1 asks the camera app for its high setting.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, video ? REQUEST_VIDEO : REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is returned only when the camera reported OK and a non-empty file exists at the
        // target, so an OK with a missing or empty file counts as a cancel.
        if (resultCode != RESULT_OK || outputFile == null || !outputFile.exists() || outputFile.length() == 0) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_PHOTO) {
            result.putExtra("path", outputFile.getAbsolutePath());
            setResult(RESULT_PHOTO, result);
            finish();
        } else if (requestCode == REQUEST_VIDEO) {
            result.putExtra("videoPath", outputFile.getAbsolutePath());
            result.putExtra("path", saveFirstFrame(outputFile));
            result.putExtra("duration", readDurationSeconds(outputFile));
            setResult(RESULT_VIDEO, result);
            finish();
        }
    }

    /**
     * Length of the video in whole seconds, at least 1.
     */
    private static long readDurationSeconds(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Rounds milliseconds up to whole seconds: 4001 ms gives 5 and 3000 ms gives 3.
            // Missing metadata gives 0, which is raised to 1 like any failure.
            long seconds = millis == null ? 0 : (Long.parseLong(millis) + 999) / 1000;
            return Math.max(seconds, 1);
        } catch (Exception e) {
            return 1;
        } finally {
            try {
                // Release runs in finally so the retriever is freed on every path, and any failure
                // of release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The first frame of the video saved as a JPEG beside it; "" when there is none.
     */
    private static String saveFirstFrame(File video) {
        // MINI_KIND asks for a reduced-size frame; the result is null when no frame can be
        // decoded.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (frame == null) {
            return "";
        }
        // Named after the video in the same folder, so VID_123.mp4 gives VID_123_frame.jpg.
        File file = new File(video.getParentFile(), video.getName().replace(".mp4", "") + "_frame.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 85. A write failure returns "" as if there were no frame,
            // and the video result still goes back.
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
