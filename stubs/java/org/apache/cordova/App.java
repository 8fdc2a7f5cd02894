// Stand-in for the customised Cordova 3.x fork (not served): the core "App" service; the page's
// overrideBackbutton action tells whether it handles the back button itself.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class App extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("overrideBackbutton".equals(action)) {
            webView.bindButton(args.getBoolean(0));
            callbackContext.success();
            return true;
        }
        return false;
    }
}
