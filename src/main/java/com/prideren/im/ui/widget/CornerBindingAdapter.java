package com.prideren.im.ui.widget;

import android.databinding.BindingAdapter;

/**
 * Binding adapter of the unread badge: app:num sets its number.
 */
public class CornerBindingAdapter {

    @BindingAdapter("num")
    public static void setImageRes(CornerView cornerView, int num) {
        cornerView.setNum(num);
    }
}
