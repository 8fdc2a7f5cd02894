/*
 * Shows a PDF or plain-text attachment whose URL and type arrive as intent extras, and closes
 * itself when the URL is empty or the type is neither pdf nor txt. A PDF is downloaded with OkGo
 * into the cache directory under a timestamp name and checked by content type and size. It is then
 * loaded into a PDFView created in code and placed in a container. A text file is downloaded the
 * same way and printed into a TextView. The cache file name and start page go to preferences when
 * state is saved, so a later PDF open can reuse the cached file instead of downloading it again. A
 * full-screen watermark is shown while the screen is resumed and removed on pause, and pending
 * downloads are cancelled on destroy.
 */
package com.prideren.im.ui.h5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.Constants;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ViewPdfBinding;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.WaterMarkManager;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.im.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

@Route(path = "/app/pdfview")
public class PdfViewActivity extends BaseActivity<ViewPdfBinding> {
    // 上次打开的页、文件名跟屏幕方向
    public static final String LAST_PAGE = "LAST_PAGE";
    public static final String FILE_NAME = "FILE_NAME";
    public static final String LAST_ORIENTATION = "LAST_ORIENTATION";
    public static final String LAST_POSITION = "LAST_POSITION";

    ImageButton closePdf;
    private PDFView pdfView;
    /**
     * Page the viewer opens at: read from preferences in justShowPdf, clamped to 0 if negative,
     * and written back in onSaveInstanceState.
     */
    private int currentPage;
    /**
     * The page-number toast and its text view are built once, on the first scroll event, and
     * reused so later events only change the text.
     */
    private Toast toast;
    private TextView toastTextView;
    DonutProgress circleProgress;
    FrameLayout pdfViewContainer;
    /**
     * Name of the downloaded file inside the cache directory. It is set before each download, so
     * deleteFile and onSaveInstanceState point at the same file.
     */
    private String fileName;
    View      progressBar;

    @Override
    protected int getLayoutId() {
    return    R.layout.view_pdf;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
         // Views must be bound before afterViews, which attaches the close listener and toggles
         // the progress container.
         pdfViewContainer = findViewById(R.id.pdfViewContainer);
         circleProgress = findViewById(R.id.circleProgress);
         closePdf = findViewById(R.id.closePdf);
         progressBar = findViewById(R.id.pdfProgressContainer);
        afterViews();
    }


    void afterViews() {
        closePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Without an intent there is no URL to show, so the screen closes at once.
        if (getIntent() == null) {
            closeActivity();
            return;
        }
        String fileUrl = getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_URL");
        String fileType = getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_TYPE");
        String fileSize = getIntent().getStringExtra("INTENT_EXTRA_PDF_VIEW_SIZE");

        if (TextUtils.isEmpty(fileUrl)) {
            closeActivity();
            return;
        }

        // The type extra picks the loader. Any other value, null included, closes the screen;
        // equals is called on the literal, so a null type cannot throw.
        if ("pdf".equals(fileType)) {
            justShowPdf(fileUrl);
        } else if ("txt".equals(fileType)) {
            justShowTxt(fileUrl);
        } else {
            closeActivity();
        }
    }

    private void justShowPdf(String fileUrl) {

        // Restores the page stored by onSaveInstanceState; negative values are clamped to 0, the
        // first page.
        currentPage = PreferencesUtil.getIntValue(this, LAST_PAGE);
        if (currentPage < 0) {
            currentPage = 0;
        }
        fileName = PreferencesUtil.getValue(this, FILE_NAME);
        // No stored name means nothing was saved before, and a stored name whose file has left the
        // cache names nothing to open, so the file must be fetched first.
        if (TextUtils.isEmpty(fileName) || !new File(getCacheDir(), fileName).exists()) {
            downloadAndOpenPdf(fileUrl);
        } else {
            // Rebuilds the same cache path that the exists check above used, so the viewer opens
            // the earlier download without going to the network.
            File pdfFile = getCacheDir();
            String path = pdfFile.getAbsolutePath() + File.separator + fileName;
            showPdfFile(path);
        }
    }

