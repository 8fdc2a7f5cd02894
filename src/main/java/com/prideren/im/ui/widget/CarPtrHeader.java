/*
 * Implements the pull-to-refresh UI callbacks by switching one label among four fixed strings, and
 * shows a small spinner only between refresh begin and refresh complete. Reset and prepare show
 * the pull text, begin shows the refreshing text with the spinner, and complete shows the complete
 * text without it. While the finger is down in the prepare state, onUIPositionChange switches
 * between the pull and release texts by comparing the pull distance with the frame's refresh
 * offset. Apart from its two child views the header keeps no state.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header of the lists: it tells whether to pull on or to let go, and turns
 * while the list refreshes.
 */
public class CarPtrHeader extends LinearLayout implements PtrUIHandler {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_COMPLETE = "刷新完成";

    private final ProgressBar progressBar;
    private final TextView textView;

    public CarPtrHeader(Context context) {
        this(context, null);
    }

    public CarPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp converted to pixels; half of it is later used to space the text from the spinner.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden at first so the header starts as text only.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        addView(textView, textParams);
        textView.setText(TEXT_PULL);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText(TEXT_PULL);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText(TEXT_PULL);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(TEXT_REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText(TEXT_COMPLETE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Ignores moves after the finger lifts and in any status other than prepare, so the
        // refreshing and complete texts are not overwritten while the header springs back.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        // With offsetToRefresh 120, a position of 90 shows the pull text and 130 shows the release
        // text; equal values count as release.
        textView.setText(current < offsetToRefresh ? TEXT_PULL : TEXT_RELEASE);
    }
}
