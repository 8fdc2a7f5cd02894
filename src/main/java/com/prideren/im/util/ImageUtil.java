package com.prideren.im.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.common.URL;

import java.io.File;

/**
 * Pictures of chat messages. A picture message holds "url|flag|size": flag 1 means the picture was
 * sent as the original (not compressed) and size is its length in bytes. Such a picture is shown
 * scaled by the image server (CommonUtils.getFitImageUrl) until the original is asked for.
 */
public class ImageUtil {

    /**
     * The largest side of a picture's thumbnail in a chat, in dp.
     */
    private static final int THUMB_MAX_DP = 160;
    private static final int THUMB_MIN_DP = 60;
    private static final int THUMB_DEFAULT_DP = 120;

    private ImageUtil() {
    }

    public static class ImageInfo {
        public String url;
        public int with;
        public int height;
    }

    private static String[] parts(String content) {
        return content == null ? new String[]{""} : content.split("\\|");
    }

    /**
     * Whether the picture was sent as the original.
     */
    public static boolean isImageHasOrigin(String content) {
        String[] parts = parts(content);
        return parts.length > 1 && "1".equals(parts[1]);
    }

    /**
     * The address of the original picture.
     */
    public static String imageOriginUrl(String content) {
        return parts(content)[0];
    }

    /**
     * The byte length of the original picture; 0 when unknown.
     */
    public static Long imageOriginSize(String content) {
        String[] parts = parts(content);
        if (parts.length > 2) {
            try {
                return Long.parseLong(parts[2].trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * The address to show: the picture itself, or for an original the server's copy scaled to the
     * screen.
     */
    public static String getRealShowedImageUrl(String content) {
        String url = parts(content)[0];
        if (isImageHasOrigin(content)) {
            Context context = AppUtil.getInstance().getApplication();
            return CommonUtils.getFitImageUrl(url, ScreenUtil.getDisplayWidth(context), ScreenUtil.getDisplayHeight(context));
        }
        return url;
    }

    /**
     * The size of a picture's thumbnail in a chat, in pixels, with the address to load it from.
     * For a local file the picture's own proportions are kept (longest side 160dp, shortest at
     * least 60dp); a remote picture gets a 120dp square scaled by the image server.
     */
    public static ImageInfo getAppSmallUrlSize(String url) {
        Context context = AppUtil.getInstance().getApplication();
        ImageInfo info = new ImageInfo();
        int max = ScreenUtil.dip2px(context, THUMB_MAX_DP);
        int min = ScreenUtil.dip2px(context, THUMB_MIN_DP);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://") && new File(url).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width > 0 && height > 0) {
                float scale = (float) max / Math.max(width, height);
                width = Math.max(min, Math.round(width * scale));
                height = Math.max(min, Math.round(height * scale));
                info.url = url;
                info.with = Math.min(width, max);
                info.height = Math.min(height, max);
                return info;
            }
        }
        int size = ScreenUtil.dip2px(context, THUMB_DEFAULT_DP);
        info.with = size;
        info.height = size;
        info.url = CommonUtils.getFitImageUrl(url, size, size);
        return info;
    }

    /**
     * The folder pictures are copied to before they are sent.
     */
    public static String getImageCachePath() {
        File folder = new File(URL.APP_IMAGE_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getPath();
    }

    /**
     * The avatar scaled by the image server to a square of the given pixels.
     */
    public static String getAvatarUrl(String avatar, int size) {
        return CommonUtils.getFitImageUrl(avatar, size, size);
    }

    /**
     * The drawable sized to a square of the given dp, ready for TextView.setCompoundDrawables.
     */
    public static Drawable getTopDrawable(Context context, int drawableRes, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            int size = ScreenUtil.dip2px(context, sizeDp);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
