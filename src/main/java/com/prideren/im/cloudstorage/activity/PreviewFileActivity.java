/*
 * Shows an in-app preview of a cloud storage file in a WebView created at runtime, with a progress
 * panel showing the file icon and load percentage until the page finishes. previewFile is the
 * entry point: it checks by file path whether a preview is possible and starts the activity with
 * the file in an extra. start() either builds a preview URL directly, when getFileIcon() is 1, or
 * asks CloudStorageHelper for a preview location sized to the progress panel and loads the URL it
 * returns. loadPreviewSuccess is shared by the WebViewClient and the WebChromeClient: the error
 * callbacks clear it, and the progress and finish callbacks then show a failure message instead of
 * revealing the page. A watermark is shown on resume and removed on pause, and the WebView is torn
 * down in onDestroy.
 */
package com.prideren.im.cloudstorage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.DynamicURI;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.zalsatec.api.remote.RequestParser;
import com.zalsatec.api.remote.Utils;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageUtils;
import com.prideren.im.cloudstorage.base.CloudStorageBaseActivity;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.ui.widget.WaterMarkManager;
import com.prideren.im.util.CommonSubscriber;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.ViewUtil;

import io.reactivex.disposables.Disposable;

/**
 * 预览文件的WebView
 */
public class PreviewFileActivity extends CloudStorageBaseActivity {
    /**
     * Tag passed to Logger for every log line from this screen.
     */
    private final String TAG = "PreviewFileActivity";
    /**
     * Created in initData and used only by getPreviewFileUrl to request the preview location.
     */
    private IBoxNetServer boxNetServer;
    private WebView webView;
    private FrameLayout webViewContainer;
    private ConstraintLayout progressContainer;
    private ImageView sdv;
    private NumberProgressBar progressBar;
    private TextView tvProgress;

    private CloudStorageFile previewCloudStorageFile;
    /**
     * Starts true and is only ever set to false, by onReceivedError or onReceivedSslError; nothing
     * in this class sets it back, so one failure marks the whole preview as failed.
     */
    private boolean loadPreviewSuccess = true;//WebView是否加载成功

    /**
     * The decision uses only the file's path, through CloudStorageUtils.canPreviewFile; the extra
     * key must match the one read in initData.
     */
    public static void previewFile(CloudStorageBaseFragment baseFragment, CloudStorageFile cloudStorageFile) {
        String name = cloudStorageFile.getFileEntity().path;
        boolean isPreview = CloudStorageUtils.canPreviewFile(name);
        if (isPreview) {
            Intent it = new Intent(baseFragment.getActivity(), PreviewFileActivity.class);
            it.putExtra("key_file_entity", cloudStorageFile);
            baseFragment.startActivity(it);
        } else {
            ToastUtil.show("该类型文件不支持预览");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_file;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        boxNetServer = new BoxNetServer(this);
        // Same key that previewFile writes; initView and start dereference this value, so the
        // activity expects to be launched with it.
        previewCloudStorageFile = (CloudStorageFile) getIntent().getSerializableExtra("key_file_entity");
    }

    @Override
    protected void initView() {
        webViewContainer = findViewById(R.id.fl_webview_container);
        // The WebView is built in code and attached to the container at full size, which lets
        // onDestroy detach it from that same container before destroying it.
        webView = new WebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(webView, layoutParams);
        progressContainer = findViewById(R.id.ll_progress_container);
        sdv = findViewById(R.id.sdv);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        //先显示文件类型图标，然后加载预览文件
        Glide.with(getApplication()).load(previewCloudStorageFile.getIcon())
                .apply(requestOptions).into(sdv);
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.tv_loading_progress);
    }

