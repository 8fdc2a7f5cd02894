// Stand-in for SmartRefreshLayout 1.x (not served): what a header (or footer) view gets from its layout.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    @NonNull
    View getView();

    /**
     * The header moved: offset px shown of its height px (percent = offset / height).
     */
    void onMoving(boolean isDragging, float percent, int offset, int height);

    /**
     * The refresh ended; returns how many ms the header stays before it is hidden.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
