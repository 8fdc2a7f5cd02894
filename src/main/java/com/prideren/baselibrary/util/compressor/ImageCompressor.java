/*
 * Makes a new JPEG in the app's cache folder from each given picture. compress starts a Builder,
 * and its setters give the limits. asFile, asObservable or asListObservable then run compressFile.
 * compressFile first decodes at a power-of-two sample size, then scales the bitmap to fit exactly.
 * It then encodes at falling JPEG quality until the size limit is met, or the quality floor is
 * reached.
 */
package com.prideren.baselibrary.util.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Compresses pictures into JPEG files in the cache folder: first scaled down to fit the maximum
 * width and height (when set), then the quality is lowered until the file is within the maximum
 * size in KB (when set). The source file is never changed; every result is a new file.
 */
public class ImageCompressor {

    /**
     * In this code the gear only appears in the output file name; it does not change how the
     * picture is compressed.
     */
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    /**
     * Subfolder of the cache directory that receives every output file.
     */
    private static final String CACHE_DIR = "image_compressor";

    private ImageCompressor() {
    }

    public static Builder compress(Context context, File file) {
        return new Builder(context, Collections.singletonList(file));
    }

    public static Builder compress(Context context, List<File> files) {
        return new Builder(context, files);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files;
        private int maxSize;
        private int maxWidth;
        private int maxHeight;
        private int gear = THIRD_GEAR;

        Builder(Context context, List<File> files) {
            // The application context is kept when there is one, so a builder does not keep an
            // Activity alive.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.files = files;
        }

        /**
         * @param maxSize the largest file size in KB
         */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder putGear(int gear) {
            this.gear = gear;
            return this;
        }

        /**
         * Compresses the first file.
         */
        public File asFile() throws IOException {
            // Only the first file is compressed; an empty list throws IndexOutOfBoundsException.
            return compressFile(files.get(0));
        }

        public Observable<File> asObservable() {
            // Compression runs when the Observable is subscribed, on that subscription's thread,
            // and an IOException arrives as onError.
            return Observable.fromCallable(this::asFile);
        }

        public Observable<List<File>> asListObservable() {
            // Files are compressed in order; the first failure ends the whole list with an error.
            return Observable.fromCallable(() -> {
                List<File> result = new ArrayList<>(files.size());
                for (File file : files) {
                    result.add(compressFile(file));
                }
                return result;
            });
        }

        private File compressFile(File source) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the picture's size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                throw new IOException("not a picture: " + source);
            }
            int sampleSize = 1;
            // The sample size doubles while the picture halved once more would still be too large,
            // e.g. 4000x3000 with maxWidth 1000: 2000 > 1000 gives 2, and 1000 is not > 1000, so
            // decoding gives 2000x1500.
            while (tooLarge(width / (sampleSize * 2), height / (sampleSize * 2))) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            // The smaller of the two ratios is used, so both limits hold and the aspect ratio is
            // kept; in the example, 1000/2000 gives 0.5 and 1000x750.
            float scale = 1f;
            if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
                scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
            }
            if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
                scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
            }
            if (scale < 1f) {
                // Math.max keeps each side at least one pixel when the scale is tiny.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                // createScaledBitmap can return the same bitmap, which must not be recycled while
                // it is still in use.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality starts at 90 and drops by 10 down to 10; the file can still exceed maxSize
            // after that. maxSize is in KB, so 200 means 204800 bytes.
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (maxSize > 0 && out.size() > maxSize * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The encoded bytes are already in out, so the pixels can be freed before writing.
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), CACHE_DIR);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // The name is the current millis, the gear and the source name plus ".jpg", e.g.
            // "<millis>_3_photo.png.jpg", so outputs do not overwrite the source.
            File target = new File(dir, System.currentTimeMillis() + "_" + gear + "_" + source.getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.writeTo(fos);
            } finally {
                // Closing in finally releases the file even when the write fails.
                fos.close();
            }
            return target;
        }

        /**
         * Whether a picture of this size is still wider or higher than the maximum.
         */
        private boolean tooLarge(int width, int height) {
            // A limit of 0 or less means no limit on that side.
            return (maxWidth > 0 && width > maxWidth) || (maxHeight > 0 && height > maxHeight);
        }
    }
}
