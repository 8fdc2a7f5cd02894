package com.prideren.im.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Visibility of views and the position of chat lists.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    public static void gone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void visiable(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void invisiable(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Whether the list rests at its bottom (it cannot scroll further down).
     */
    public static boolean chatViewSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }
}
