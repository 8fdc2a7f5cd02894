package com.prideren.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Abstraction over the image-loading library. Thumbnail methods take one resize value, which the
 * GIF example applies to both width and height. Full-image methods take a separate maximum width
 * and height. The GIF thumbnail example loads the file as a bitmap, so a still frame is shown even
 * when the file extension does not match the content. The choice of library stays with the
 * implementation.
 */
public interface ImageEngine {

  /**
   * Whether support GIF or not.
   *
   * @return true for support, false for not.
   */
  boolean supportAnimatedGif();

  /**
   * Load thumbnail {@link Uri} into {@link ImageView}.
   *
   * @param context      A Context
   * @param resize      Int - RESIZE
   * @param placeholder {@link Drawable} as placeholder.
   * @param imageView   Target {@link ImageView}
   * @param uri         URI of thumbnail to load.
   */
  void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

  /**
   * Load {@link Uri} into {@link ImageView}.
   *
   * @param resizeX   max width of dest ImageView
   * @param resizeY   max height of dest ImageView
   */
  void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

  /**
   * Load gif {@link Uri} into {@link ImageView}.
   *
   * <p>Example for non-lib use: <code>
   *   public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
   *     Glide.with(context) //
   *            .asGif() //
   *            .load(uri) //
   *            .into(imageView);
   *   }
   * </code>
   *
   * @param resizeX   max width of dest ImageView
   * @param resizeY   max height of dest ImageView
   */
  void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

  /**
   * Load gif {@link Uri} as a thumbnail into {@link ImageView}.
   *
   * <p>Example for non-lib use: <code>
   *   public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
   *                                ImageView imageView, Uri uri) {
   *     Glide.with(context) //
   *            .asBitmap() // some .jpeg files are actually gif
   *            .load(uri) //
   *            .apply(new RequestOptions().placeholder(placeholder).override(resize, resize).centerCrop())
   *            .into(imageView);
   *   }
   * </code>
   *
   * @param resize      Int - RESIZE
   * @param placeholder {@link Drawable} as placeholder.
   */
  void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                        Uri uri);
}
