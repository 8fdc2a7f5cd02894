// Stand-in for the customised Cordova 3.x fork (not served): the bridge object a page calls, added to the
// CordovaWebView as the JavaScript interface "_cordovaNative". exec() hands the call to the plugin of the
// service and returns the results already waiting for the page (results that come later are sent to the
// page by the web view itself).
package org.apache.cordova;

import android.webkit.JavascriptInterface;

public class ExposedJsApi {
    private final PluginManager pluginManager;
    private final CordovaWebView webView;

    ExposedJsApi(PluginManager pluginManager, CordovaWebView webView) {
        this.pluginManager = pluginManager;
        this.webView = webView;
    }

    /**
     * arguments: the action's arguments as JSON array text. Returns JavaScript to run (the queued
     * cordova.callbackFromNative calls), or "" when nothing is waiting.
     */
    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId, arguments);
        return webView.takePendingJs();
    }
}
