// Stand-in for the customised Cordova 3.x fork (not served): the web view client. A new page drops the
// previous page's back-button binding; tel:, sms:, mailto: and geo: links open the system app, other
// links load in the web view.
package org.apache.cordova;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    private static final String TAG = "CordovaWebViewClient";

    protected final CordovaInterface cordova;
    protected CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (appView != null) {
            appView.bindButton(false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lower = url == null ? "" : url.toLowerCase();
        if (lower.startsWith("tel:") || lower.startsWith("sms:") || lower.startsWith("mailto:") || lower.startsWith("geo:")) {
            String action = lower.startsWith("tel:") ? Intent.ACTION_DIAL : lower.startsWith("sms:") || lower.startsWith("mailto:")
                    ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
            try {
                cordova.getActivity().startActivity(new Intent(action, Uri.parse(url)));
            } catch (android.content.ActivityNotFoundException e) {
                Log.e(TAG, "no app for " + url);
            }
            return true;
        }
        return false;
    }
}