    @Override
    protected void initEvent() {
        // Settings must be applied before start() loads any URL; initEvent is where they are set
        // up.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许运行js脚本
        webSettings.setDomStorageEnabled(false);//禁止本地存储
        webSettings.setSupportZoom(true);//支持页面缩放
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setUseWideViewPort(true);//支持viewport宽度
        webSettings.setLoadWithOverviewMode(true);//根据屏幕宽度自适应加载文件
        webSettings.setDisplayZoomControls(false);//默认隐藏放大控件
        webSettings.setAllowFileAccess(false);//禁止访问沙盒内文件
        webView.requestFocus();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The percentage sign is passed as a format argument, so the string resource takes
                // it as a parameter. This text is rewritten on every callback, even after a
                // failure.
                tvProgress.setText(String.format(getString(R.string.tv_loading_preview), newProgress, "%"));
                if (loadPreviewSuccess) {
                    //如果加载正常，才更新进度
                    if (newProgress <= 100) {
                        progressBar.setProgress(newProgress);
                    }
                    Logger.t(TAG).d("newProgress:" + newProgress);
                } else {
                    //加载失败多次回调， 手动标记为失败状态
                    if (newProgress >= 100) {
                        tvProgress.setText(R.string.tv_load_file_preview_fail);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defers to the default behaviour; navigation inside the preview is not
                // intercepted.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                tvProgress.setText(R.string.tv_load_file_preview_fail);
                progressBar.setReachedBarColor(getResources().getColor(android.R.color.holo_red_light));
                loadPreviewSuccess = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is revealed by hiding the progress panel only when no error was
                // recorded during loading.
                if (loadPreviewSuccess) {
                    ViewUtil.gone(progressContainer);
                    ViewUtil.visiable(webViewContainer);
                } else {
                    //加载失败
                    tvProgress.setText(R.string.tv_load_file_preview_fail);
                    progressBar.setReachedBarColor(getResources().getColor(android.R.color.holo_red_light));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载，标记为失败
                handler.cancel();
                loadPreviewSuccess = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示水印
        String uid = Profile.getInstance().getmId();
        if (!TextUtils.isEmpty(uid)) {
            WaterMarkManager.needShow = true;
            WaterMarkManager.fullScreen = true;
            WaterMarkManager.getInstance();
            WaterMarkManager.setContext(this);
            WaterMarkManager.setUID(uid);
            WaterMarkManager.showWaterMark();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing on pause pairs with onResume, which shows it again each time the screen
        // returns.
        WaterMarkManager.removeWaterMark();
    }

    @Override
    protected void start() {
        // When the value is 1, no server call is made first; otherwise the preview URL comes from
        // getPreviewFileUrl.
        if (previewCloudStorageFile.getFileIcon() == 1) {
            //说明是pdf文档
            FileEntity fileEntity = previewCloudStorageFile.getFileEntity();
            StringBuilder urlStringBuilder = new StringBuilder();
            // Composes master URI, "/", version segment and "/preview_router" with query
            // parameters taken from the FileEntity. The path gets a leading "/" before its encoded
            // form, so "a/b.pdf" becomes "&path=/" plus the encoded "a/b.pdf". The cookie string
            // from RequestParser is appended last.
            urlStringBuilder.append(DynamicURI.getInstance().getMasterURI())//master 地址
                    .append("/")
                    .append(DynamicURI.getInstance().getMasterURIForVersion())
                    .append("/preview_router")
                    .append("?type=").append("doc")
                    .append("&root=").append("databox")
                    .append("&path=").append("/").append(Utils.encodePath(fileEntity.path))
                    .append("&path_type=").append(fileEntity.pathType)
                    .append("&prefix_neid=").append(fileEntity.prefix_neid)
                    .append("&rev=").append(fileEntity.rev)
                    .append("&neid=").append(fileEntity.neid)
                    .append("&user_type=").append("mobile")
                    .append("&").append(RequestParser.getUrlCookieString(this));
            webView.loadUrl(urlStringBuilder.toString());
            //地址中带有cookie，日志只记录文件路径
            Logger.t(TAG).d("loadPreview:" + fileEntity.path);
        } else {
            //其他文件，调用预览接口
            if (progressContainer.getHeight() <= 0) {
                //界面尚未绘制
                progressContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getPreviewFileUrl();
                    }
                });
            } else {
                getPreviewFileUrl();
            }
        }
    }

    /**
     * 获取文件预览地址,并将预览结果加载到Webview中
     */
    private void getPreviewFileUrl() {
        // Status text shown while the preview location is being fetched; the WebView progress
        // callbacks replace it once loading begins.
        tvProgress.setText(R.string.tv_getting_file_preview_path);
        // The preview is requested at the progress panel's current size. The returned URL goes to
        // onNext and is loaded into the WebView, and the subscription is handed to addDisposable.
        Disposable disposable = CloudStorageHelper.getFilePreviewLocation(boxNetServer, previewCloudStorageFile, progressContainer.getWidth(), progressContainer.getHeight())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        webView.loadUrl(s);
                        Logger.t(TAG).d("loadUrl:" + s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        tvProgress.setText(R.string.tv_get_file_preview_path_fail);
                        // The generic failure text stays unless the error is a
                        // CloudStorageLenovException with code 404 or 500, whose message is shown
                        // instead; the result code is logged in both typed cases.
                        if (t instanceof CloudStorageException) {
                            CloudStorageException cloudStorageException = (CloudStorageException) t;
                            Logger.t(TAG).e("erroCode:" + cloudStorageException.getResultCode());
                        } else if (t instanceof CloudStorageLenovException) {
                            CloudStorageLenovException cloudStorageLenovException = (CloudStorageLenovException) t;
                            if (cloudStorageLenovException.getResultCode() == 404 || cloudStorageLenovException.getResultCode() == 500) {
                                tvProgress.setText(cloudStorageLenovException.getMessage());
                            }
                            Logger.t(TAG).e("erroCode:" + cloudStorageLenovException.getResultCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, detached and destroyed before the superclass teardown; the null
        // check covers an activity closed before initView ran.
        if (webView != null) {
            webView.stopLoading();
            webViewContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
