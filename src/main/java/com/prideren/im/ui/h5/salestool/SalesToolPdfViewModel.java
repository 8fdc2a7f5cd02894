/*
 * Previews a document from a URL. startPreviewFile derives a display title and a cache file name.
 * It then either points pdfLocalPath at a non-empty cached copy or downloads the file with OkGo
 * into the cache folder. The observable fields carry the state to a bound view: progress and
 * donutProgress follow the download percentage, progressVisiable hides the spinner, and pdfReady
 * or pdfDownloadFail report the outcome. cachFolder and fileName are set only by startPreviewFile
 * and are reused by the download callback and by deleteFile, so startPreviewFile must run first.
 */
package com.prideren.im.ui.h5.salestool;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.BitmapManager;

import java.io.File;
import java.net.URLDecoder;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Response;

public class SalesToolPdfViewModel extends BaseViewModel {
    /**
     * Cache directory for downloaded documents; it stays null until startPreviewFile runs.
     */
    private File cachFolder;
    public static final String FILE_CACHE_NAME = "document";
    public final ObservableField<String> title = new ObservableField<String>("");
    public final ObservableBoolean finish = new ObservableBoolean(false);
    public final ObservableInt progressVisiable = new ObservableInt(View.VISIBLE);
    public final ObservableBoolean pdfReady = new ObservableBoolean(false);
    public final ObservableField<String> pdfLocalPath = new ObservableField<String>("");
    public final ObservableInt progress = new ObservableInt(0);
    public final ObservableField<String> donutProgress = new ObservableField<>("0");
    /**
     * The raw last URL segment, used as the on-disk name both for the cache lookup and for the
     * download target.
     */
    public String fileName;
    public final ObservableBoolean pdfDownloadFail = new ObservableBoolean(false);

    @Inject
    public SalesToolPdfViewModel(Application application) {
        super(application);
    }

    public void startPreviewFile(String mUrl) {
        title.set(getFileName(mUrl));
        fileName = parseName(mUrl);
        cachFolder = BitmapManager.getCacheFile(context, FILE_CACHE_NAME);
        if (!cachFolder.exists()) {
            // mkdir creates only the last directory level, so the parent returned by getCacheFile
            // has to exist already.
            cachFolder.mkdir();
        }
        String filePath = cachFolder.getAbsolutePath() + File.separator + fileName;
        File file = new File(filePath);
        // Any existing non-empty file with this name is shown without a network call, so a
        // different URL that ends in the same segment opens the same cached file.
        if (file.exists() && file.length() > 0) {
            pdfLocalPath.set(filePath);
            pdfReady.set(true);
        } else {
            downloadAndOpenPdf(mUrl);
        }
    }

    /**
     * The method decodes percent-escapes, keeps the part after the last "/" and cuts it at the
     * first dot, so "report.v2.pdf" becomes "report". A malformed escape makes the decode throw,
     * and the catch repeats the same cut on the raw URL. An empty result, such as from a URL
     * ending in "/", becomes the current time in milliseconds.
     */
    private String getFileName(String url) {
        String name = null;
        try {
            name = URLDecoder.decode(url, "utf-8");
            name = name.substring(name.lastIndexOf("/") + 1);
            if (name.contains(".")) {
                int index = name.indexOf(".");
                name = name.substring(0, index);
            }
        } catch (Exception e) {
            name = url.substring(url.lastIndexOf("/") + 1);
            if (name.contains(".")) {
                name = name.substring(0, name.indexOf("."));
            }
        } finally {
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        return name;
    }

    /**
     * Unlike getFileName, this keeps the extension and any percent-escapes. A URL ending in "/"
     * yields an empty segment, and that is replaced by a millisecond timestamp.
     */
    private String parseName(String url) {
        String name = null;
        try {
            name = url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        return name;
    }

    private void downloadAndOpenPdf(String pdfUrl) {
        OkGo.get(pdfUrl)
                .tag(pdfUrl)
                .execute(new FileCallback(cachFolder.getAbsolutePath(), fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // Progress is forced to 100 and hidden before the file is checked, so an
                        // empty or missing result file still ends with the spinner gone and
                        // pdfDownloadFail set.
                        progress.set(100);
                        donutProgress.set("100");
                        progressVisiable.set(View.GONE);
                        try {
                            if (null != file && file.exists() && file.length() > 0) {
                                pdfLocalPath.set(file.getAbsolutePath());
                                pdfReady.set(true);
                            } else {
                                pdfDownloadFail.set(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pdfDownloadFail.set(true);
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progressValue, long networkSpeed) {
                        //这里回调下载进度
                        int p = (int) (progressValue * 100);
                        // progressValue is a fraction, and the int cast truncates it: 0.456
                        // becomes 45.
                        progress.set(p);
                        donutProgress.set(String.valueOf(p));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error the spinner stays visible and pdfReady stays false;
                        // only the failure flag changes.
                        pdfDownloadFail.set(true);
                    }
                });
    }

    /**
     * Relies on cachFolder and fileName from startPreviewFile. Only the file for the current URL
     * is removed, and the folder is left in place.
     */
    public void deleteFile() {
        File file = new File(cachFolder, fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
