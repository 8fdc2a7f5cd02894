// Stand-in for the customised Cordova 3.x fork (not served): the plugins of a CordovaWebView. The services
// come from res/xml/config.xml (<feature name="Service"><param name="android-package" value="class"/>),
// plus the core "App" service; a plugin is created on the first call to its service (or at start with
// <param name="onload" value="true"/>), gets each exec call and the Activity's pause / resume / destroy.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final String TAG = "PluginManager";

    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, String> classNames = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
        classNames.put("App", App.class.getName());
        List<String> onload = loadConfig(cordova.getActivity());
        for (String service : onload) {
            getPlugin(service);
        }
    }

    private List<String> loadConfig(Context context) {
        List<String> onload = new ArrayList<>();
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            Log.w(TAG, "res/xml/config.xml is missing");
            return onload;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.START_TAG && "param".equals(xml.getName()) && service != null) {
                    String name = xml.getAttributeValue(null, "name");
                    String value = xml.getAttributeValue(null, "value");
                    if ("android-package".equals(name)) {
                        classNames.put(service, value);
                    } else if ("onload".equals(name) && "true".equals(value)) {
                        onload.add(service);
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    service = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read config.xml", e);
        } finally {
            xml.close();
        }
        return onload;
    }

    /**
     * The plugin of the service, created on first use; null if the service is unknown or its class
     * cannot be made.
     */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classNames.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classNames.get(service)).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot create plugin " + service, e);
                return null;
            }
            plugins.put(service, plugin);
            plugin.privateInitialize(cordova, webView);
        }
        return plugin;
    }

    /**
     * Hands the page's call to the service's plugin; what the plugin answers (now or later) goes back to
     * the page under callbackId.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            Log.w(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception from plugin " + service, e);
            callbackContext.error(e.getMessage());
        }
    }

    private synchronized List<CordovaPlugin> created() {
        return new ArrayList<>(plugins.values());
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : created()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : created()) {
            plugin.onResume(multitasking);
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : created()) {
            plugin.onDestroy();
        }
    }
}