    public void closeActivity() {
        // Posted to the UI thread so download callbacks and error paths can all call it. The exit
        // animation override runs right after finish.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        });
    }

    private void downloadAndOpenPdf(String fileUrl) {
        // The name is the local time formatted to the second (14 digits) followed by .pdf. Tagging
        // the request with this activity lets onDestroy cancel it.
        java.text.DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        fileName = df.format(new Date())+ ".pdf";
        OkGo.get(fileUrl).tag(this).execute(new FileCallback(getCacheDir().getAbsolutePath(), fileName) {

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // The ring is set to full before the checks below. If a check fails, the file is
                // deleted and the screen closes.
                circleProgress.setProgress(100);
                circleProgress.setDonut_progress("100");
                progressBar.setVisibility(View.GONE);
                Headers headers = response.headers();
                try {
                    // The size is the downloaded file's, so a reply without a content-length
                    // (chunked or compressed) is accepted. The type is compared without parameters
                    // such as a charset.
                    long fileSize = file.length();
                    String contentType = headers.get("content-type");
                    // For example, "application/pdf; charset=binary" splits to "application/pdf"
                    // and passes. A "text/html" reply, a missing header or an empty file fails,
                    // which deletes the file and closes the screen.
                    if (!TextUtils.isEmpty(contentType) && contentType.split(";")[0].trim().equalsIgnoreCase("application/pdf")
                            && fileSize > 0)
                        openPdf(file);
                    else {
                        ToastUtil.show("附件下载失败,请重试");
                        deleteFile();
                        closeActivity();
                    }
                } catch (Exception e) {
                    // Any exception raised here takes the same path as a failed check.
                    if (BuildConfig.DEBUG)
                        e.printStackTrace();
                    ToastUtil.show("附件下载失败,请重试");
                    deleteFile();
                    closeActivity();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show("附件下载失败,请重试");
                // Deleting the partial file means a later justShowPdf finds no file under the
                // saved name and downloads again.
                deleteFile();
                closeActivity();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //请不要在此方法中进行任何耗时的操作
                int renderingProgress = (int) (progress * 100);
                // progress is a fraction from 0 to 1, scaled to a percent and truncated by the int
                // cast: 0.375 gives 37.
                circleProgress.setProgress(renderingProgress);
                circleProgress.setDonut_progress(String.valueOf(renderingProgress));
            }
        });
    }

    private void deleteFile() {
        // Uses the fileName field, so it removes whichever file the current or restored name
        // points at in the cache directory.
        File pdfFile = new File(getCacheDir(), fileName);
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
    }

    private void openPdf(File file) {
        showPdfFile(file.getAbsolutePath());
    }


