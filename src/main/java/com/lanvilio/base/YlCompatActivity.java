/*
 * Abstract base activity that sends each lifecycle callback to the subclass's println hook, keeps
 * a static registry of its instances for app-wide actions, and feeds every touch to a per-activity
 * keyboard helper. onCreate is final and runs three steps in order: beforeCreate, then the
 * platform creation, then onCreateCustom. onCreateCustom registers the activity under its toString
 * key and creates the helper, and onDestroy removes that key. The static finishAll, moveToBackAll
 * and getInstanceCount walk the registry and skip entries whose activity has already been
 * collected. isVisible is true only between onResume and onPause.
 */
package com.lanvilio.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class YlCompatActivity extends AppCompatActivity {

    private static final String TAG = "YlCompatActivity";
    /**
     * Differs from the platform's RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int RESULT_ERROR = -200;

    /**
     * Shared by every instance in the process and keyed by toString(), e.g.
     * "com.example.MainActivity@1b6d3586". The values are weak, so a registry entry alone does not
     * keep a finished activity in memory.
     */
    protected static Map<String, WeakReference<Activity>> mActivityStack = new HashMap<>();
    protected AutoHideIMEHelper mAutoHideIMEHelper;
    private boolean isVisible = false;

    @Override
    public String toString() {
        // Class name plus hex hashCode. It also serves as the registry key, so it must stay the
        // same for the activity's lifetime or onDestroy would not find the entry to remove.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        println("onAttachFragment");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        println("onCreate:" + this);
        onCreateCustom(savedInstanceState);
    }

    protected boolean checkNativeInit() {
        return true;
    }

    /**
     * An override that does not call super leaves the activity out of the registry and without a
     * keyboard helper; dispatchTouchEvent handles the missing helper through its null check.
     */
    protected void onCreateCustom(Bundle savedInstanceState) {
        mActivityStack.put(toString(), new WeakReference<Activity>(this));
        mAutoHideIMEHelper = new AutoHideIMEHelper(this);
        mAutoHideIMEHelper.setEnabled(true);
    }

    protected void beforeCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        println("onStart:" + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        println("onResume:" + this);
        // Set after super.onResume, so isVisible() reads false while a subclass's onResume
        // override is still running before its own super call.
        isVisible = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        println("onAttachedToWindow:" + this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        println("onPause:" + this);
        isVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        println("onStop:" + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same toString key as onCreateCustom. The size logged next is how many
        // registered activities have not reached onDestroy yet.
        mActivityStack.remove(toString());
        println("ActivityStack : " + mActivityStack.size());
        println("onDestroy:" + this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        println("onDetachedFromWindow:" + this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        println("onRestart:" + this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        println("onActivityResult:" + this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        println("onNewIntent:" + this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        println("onSaveInstanceState:" + this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        println("onRestoreInstanceState:" + this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        println("onConfigurationChanged:" + this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        println("onLowMemory:" + this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        println("onBackPressed:" + this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper is null if onCreateCustom was overridden without super. The helper's result
        // is ignored, so every event still goes on to normal dispatch.
        if (mAutoHideIMEHelper != null) {
            mAutoHideIMEHelper.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Finishes each registered activity whose weak reference is still set. The entries are removed
     * later, in each activity's onDestroy, not inside this loop.
     */
    public static void finishAll() {
        for (String key : mActivityStack.keySet()) {
            WeakReference<Activity> activityWeakReference = mActivityStack.get(key);
            if(activityWeakReference != null && activityWeakReference.get() != null){
                Activity activity = activityWeakReference.get();
                activity.finish();
            }
        }
    }

    /**
     * moveTaskToBack(true) moves the whole task even when the activity is not its root. With
     * several registered activities in one task, the later calls act on a task that is already in
     * the background.
     */
    public static void moveToBackAll(){
        for (String key : mActivityStack.keySet()) {
            WeakReference<Activity> activityWeakReference = mActivityStack.get(key);
            if(activityWeakReference != null && activityWeakReference.get() != null){
                activityWeakReference.get().moveTaskToBack(true);
            }
        }
    }

    /**
     * Counts live registered activities whose runtime class equals the target's exactly, so
     * subclasses do not count. For example, two open DetailActivity instances and one MainActivity
     * give 2 for a DetailActivity target. target must not be null.
     */
    public static int getInstanceCount(YlCompatActivity target){
        int count = 0;
        for (String key : mActivityStack.keySet()) {
            WeakReference<Activity> activityWeakReference = mActivityStack.get(key);
            if(activityWeakReference != null && activityWeakReference.get() != null){
                Activity activity = activityWeakReference.get();
                if(activity != null && activity.getClass().equals(target.getClass())){
                    count++;
                }
            }
        }
        return count;
    }

    public static void closeInputMethod(YlCompatActivity activity) {
        // A focused view is required because the hide call uses its window token; with a null
        // activity or no focus nothing happens. The hide request is sent only while the input
        // method manager reports itself active.
        if(activity != null && activity.getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    public boolean isVisible(){
        return isVisible;
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Every lifecycle log line in this class goes through here, so the subclass decides where they
     * are written, or whether they are written at all.
     */
    protected abstract void println(String text);

}
