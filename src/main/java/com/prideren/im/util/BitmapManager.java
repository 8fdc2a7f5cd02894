package com.prideren.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prideren.baselibrary.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures: cache folders, saving bitmaps and Base64 pictures to files, loading app icons (plain
 * or tinted blue), water marks and scaled decoding.
 */
public class BitmapManager {

    /**
     * The blue of the icons on the "mine" screens.
     */
    private static final int ICON_BLUE = Color.parseColor("#71b4ff");

    private BitmapManager() {
    }

    /**
     * A folder of this name in the app's cache (external when there is one), created when missing.
     */
    public static File getCacheFile(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Saves the bitmap as a PNG file in the cache folder; null when it cannot be written.
     */
    public static File saveLocalBitmap(String dirName, Bitmap bitmap) {
        return saveLocalBitmap(dirName, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Saves a Base64 picture (a data URL is allowed) as a file in the cache folder; null when it
     * cannot be decoded or written.
     */
    public static File saveLocalBitmap(String dirName, String base64) {
        try {
            byte[] bytes = Base64Util.decode(base64);
            File file = new File(getCacheFile(AppUtil.getInstance().getApplication(), dirName),
                    System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    public static File saveLocalBitmap(String dirName, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File file = new File(getCacheFile(AppUtil.getInstance().getApplication(), dirName),
                System.currentTimeMillis() + ext);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * Draws the view as it is laid out into a bitmap of its size.
     */
    public static Bitmap view2Bitmap(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the picture with the water mark drawn at its top left corner, at the given
     * distances from the edges.
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        if (src == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        }
        return result;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getDisplayWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    /**
     * Decodes the picture file scaled down (by powers of two) to about the given size at most.
     */
    public static Bitmap file2Bitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Shows the app icon of the URL, the default while loading or when it fails.
     */
    public static void showAppImage(Activity activity, String url, ImageView imageView, int defaultRes) {
        RequestOptions options = RequestOptions.placeholderOf(defaultRes).error(defaultRes);
        Glide.with(activity).load(url).apply(options).into(imageView);
    }

    /**
     * Shows the drawable tinted blue.
     */
    public static void showBlueIcon(Activity activity, ImageView imageView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        if (drawable != null) {
            imageView.setImageDrawable(CommonUtils.tintDrawable(drawable, ColorStateList.valueOf(ICON_BLUE)));
        }
    }

    /**
     * Shows the icon of the URL tinted blue; the default drawable (tinted too) while loading or when
     * it fails.
     */
    public static void showBlueIcon(Activity activity, String url, final ImageView imageView, final int defaultRes) {
        showBlueIcon(activity, imageView, defaultRes);
        Glide.with(activity).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(CommonUtils.tintDrawable(resource, ColorStateList.valueOf(ICON_BLUE)));
            }
        });
    }
}
