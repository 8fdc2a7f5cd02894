package com.prideren.im.h5.plugin;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.im.IMApp;
import com.prideren.im.h5.bean.AppModuleBean;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 打开本地HTML页面的Plugin
 */
public class EYTOpenPlugin extends CordovaPlugin {
    private CallbackContext mCallbackContext;

    private final String TAG = "EYTOpenPlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {

        this.mCallbackContext = callbackContext;

        if (TextUtils.equals(action, "openLocalHtml")) {
            /**
             * 入参检测
             */
            if (args == null || args.length() < 2) {
                // Fewer than two args fails with code 1 and also returns false, so the action is
                // reported as not handled.
                callbackContext.error(1);
                return false;
            }
            Logger.d(TAG, args.toString());
            opLocalHtml(args, callbackContext);
            return true;
        }
        return false;
    }

    private void opLocalHtml(final JSONArray args, final CallbackContext callbackContext){
        String identifier = args.optString(0);
        String htmlName = args.optString(1);
        String params = "";
        /**
         * 入参检测
         */
        if (TextUtils.isEmpty(identifier)){
            callbackContext.error(1);
            return;
        }
        if (TextUtils.isEmpty(htmlName)){
            callbackContext.error(1);
            return;
        }

        /**
         * 应用包是否存在
         */
        boolean isAppOk = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(identifier) != null;
        if (!isAppOk){
            callbackContext.error(3);
            return;
        }

        // 入口文件是否存在
        String modulePath = AppModuleBean.getModulePath(identifier);
        String htmlEntrancePath = modulePath + "/" + "index.html";
        File htmlFile = new File(htmlEntrancePath);
        if (!htmlFile.exists()) {
            callbackContext.error(2);
            return;
        }

        // 所要打开的HTML文件是否存在
        StringBuilder urlStringBuilder = new StringBuilder(modulePath)
                .append("/")
                .append(htmlName);
        String urlPath = urlStringBuilder.toString();
        htmlFile = new File(urlPath);
        // The containment check runs before the existence check. For htmlName "../other/a.html"
        // the canonical path leaves the module folder, so the call fails with code 2.
        if (!isInsideFolder(modulePath, htmlFile) || !htmlFile.exists()) {
            // HTML不存在
            callbackContext.error(2);
            return;
        }

        if (args.length() > 2){
            params = args.optString(2);
        }
        /**
         * 数据在URL的query部分，以"?"+params传递
         */

        // 打开所要打开的HTML文件
        StringBuilder urlBuilder = new StringBuilder("file://").append(urlStringBuilder);
        if (!TextUtils.isEmpty(params)){
            // 附加query参数
            urlBuilder.append("?").append(params);
        }
        webView.loadUrl(urlBuilder.toString());
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The trailing
     * separator on the prefix stops a sibling folder such as ".../mod2" from matching base
     * ".../mod". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(String basePath, File file) {
        try {
            String base = new File(basePath + "/").getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
