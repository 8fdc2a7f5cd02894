// Stand-in for the customised Cordova 3.x fork (not served): the app's WebView with the Cordova bridge.
// init() reads the plugins (PluginManager), adds the bridge object "_cordovaNative" (ExposedJsApi) and the
// chrome client. Plugin results are queued as cordova.callbackFromNative(...) calls: the bridge's exec()
// returns what is queued when it ends, anything later is run in the page with evaluateJavascript.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CordovaWebView extends WebView {
    public static final String TAG = "CordovaWebView";

    /**
     * true: the page takes the back key through its own bridge (the Activity's execBackKeyJs), so this
     * view does not use it for Cordova's backbutton event or its history.
     */
    public boolean isBackWhiteList;

    CordovaChromeClient chromeClient;
    private PluginManager pluginManager;
    private boolean bound;
    private final List<String> pendingJs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            String js = takePendingJs();
            if (!js.isEmpty()) {
                evaluateJavascript(js, null);
            }
        }
    };

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(CordovaInterface cordova) {
        getSettings().setJavaScriptEnabled(true);
        chromeClient = new CordovaChromeClient();
        setWebChromeClient(chromeClient);
        pluginManager = new PluginManager(this, cordova);
        addJavascriptInterface(new ExposedJsApi(pluginManager, this), "_cordovaNative");
    }

    /**
     * Whether the page listens for the back button (set through the App service's overrideBackbutton).
     */
    public boolean isBackButtonBound() {
        return bound;
    }

    public void bindButton(boolean override) {
        bound = override;
    }

    /**
     * Goes back in the page history; false when there is none.
     */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        if (result.getStatus() == PluginResult.Status.NO_RESULT && result.getKeepCallback()) {
            return;
        }
        boolean success = result.getStatus() == PluginResult.Status.OK || result.getStatus() == PluginResult.Status.NO_RESULT;
        String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus().ordinal() + ",[" + result.getEncodedMessage() + "]," + result.getKeepCallback() + ");";
        synchronized (pendingJs) {
            pendingJs.add(js);
        }
        handler.post(flush);
    }

    /**
     * Takes the queued JavaScript, "" when none is waiting.
     */
    String takePendingJs() {
        synchronized (pendingJs) {
            StringBuilder sb = new StringBuilder();
            for (String js : pendingJs) {
                sb.append(js);
            }
            pendingJs.clear();
            return sb.toString();
        }
    }

    public void handlePause(boolean keepRunning) {
        if (pluginManager != null) {
            pluginManager.onPause(keepRunning);
        }
    }

    public void handleResume(boolean keepRunning) {
        if (pluginManager != null) {
            pluginManager.onResume(keepRunning);
        }
    }

    public void handleDestroy() {
        handler.removeCallbacks(flush);
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
    }

    /**
     * Back key: the page's backbutton event when it listens for it, else the page history; a back-white-
     * listed page leaves the key to the Activity.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackWhiteList) {
            if (bound) {
                loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
                return true;
            }
            if (backHistory()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
