/*
 * Banner image loader that only loads images for SplashAdEntity items; the images come from the ad
 * URL through Glide at their original size, with full disk caching and a cross-fade. The image
 * views it creates round only their bottom corners.
 */
package com.prideren.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.loader.ImageLoader;
import com.prideren.baselibrary.widget.ShapeImageView;
import com.prideren.im.R;
import com.prideren.im.msglist.utils.DisplayUtil;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.ui.widget.photoviewer.GlideImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths of any other type are ignored, and the image view is left unchanged.
        if (path instanceof SplashAdEntity) {
            SplashAdEntity entity = (SplashAdEntity) path;
            // The fallback and error images are both the banner icon, so a null URL or a failed
            // load shows the same image.
            RequestOptions options = new RequestOptions()
                    .fallback(R.drawable.icon_banner)
                    .error(R.drawable.icon_banner)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideImageLoader imageLoader = GlideImageLoader.create(imageView);
            RequestBuilder<Drawable> requestBuilder = imageLoader.requestBuilder(entity.adUrl, options).transition(DrawableTransitionOptions.withCrossFade());
            // The request first loads into a SimpleTarget. When that load succeeds, the scale type
            // is set to FIT_XY and the same builder loads into the view, where the disk cache can
            // serve the second request.
            requestBuilder.into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    requestBuilder.into(imageView);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure, the error drawable from the options is shown directly.
                    imageView.setImageDrawable(errorDrawable);
                }
            });
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ShapeImageView shapeImageView = new ShapeImageView(context);
        // Only the bottom-left and bottom-right corners are rounded, each by 3 dp converted to
        // pixels for this context.
        shapeImageView.getHelper().setCornerBottomLeft(DisplayUtil.dp2px(context, 3));
        shapeImageView.getHelper().setCornerBottomRight(DisplayUtil.dp2px(context, 3));
        return shapeImageView;
    }
}
