package com.prideren.im.apps;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prideren.im.host.Wait;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page as the Cordova bridge sees it: Robolectric's WebView runs no JavaScript, so a call the page's
 * cordova.js would make is made here through the bridge object the page gets ("_cordovaNative"), and the
 * answers the app sends back (cordova.callbackFromNative(...) run in the page) are read as the page would get them.
 */
public final class Page {

    private static final Pattern CALLBACK = Pattern.compile(
            "cordova\\.callbackFromNative\\(\"([^\"]*)\",(true|false),(\\d+),\\[(.*?)\\],(true|false)\\);", Pattern.DOTALL);

    /** one answer of the app to a call */
    public static final class Answer {
        public final boolean ok;
        /** PluginResult.Status ordinal: 1 OK, 7 INVALID_ACTION, 9 ERROR ... */
        public final int status;
        /** the message as the page gets it: JSON text of a string, number, object or array ("" when none) */
        public final String message;

        Answer(boolean ok, int status, String message) {
            this.ok = ok;
            this.status = status;
            this.message = message;
        }

        public JSONObject json() throws JSONException {
            return new JSONObject(message);
        }

        /** the message when it is a string */
        public String text() throws JSONException {
            return message.isEmpty() ? "" : new JSONArray("[" + message + "]").get(0).toString();
        }

        @Override
        public String toString() {
            return (ok ? "ok " : "error ") + status + " " + message;
        }
    }

    private final WebView view;
    private final List<String> received = new ArrayList<>();
    private String lastSeen;
    private int next;

    public Page(WebView view) {
        this.view = view;
    }

    /** the page's web view in a screen (the first WebView in its view tree) */
    public static Page of(android.app.Activity activity) {
        return new Page(find(activity.getWindow().getDecorView()));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public WebView view() {
        return view;
    }

    /** the page calls service.action(args...); returns the call's callback id */
    public String call(String service, String action, Object... args) {
        String id = service + (++next);
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
        if (bridge == null) {
            throw new AssertionError("the page has no Cordova bridge");
        }
        String js = bridge.exec(service, action, id, new JSONArray(java.util.Arrays.asList(args)).toString());
        if (!js.isEmpty()) {
            received.add(js);
        }
        return id;
    }

    /** waits for the app's answer to the call */
    public Answer answer(String id) {
        Answer[] found = new Answer[1];
        Wait.until("the answer to " + id, () -> (found[0] = find(id)) != null);
        return found[0];
    }

    /** the answer to the call if the app has sent one yet, else null */
    public Answer find(String id) {
        keep(shadowOf(view).getLastEvaluatedJavascript());
        for (String js : received) {
            Matcher m = CALLBACK.matcher(js);
            while (m.find()) {
                if (m.group(1).equals(id)) {
                    return new Answer(Boolean.parseBoolean(m.group(2)), Integer.parseInt(m.group(3)), m.group(4));
                }
            }
        }
        return null;
    }

    /** calls and waits for the answer */
    public Answer ask(String service, String action, Object... args) {
        return answer(call(service, action, args));
    }

    private void keep(String js) {
        if (js != null && !js.isEmpty() && !js.equals(lastSeen)) {
            received.add(js);
        }
        lastSeen = js;
    }
}
