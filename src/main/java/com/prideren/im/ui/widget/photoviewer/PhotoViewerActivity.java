/*
 * Shows a swipeable full-screen list of image URLs taken from the launching intent, with one page
 * per URL. Each page loads a preview with a round progress indicator. When an image has an
 * original version, a label offers to load it, showing the original's size or the share already
 * downloaded. Tapping the label loads the original into a second view layered over the preview.
 * Three per-URL maps keep the original sizes, downloaded bytes and loaders across pages. A
 * persisted flag keyed by "origin_image_" plus the URL makes later visits open the original
 * directly. setPrimaryItem records the current page's views, which downloadImage needs when a long
 * press saves the shown bitmap to the gallery.
 */
package com.prideren.im.ui.widget.photoviewer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.msglist.utils.DisplayUtil;
import com.prideren.im.util.ImageUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/app/image")
public class PhotoViewerActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the list of image URLs, the page to open first, and a disk-cache flag
     * that init reads.
     */
    public static final String SHOW_IMAGE_LIST_EXTRA = "SHOW_IMAGE_LIST_EXTRA";
    public static final String SHOW_IMAGE_INDEX_EXTRA = "SHOW_IMAGE_INDEX_EXTRA";
    public static final String SHOW_IMAGE_CACHE_ON_DISK_EXTRA = "SHOW_IMAGE_CACHE_ON_DISK_EXTRA";
    /**
     * Looked up in init; its current item selects the URL for saving and for loading the original.
     */
    HackyViewPager photoViewPager;

    // 原图大小 url:size
    private HashMap<String, Long> urlOriginSizeMap = new HashMap<>();
    // 原图已下载大小 url:size
    private HashMap<String, Long> urlOriginDownloadSizeMap = new HashMap<>();
    /**
     * One loader per original URL, created on the first tap of the label and removed in
     * destroyItem, so repeated taps on the same page reuse the same listeners.
     */
    private HashMap<String, GlideImageLoader> urlGlideImageLoaderMap = new HashMap<>();

    /**
     * Handed to the adapter, which calls it on a long press of either image view on any page.
     */
    private OnPhotoLongClickListener mLongClickListener = new OnPhotoLongClickListener() {
        @Override
        public void onLongClick() {
            downloadImage();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ARouter.getInstance().inject(this);
        init();
    }


    /**
     * The extras must be read before the adapter is attached, because getCount reads imageList. A
     * missing index defaults to 0 and a missing cache flag to false.
     */
    private void init() {
        photoViewPager = (HackyViewPager) findViewById(R.id.photo_view_pager);
        Bundle data = getIntent().getExtras();
        imageList = data.getStringArrayList(SHOW_IMAGE_LIST_EXTRA);
        index = data.getInt(SHOW_IMAGE_INDEX_EXTRA);
        cacheOnDisk = data.getBoolean(SHOW_IMAGE_CACHE_ON_DISK_EXTRA);

        adapter = new PhotoPageAdapter();
        adapter.setLongClickListener(mLongClickListener);
        refreshView();
    }

    public ArrayList<String> imageList;
    public int index;


    private PhotoPageAdapter adapter;
    private boolean cacheOnDisk;

    /**
     * The adapter is set first so that setCurrentItem sees the full page count and can jump
     * straight to the requested index.
     */
    void refreshView() {
        photoViewPager.setAdapter(adapter);
        photoViewPager.setCurrentItem(index);
    }

    /**
     * Saves whichever image is visible on the current page. It uses the preview view unless that
     * view is GONE because the original replaced it, and then it uses the original view. Any
     * exception, such as a ClassCastException when the drawable is not a BitmapDrawable or the
     * write failure rethrown by saveImageToGallery, is logged and ends in the failure toast.
     */
    void downloadImage() {
        String url = imageList.get(photoViewPager.getCurrentItem());
        if (!TextUtils.isEmpty(ImageUtil.getRealShowedImageUrl(url))) {
            try {
                //获取到BitmapDrawable
                BitmapDrawable glideBitmapDrawable = (BitmapDrawable) currentPhotoView.getDrawable();
                if (currentPhotoView.getVisibility() == View.GONE) {
                    glideBitmapDrawable = (BitmapDrawable) currentOriginPhotoView.getDrawable();
                }
                if (glideBitmapDrawable == null) {
                    return;
                }
                Bitmap bitmap = glideBitmapDrawable.getBitmap();
                if (bitmap == null) {
                    return;
                }
                //获取到保存图片的路径
                String filePath = saveImageToGallery(this, bitmap);
                ToastUtil.show(getString(R.string.image_file_save_to)+filePath);
            } catch (Exception e) {
                Logger.e(e.toString());
                final String msg = getString(R.string.image_file_save_failed);
                ToastUtil.show(msg);
            }
        }
    }

    /**
     * Writes a JPEG at quality 100 named <currentTimeMillis>.jpg into a fixed folder on external
     * storage, then registers it with MediaStore. A write failure throws an unchecked exception.
     * The path is returned even if registration failed, because that only prints the stack trace.
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "eyutong");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        try {
            savePhotoToMedia(context, file, fileName);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * insertImage copies the file into MediaStore and returns a content URI. That URI is turned
     * back into a file path so the scanner broadcast points at the stored copy. If insertImage
     * returns null, Uri.parse throws, and saveImageToGallery's catch absorbs the error.
     */
    public static void savePhotoToMedia(Context context, File file, String fileName) throws FileNotFoundException {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        final File file1 = new File(getRealPathFromURI(Uri.parse(uri), context));
        updatePhotoMedia(file1, context);
    }

    /**
     * First asks the media scanner to index the file. Then it stamps the added, modified and taken
     * columns with the current time in milliseconds on the row whose DATA column equals the file's
     * absolute path.
     */
    private static void updatePhotoMedia(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);


        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});

    }

    /**
     * Reads the DATA column of the first row the query returns; a null or empty cursor throws, and
     * that error reaches the caller's catch.
     */
    private static String getRealPathFromURI(Uri contentUri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String fileStr = cursor.getString(column_index);
        cursor.close();
        return fileStr;
    }


    /**
     * 展示图片,最优先展示原图,如果有查看原图选项,则只展示预览图
     */
    void showPhotoImage(final RelativeLayout progressLayout, final PinchImageView photoView, String url, TextView showOriginImageTextView) {
        //真实展示的图片url
        String imageUrl;
        //展示预览图,加载原图功能
        String showedImageUrl = ImageUtil.getRealShowedImageUrl(url);
        // Starts from the preview URL; it is switched to the original only when the original has
        // been fully loaded before.
        imageUrl = showedImageUrl;

        if (ImageUtil.isImageHasOrigin(url)) {
            final String originUrl = ImageUtil.imageOriginUrl(url);
            // This flag is written by the completion listener in createGlideImageLoader, so it
            // becomes true only after an original finished loading once.
            boolean hasLoadOrigin = HawkUtils.getBoolean("origin_image_" +  originUrl);

            if (hasLoadOrigin) {
                showOriginImageTextView.setVisibility(View.GONE);
                imageUrl = originUrl;
            } else {
                // Caches the size per original URL, so imageOriginSize runs once per URL.
                Long size = urlOriginSizeMap.get(originUrl);
                if (size == null) {
                    size = ImageUtil.imageOriginSize(url);
                    urlOriginSizeMap.put(originUrl, size);
                }
                showOriginImageTextView.setVisibility(View.VISIBLE);
                // A known size selects between two labels: a download percent if some bytes are
                // recorded, else the formatted size. For example, 500,000 of 2,000,000 bytes gives
                // "查看原图(25%)". A size of 0 or less shows the bare label.
                if (size > 0) {
                    long downloadSize;
                    if (urlOriginDownloadSizeMap.get(originUrl) == null) {
                        downloadSize = 0L;
                    } else {
                        downloadSize = urlOriginDownloadSizeMap.get(originUrl);
                    }
                    long totalSize;
                    // The size was stored in urlOriginSizeMap just above, so totalSize equals size
                    // here.
                    if (urlOriginSizeMap.get(originUrl) == null) {
                        totalSize = 0L;
                    } else {
                        totalSize = urlOriginSizeMap.get(originUrl);
                    }
                    long percent = getDownloadPercent(originUrl, downloadSize, totalSize);
                    if (percent > 0) {
                        showOriginImageTextView.setText("查看原图(" + percent + "%)");
                    } else {
                        showOriginImageTextView.setText("查看原图(" + DisplayUtil.FormetFileSize(size) + ")");
                    }
                } else {
                    showOriginImageTextView.setText("查看原图");
                }
            }
        } else {
            showOriginImageTextView.setVisibility(View.GONE);
        }

        final RoundProgressBar progressBar = (RoundProgressBar)progressLayout.findViewById(R.id.dialog_progress);
        progressLayout.setVisibility(View.VISIBLE);

        // Strips a trailing suffix that follows ".gif_". For example, "p.gif_100.gif" is cut at
        // its last underscore and becomes "p.gif".
        if (imageUrl.endsWith(".gif")) {
            int idx = imageUrl.lastIndexOf(".gif_");
            if (idx > 0) {
                idx = imageUrl.lastIndexOf("_");
                imageUrl =  imageUrl.substring(0, idx);
            }
        }
        // Rebuilds a webp URL from its text before the first underscore plus
        // "_1_<width>x<height>.webp". The size is the screen size less 10dp on each side; for
        // example, a 1080px-wide screen where dip2px gives 30 asks for width 1020.
        if (imageUrl.endsWith(".webp")) {
            String[] urlArray = imageUrl.split("_");
            int width = ScreenUtil.getDisplayWidth(this) - ScreenUtil.dip2px(this, 10) * 2;
            int height = ScreenUtil.getDisplayHeight(this) - ScreenUtil.dip2px(this, 10) * 2;
            imageUrl = urlArray[0] + "_" + "1_" + width + "x" + height + ".webp";
        }


        GlideImageLoader glideImageLoader = GlideImageLoader.create(photoView);
        // A negative percent is shown as 0, and the progress overlay stays visible until the
        // loader reports completion.
        glideImageLoader.setOnGlideImageViewListener(imageUrl, (percent, isDone, e) ->{
            if (percent<0) progressBar.setProgress(0);
            else progressBar.setProgress(percent);
            progressLayout.setVisibility(isDone? View.GONE: View.VISIBLE);
        });


        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerInside()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder requestBuilder = glideImageLoader.requestBuilder(imageUrl, options).transition(DrawableTransitionOptions.withCrossFade());

        // The first load only measures the image. An image taller than the screen switches the
        // view to CENTER_CROP before the same builder loads into photoView, and with
        // DiskCacheStrategy.ALL that second request can come from Glide's caches.
        Target target = new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource.getIntrinsicHeight() > ScreenUtil.getDisplayHeight(PhotoViewerActivity.this)) {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                requestBuilder.into(photoView);
            }
        };
        requestBuilder.into(target);
    }


    /**
     * 单击图片退出查看模式
     */
    void clickContentView(View v) {
        // Used by both image views on every page, so a single tap anywhere on the image closes the
        // viewer.
        finish();
    }

    // 当前页的图片控件
    private PinchImageView currentPhotoView;
    /**
     * Set in setPrimaryItem together with currentPhotoView; downloadImage and
     * createGlideImageLoader read it.
     */
    private PinchImageView currentOriginPhotoView;



    /**
     * Returns the cached loader for the current page's original URL if one exists. Otherwise it
     * builds one on currentOriginPhotoView, which setPrimaryItem took from the same page as
     * bigImageView. On completion the listener swaps the original in, hides the preview and
     * persists the flag that showPhotoImage checks. The progress listener updates the label and
     * records the bytes read, so a page that is rebuilt later shows the partial percent.
     */
    private GlideImageLoader createGlideImageLoader(PinchImageView bigImageView, PinchImageView smallImageView, TextView originTextView) {
        GlideImageLoader glideImageLoader;

        String url = imageList.get(photoViewPager.getCurrentItem());
        url = ImageUtil.imageOriginUrl(url);
        if (urlGlideImageLoaderMap.get(url) != null) {
            return urlGlideImageLoaderMap.get(url);
        }


        final String originUrl = url;
        glideImageLoader = GlideImageLoader.create(currentOriginPhotoView);
        glideImageLoader.setOnGlideImageViewListener(originUrl, (percent, isDone, e) -> {
            if (isDone) {
                bigImageView.setVisibility(View.VISIBLE);
                smallImageView.setVisibility(View.GONE);
                HawkUtils.putValue("origin_image_" + originUrl, true);
            }
        });
        glideImageLoader.setOnProgressListener(originUrl, new OnProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                long percent = getDownloadPercent(imageUrl, bytesRead, totalBytes);
                if (percent > 0) {
                    originTextView.setText("查看原图(" + percent + "%)");
                }
                urlOriginDownloadSizeMap.put(imageUrl, bytesRead);
            }
        });

        urlGlideImageLoaderMap.put(originUrl, glideImageLoader);
        return glideImageLoader;
    }

    /**
     * Sizes from urlOriginSizeMap win over totalBytes unless the download is complete. With 300
     * read and a known size of 1200, the result is 25 whether totalBytes is 0 or 1000. With read
     * equal to a positive totalBytes, the result is 100. With no size known, the result is 0.
     * Integer division truncates, so 299 of 1200 gives 24.
     */
    public long getDownloadPercent(String imageUrl, long bytesRead, long totalBytes) {
        long percent = 0;
        long totalSize = 0;

        if (totalBytes > 0) {
            totalSize = totalBytes;
            if (bytesRead >= totalBytes) {
                percent = 100;
            }
        }

        if (percent != 100) {
            Long originSize = urlOriginSizeMap.get(imageUrl);
            if (originSize != null) {
                totalSize = originSize;
            }
        }

        if (totalSize > 0) {
            percent = bytesRead * 100 / totalSize;
        }
        return percent;
    }

    /**
     * setPrimaryItem passes the original view as bigImageView and the preview as smallImageView.
     * The original URL is first loaded into a measuring target. When it is ready, the views swap,
     * the builder loads into bigImageView and the label is hidden.
     */
    public void onShowOriginImageViewClicked(PinchImageView bigImageView, PinchImageView smallImageView, TextView originTextView) {
        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerInside()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        String url = imageList.get(photoViewPager.getCurrentItem());
        url = ImageUtil.imageOriginUrl(url);
        final String originUrl = url;

        GlideImageLoader glideImageLoader = urlGlideImageLoaderMap.get(url);
        if (glideImageLoader == null) {
            glideImageLoader = createGlideImageLoader(bigImageView, smallImageView, originTextView);
        }
        final RequestBuilder<Drawable> requestBuilder = glideImageLoader.requestBuilder(originUrl, options).transition(DrawableTransitionOptions.withCrossFade());

        Target target = new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource.getIntrinsicHeight() > ScreenUtil.getDisplayHeight(PhotoViewerActivity.this)) {
                    bigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                bigImageView.setVisibility(View.VISIBLE);
                smallImageView.setVisibility(View.GONE);
                requestBuilder.into(bigImageView);
                originTextView.setVisibility(View.GONE);
            }
        };

        requestBuilder.into(target);
    }


    /**
     * Pages are keyed by their own root view, which isViewFromObject compares by identity.
     */
    class PhotoPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand, because instantiateItem must both
            // add the view and return it.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_photo_viewer, container, false);
            container.addView(view);
            final PinchImageView photoView = view.findViewById(R.id.photo_view);
            final PinchImageView originPhotoView = view.findViewById(R.id.originImageView);
            final TextView originTextView = view.findViewById(R.id.showOriginImageTextView);
            RelativeLayout progressView = view.findViewById(R.id.progress_layout);
            // Every instantiation starts a fresh preview load, so a page rebuilt after destroyItem
            // loads again.
            showPhotoImage(progressView, photoView, imageList.get(position), originTextView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickContentView(v);
                }
            });
            // Returning true consumes the long press, so the click listener that closes the viewer
            // does not also fire.
            photoView.setOnLongClickListener((new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onLongClick();
                    }
                   return true;
                }
            }));


            originPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickContentView(v);
                }
            });
            originPhotoView.setOnLongClickListener((new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onLongClick();
                    }
                    return true;
                }
            }));

            return view;
        }

        private OnPhotoLongClickListener mListener;
        public void setLongClickListener(OnPhotoLongClickListener listener) {
            this.mListener = listener;
        }

        /**
         * Drops the page's original-URL loader so that a later instantiation builds a new one
         * bound to the new page's views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View itemView = (View) object;
                PinchImageView photoView = itemView.findViewById(R.id.photo_view);
                String itemUrl = imageList.get(position);
                if (ImageUtil.isImageHasOrigin(itemUrl)) {
                    urlGlideImageLoaderMap.remove(ImageUtil.imageOriginUrl(itemUrl));
                }
                container.removeView((View) object);
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * ViewPager calls this whenever the visible page settles. Each call repoints the
         * current-view fields and replaces the label's click listener, so a tap on the label
         * always acts on the visible page.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View view = (View) object;
                currentPhotoView = view.findViewById(R.id.photo_view);
                currentOriginPhotoView = view.findViewById(R.id.originImageView);
                view.findViewById(R.id.showOriginImageTextView).setOnClickListener(v -> {
                    //点击展示原图
                    onShowOriginImageViewClicked(view.findViewById(R.id.originImageView), view.findViewById(R.id.photo_view), view.findViewById(R.id.showOriginImageTextView));

                });
            }
        }
    }

    /**
     * Implemented by the activity's mLongClickListener, which saves the current image.
     */
    interface OnPhotoLongClickListener {
        void onLongClick();
    }
}
