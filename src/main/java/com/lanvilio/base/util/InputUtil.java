/*
 * Static helper that hides the soft keyboard for the window holding a view; a null context or view
 * is ignored.
 */
package com.lanvilio.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputUtil {
    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the view, so a detached view gives no token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
