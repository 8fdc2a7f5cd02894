package com.prideren.im.util.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

/**
 * A system toast whose background is tinted by kind: green for a success, red for an error,
 * orange for a warning, unchanged when shown plain.
 */
public class UniversalToast implements IToast {

    private static final int COLOR_SUCCESS = Color.parseColor("#4CAF50");
    private static final int COLOR_ERROR = Color.parseColor("#F44336");
    private static final int COLOR_WARNING = Color.parseColor("#FF9800");

    private final Toast toast;

    private UniversalToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static IToast makeText(Context context, String text, int duration) {
        return new UniversalToast(Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void showSuccess() {
        showTinted(COLOR_SUCCESS);
    }

    @Override
    public void showError() {
        showTinted(COLOR_ERROR);
    }

    @Override
    public void showWarning() {
        showTinted(COLOR_WARNING);
    }

    private void showTinted(int color) {
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        toast.show();
    }
}
