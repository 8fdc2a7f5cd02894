/*
 * Hides the soft keyboard when a touch lands outside the focused text field. The owning activity
 * turns it on with setEnabled and passes its touch events to dispatchTouchEvent, which does
 * nothing while the helper is disabled.
 */
package com.lanvilio.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches the screen outside the focused text field.
 */
class AutoHideIMEHelper {
    private final Activity mActivity;
    private boolean mEnabled;

    AutoHideIMEHelper(Activity activity) {
        mActivity = activity;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts never hide the
        // keyboard.
        if (!mEnabled || mActivity == null || ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = mActivity.getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Raw coordinates and the global rect are both screen-relative, so the two compare
        // directly; e.g. a tap at (50, 900) with the field at (0,100)-(720,200) hides the
        // keyboard.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
