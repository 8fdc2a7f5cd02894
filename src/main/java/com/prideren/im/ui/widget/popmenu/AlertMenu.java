/*
 * Computes a shared width from the screen width minus two 10 dp margins, then hands the root view
 * of a data-binding layout to an AlertDialog builder as its content view.
 */
package com.prideren.im.ui.widget.popmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.prideren.baselibrary.util.DisplayUtil;

public class AlertMenu {

    private Context context;
    private View view;
    /**
     * Computed once when the class loads; if dp2px(10) returned 30 on a 1080 px wide screen, this
     * would be 1080 - 60 = 1020.
     */
    private static int width = DisplayUtil.getDisplayMetrics().widthPixels - DisplayUtil.dp2px(10) * 2;

    public AlertMenu( Context context, ViewDataBinding view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view.getRoot());
    }
}
