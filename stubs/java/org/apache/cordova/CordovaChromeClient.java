// Stand-in for the customised Cordova 3.x fork (not served): the web view's chrome client. It posts the
// load progress as WebViewLoadProgressEvent and hands a page's full-screen video view to the Activity's
// IVideoFullScreenCallback.
package org.apache.cordova;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.prideren.im.ui.h5.salestool.IVideoFullScreenCallback;

import org.greenrobot.eventbus.EventBus;

public class CordovaChromeClient extends WebChromeClient {
    private IVideoFullScreenCallback videoFullScreenCallback;

    void setVideoFullScreenCallback(IVideoFullScreenCallback callback) {
        this.videoFullScreenCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        EventBus.getDefault().post(new WebViewLoadProgressEvent(newProgress));
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoFullScreenCallback != null) {
            videoFullScreenCallback.onFullScreenShow(view, callback);
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoFullScreenCallback != null) {
            videoFullScreenCallback.onFullScreenHide();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return videoFullScreenCallback != null ? videoFullScreenCallback.getVideoLoadingProgressView() : null;
    }
}
