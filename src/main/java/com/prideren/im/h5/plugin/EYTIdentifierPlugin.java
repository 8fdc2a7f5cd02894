/*
 * Answers the "getId" action with the identifier taken from the hosting activity's "from" intent
 * extra.
 */
package com.prideren.im.h5.plugin;

import android.app.Activity;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class EYTIdentifierPlugin extends CordovaPlugin {
    CallbackContext mCallbackContext;
    Activity activity;
    private String DIVIDER="　";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        activity = cordova.getActivity();
        if (action.equals("getId")) {
            String fromWidgetIdentifier= activity.getIntent().getStringExtra("from");

            mCallbackContext.success(getId(fromWidgetIdentifier));
            return true;
        }

        // Any other action returns false, so Cordova reports it as unknown.
        return false;
    }
    /**
     * 根据来源信息获取标识（"&" 之后的部分）
     */
    private String getId(String fromWidget ){
        // Empty, null or '&'-free input yields the literal "ERROR".
        if(TextUtils.isEmpty(fromWidget) || !fromWidget.contains("&")) return "ERROR";
        // Traced examples: "app&123" gives "123", "a&b&c" gives "b" and "&x" gives "x". "abc&"
        // splits to a single element because split drops trailing empty strings, so it yields
        // "ERROR".
        String[] array=fromWidget.split("&");
        if(array.length < 2) return "ERROR";
        String identifier=array[1];
       return identifier;
    }

}
