// Stand-in for the customised Cordova 3.x fork (not served): the page load progress (0-100), posted on
// the default EventBus by the CordovaWebView's chrome client.
package org.apache.cordova;

public class WebViewLoadProgressEvent {
    public int progress;

    public WebViewLoadProgressEvent(int progress) {
        this.progress = progress;
    }
}
