// Stand-in for the customised Cordova 3.x fork (not served): the app's Activity base for H5 modules, on
// the app's BaseActivity. init() makes the CordovaWebView (appView) with its plugins; the Activity is the
// plugins' CordovaInterface (Activity results go to the plugin that asked, pause / resume / destroy reach
// every plugin); loadUrl() loads a page (the first page's URL is kept as originUrl).
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.KeyEvent;

import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.h5.salestool.IVideoFullScreenCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CordovaActivity<B extends ViewDataBinding> extends BaseActivity<B> implements CordovaInterface {
    protected CordovaWebView appView;
    /**
     * The URL of the page loaded with loadUrl (javascript: URLs aside).
     */
    protected String originUrl;
    /**
     * true: the back key goes to execBackKeyJs() (the page's own back handling) instead of onBackPressed.
     */
    protected boolean needExeJsAfterBackKeyDown;
    protected CordovaPlugin activityResultCallback;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private IVideoFullScreenCallback videoFullScreenCallback;

    /**
     * Makes the web view and its plugins (once).
     */
    public void init() {
        if (appView == null) {
            appView = new CordovaWebView(this);
            appView.init(this);
            appView.chromeClient.setVideoFullScreenCallback(videoFullScreenCallback);
        }
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        if (!url.startsWith("javascript:")) {
            originUrl = url;
        }
        appView.loadUrl(url);
    }

    public void clearCache() {
        if (appView != null) {
            appView.clearCache(true);
        }
    }

    public void clearHistory() {
        if (appView != null) {
            appView.clearHistory();
        }
    }

    public void setVideoFullScreenCallback(IVideoFullScreenCallback callback) {
        this.videoFullScreenCallback = callback;
        if (appView != null) {
            appView.chromeClient.setVideoFullScreenCallback(callback);
        }
    }

    /**
     * The page's own back handling when needExeJsAfterBackKeyDown is set; nothing by default.
     */
    protected void execBackKeyJs() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && needExeJsAfterBackKeyDown) {
            execBackKeyJs();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            activityResultCallback = null;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
        threadPool.shutdown();
    }
}
