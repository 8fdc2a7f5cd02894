/*
 * Static helpers shared by the keyboard widgets for showing and hiding the soft keyboard through
 * InputMethodManager and for converting sizes. The Context form of closeSoftKeyboard walks the
 * ContextWrapper chain to the Activity. It then picks the focused view, or else the decor view,
 * and hands it to the View form, which needs only that view's window token. Sizes come from dp
 * conversion against the current display metrics.
 */
package com.prideren.im.msglist.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Soft keyboard and size helpers of the emoticon keyboard.
 */
public class EmoticonsKeyboardUtils {

    /**
     * Fallback height in dp; on a display with density 2.0, dip2px turns it into 520 px.
     */
    private static final int DEF_KEYBOARD_HEIGHT_DP = 260;

    /**
     * Hides the soft keyboard of the activity behind the context, whichever view holds the focus.
     */
    public static void closeSoftKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still carries the window token that
            // hideSoftInputFromWindow needs.
            focus = activity.getWindow().getDecorView();
        }
        closeSoftKeyboard(focus);
    }

    public static void closeSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openSoftKeyboard(EditText et) {
        if (et == null) {
            return;
        }
        // showSoftInput acts on a view that holds focus, so focusability is forced and focus is
        // requested before the call.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    /**
     * Height of one line of the view's font in pixels.
     */
    public static int getFontHeight(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Spans from the top to the bottom of the font metrics and rounds up, so a span of 37.2
        // becomes 38.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Panel height used until the real soft keyboard height is known.
     */
    public static int getDefKeyboardHeight(Context context) {
        return dip2px(context, DEF_KEYBOARD_HEIGHT_DP);
    }

    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        // Unwraps layers such as a ContextThemeWrapper until an Activity turns up; a non-wrapper
        // context, or a chain without an Activity, yields null and closeSoftKeyboard then does
        // nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
