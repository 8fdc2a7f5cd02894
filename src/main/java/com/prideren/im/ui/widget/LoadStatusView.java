package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows instead of its items: "loading" while it loads, then its empty picture and
 * text when there is nothing (loadComplete(true)), a failure text when loading failed
 * (loadComplete(false)), or a no-network text. Screens set a click listener to load again. It
 * starts as the empty state; a new empty text shows at once while the empty state is shown.
 */
public class LoadStatusView extends LinearLayout {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_EMPTY = "暂无数据";
    private static final String TEXT_FAILED = "加载失败，点击重试";
    private static final String TEXT_NO_NETWORK = "网络不可用，请检查网络设置";

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private int emptyImageResource;
    private String emptyString = TEXT_EMPTY;
    private boolean showingEmpty;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        if (getLayoutParams() == null) {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int margin = (int) (12 * getResources().getDisplayMetrics().density);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = margin;
        addView(textView, textParams);

        loadComplete(true);
    }

    public void setEmptyImageResource(int resId) {
        emptyImageResource = resId;
    }

    public void setEmptyString(String text) {
        emptyString = text;
        if (showingEmpty) {
            textView.setText(text);
        }
    }

    public void startLoading() {
        showingEmpty = false;
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        textView.setText(TEXT_LOADING);
    }

    /**
     * @param success true when the data was loaded (and there is none to show), false when loading
     *                failed
     */
    public void loadComplete(boolean success) {
        showingEmpty = success;
        progressBar.setVisibility(GONE);
        if (success) {
            if (emptyImageResource != 0) {
                imageView.setImageResource(emptyImageResource);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
            textView.setText(emptyString);
        } else {
            imageView.setVisibility(GONE);
            textView.setText(TEXT_FAILED);
        }
    }

    public void noNetwork() {
        showingEmpty = false;
        progressBar.setVisibility(GONE);
        imageView.setVisibility(GONE);
        textView.setText(TEXT_NO_NETWORK);
    }
}
