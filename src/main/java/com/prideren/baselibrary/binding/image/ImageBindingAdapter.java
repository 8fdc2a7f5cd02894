/*
 * Data-binding adapters that set an ImageView resource and put a left-hand drawable on a TextView.
 * They also load an image with Glide from a URI, or from a drawable resource when the URI is
 * empty, applying optional placeholder, error, size and circle-crop options.
 */
package com.prideren.baselibrary.binding.image;

import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 *
 * @描述: 用于图片加载的BindingAdapter封装，需要的使用其他参数直接在这个类里面添加
 */
public class ImageBindingAdapter {
    @BindingAdapter({"img_res"})
    public static void setImageRes(ImageView imageView, int img_res) {
        imageView.setImageResource(img_res);
    }

    @BindingAdapter({"icon_res"})
    public static void setIconRes(TextView textView, int img_res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textView.getContext(), img_res), null, null, null);
        // Padding is in pixels, 10 regardless of screen density.
        textView.setCompoundDrawablePadding(10);
    }

    /**
     * With requireAll false, unset int attributes arrive as 0 and an unset type or listener as
     * null, which the checks below treat as not given.
     */
    @BindingAdapter(value = {"uri", "width", "height", "placeholderImgRes", "errorImgRes", "type", "listener"}, requireAll = false)
    public static void loadImage(ImageView imageView, String uri, int width, int height,
                                 @DrawableRes int placeholderImgRes, @DrawableRes int errorImgRes,
                                 ImageType type, RequestListener listener) {
        RequestOptions requestOptions;
        if (type == null) {
            requestOptions = new RequestOptions();
        } else {
            switch (type) {


                // Only ROUND changes the transform; DEF and a null type use plain options.
                case ROUND:
                    requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    break;

                default:
                    requestOptions = new RequestOptions();
            }
        }

        if (placeholderImgRes > 0) {
            requestOptions.placeholder(placeholderImgRes).dontAnimate();
        }
        if (errorImgRes > 0) {
            requestOptions.error(errorImgRes).dontAnimate();
        }

        // A size override needs both sides positive; e.g. width 100 with height 0 keeps the
        // natural size.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }

        if (TextUtils.isEmpty(uri)) {
            int res;

            // Prefers the error drawable: errorImgRes 0 with placeholderImgRes 7 loads 7, and both
            // 0 load resource 0.
            res = errorImgRes>0?errorImgRes:placeholderImgRes;
            Glide.with(imageView.getContext()).asBitmap().load(res).apply(requestOptions)
                .listener(listener)
                .into(imageView);


        } else {
            Glide.with(imageView.getContext()).asBitmap().load(uri).apply(requestOptions)
                .listener(listener)
                .into(imageView);

        }
    }

}
