// Stand-in for the app's customised Cordova 3.x fork (org.apache.cordova; the served 10.x+ does not fit):
// what a plugin gets from the Activity hosting it.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /**
     * Starts the Activity; its result goes to command.onActivityResult.
     */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /**
     * The plugin that gets the next Activity result.
     */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    ExecutorService getThreadPool();
}
