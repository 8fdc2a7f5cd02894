package com.prideren.im.ui.h5.x5;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.util.ToastUtil;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Shows an office document (extra "key_doc_url", from the H5 previewFile call) in the web core's
 * viewer; the web core here is Android's own WebView, which opens the document's URL. It renders no
 * office file and hands it on as a download: the document then goes to an app that opens its type.
 */
@Route(path = "/app/tencentdoc")
public class TencentDocActivity extends DaggerAppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_doc);
        String url = getIntent().getStringExtra("key_doc_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText(Uri.decode(url.substring(url.lastIndexOf('/') + 1)));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = new WebView(this);
        FrameLayout container = findViewById(R.id.fl_webview_container);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener((docUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(docUrl), mimeType));
                finish();
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("该类型文件不支持预览");
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