    private void showPdfFile(String path) {
        try {
            progressBar.setVisibility(View.GONE);
            // Clearing the container first keeps a single viewer in it. The same PDFView is reused
            // across calls, and it would otherwise still have a parent when added again.
            pdfViewContainer.removeAllViews();
            // THUMBNAIL_RATIO is a static setting of the PDF library, so this value applies to
            // every PDFView in the process, not only this one.
            Constants.THUMBNAIL_RATIO = 1f;
            if (pdfView == null) {
                pdfView = new PDFView(this, null);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pdfView.setLayoutParams(params);

            pdfView.fromFile(new File(path))
                    // 纵向滚动
                    .swipeHorizontal(false)
                    // 双击居中放大
                    .enableDoubletap(true)
                    // 启动时默认页
                    .defaultPage(currentPage)
                    // 页滑动监听，在此方法中显示当前页码
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int p, float positionOffset) {
                            int showpage;
                            // The page shown is 1 at the top, the page count at the bottom, and
                            // otherwise p + 1, since p is zero-based. For example, p = 3 with an
                            // offset of 0.4 in a 10-page file shows "4 / 10".
                            if (positionOffset <= 0)
                                showpage = 1;
                            else if (positionOffset >= 1)
                                showpage = pdfView.getPageCount();
                            else
                                showpage = p + 1;

                            try {
                                // The toast is built lazily because it needs the inflated custom
                                // layout. Gravity pins it to the top-left with a 10-pixel offset.
                                if (toast == null || toastTextView == null) {
                                    View toastRoot = View.inflate(PdfViewActivity.this, R.layout.view_custoast, null);//自定义Toast布局
                                    toast = new Toast(PdfViewActivity.this);
                                    toast.setView(toastRoot);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.LEFT | Gravity.TOP, 10, 10);
                                    toastTextView = toastRoot.findViewById(R.id.TextViewInfo);
                                }
                                toastTextView.setText(showpage + " / " + pdfView.getPageCount());
                                toast.show();
                            } catch (Exception e) {
                                ToastUtil.show(e.getMessage());
                                if (BuildConfig.DEBUG)
                                    e.printStackTrace();
                            }
                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // Load errors only show a toast; the screen stays open and the file is
                            // kept.
                            t.printStackTrace();
                            ToastUtil.show("打开PDF文件失败");
                        }
                    })
                    // 启用注释呈现
                    .enableAnnotationRendering(true)
                    // 页间距（dp）
                    .spacing(16)
                    .load();
            pdfViewContainer.addView(pdfView);
        } catch (Exception e) {
            ToastUtil.show(e.getMessage());
            deleteFile();
            closeActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These values are written to preferences, not only to the Bundle, so they outlive this
        // activity; justShowPdf reads LAST_PAGE and FILE_NAME back.
        PreferencesUtil.setValue(this, LAST_PAGE, currentPage);
        PreferencesUtil.setValue(this, FILE_NAME, fileName);
        PreferencesUtil.setValue(this, LAST_ORIENTATION, getResources().getConfiguration().orientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The watermark shows only for a non-empty user id, with flags, context and id set
            // before showFullScreenWaterMark. Any Throwable here, including one from
            // super.onResume, is caught and ignored.
            String uid = Profile.getInstance().getmId();
            if (!TextUtils.isEmpty(uid)) {
                WaterMarkManager.needShow = true;
                WaterMarkManager.fullScreen = true;
                WaterMarkManager.getInstance();
                WaterMarkManager.setContext(this);
                WaterMarkManager.setUID(uid);
                WaterMarkManager.showFullScreenWaterMark();
            }
        } catch (Throwable e) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so the watermark exists only while this screen is in the
        // foreground.
        WaterMarkManager.removeWaterMark();
    }

    private void justShowTxt(String fileUrl) {
        java.text.DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // Uses the same timestamp naming as the PDF path, including the .pdf suffix, and the same
        // cache directory, so deleteFile on error targets this file.
        fileName = df.format(new Date())+ ".pdf";
        // Unlike the PDF path, the progress container is shown explicitly here before the request
        // starts.
        progressBar.setVisibility(View.VISIBLE);
        OkGo.get(fileUrl).tag(this).execute(new FileCallback(getCacheDir().getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                circleProgress.setProgress(100);
                circleProgress.setDonut_progress("100");
                progressBar.setVisibility(View.GONE);
                BufferedReader br;
                String line;
                StringBuilder text = new StringBuilder();
                try {
                    br = new BufferedReader(new FileReader(file));
                    // readLine strips each line ending and a '\n' is appended after every line.
                    // The text therefore always ends with a newline, and CRLF endings become '\n'.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                    TextView testView = findViewById(R.id.textView);
                    testView.setText(text);
                } catch (IOException e) {
                    if (BuildConfig.DEBUG)
                        e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show("附件下载失败,请重试");
                // Unlike the PDF path, a failed text download keeps the screen open after the
                // toast.
                deleteFile();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                //请不要在此方法中进行任何耗时的操作
                int renderingProgress = (int) (progress * 100);
                // Uses the same percent scaling as the PDF download.
                circleProgress.setProgress(renderingProgress);
                circleProgress.setDonut_progress(String.valueOf(renderingProgress));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still tagged with this activity, then frees the PDF viewer's
        // rendered pages if a viewer was created.
        OkGo.getInstance().cancelTag(this);
        if (pdfView != null) {
            pdfView.destroyDrawingCache();
            pdfView.recycle();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
