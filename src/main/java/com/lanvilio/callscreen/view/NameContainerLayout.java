/*
 * Lays out a row holding a name text view and optional status icons, shrinking the name when the
 * row overflows. After the normal measure pass it adds up the name's width and the width plus
 * horizontal margins of the encryption and mute icons when they are visible. If that total exceeds
 * the width offered by the parent, only the name is measured again, so the icons keep their size.
 * The view lookups in onFinishInflate must have run before any measure, because onMeasure reads
 * those fields directly.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.callscreen.R;

public class NameContainerLayout extends LinearLayout {
    public static final String TAG = NameContainerLayout.class.getSimpleName();

    private TextView mName;
    private View mEncryptIcon;
    private View mMuteIcon;
    private View mHoldIcon;

    public NameContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mName = (TextView) findViewById(R.id.name);
        mEncryptIcon = findViewById(R.id.iconEncrypt);
        mMuteIcon = findViewById(R.id.iconMuteByHim);
        mHoldIcon = findViewById(R.id.iconHoldByHim);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec's size is taken as the row limit whatever the spec's mode is.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        LinearLayout.LayoutParams params;

        width += mName.getMeasuredWidth();

        if (mEncryptIcon.getVisibility() == VISIBLE) {
            params = (LayoutParams) mEncryptIcon.getLayoutParams();
            width += mEncryptIcon.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }

        if (mMuteIcon.getVisibility() == VISIBLE) {
            params = (LayoutParams) mMuteIcon.getLayoutParams();
            width += mMuteIcon.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }

        // 一行放不下时，缩小名字的可用宽度
        if (width > maxWidth) {
            // Example: maxWidth 300, name 280, one visible icon 40 wide with 4 px margins on each
            // side gives a total of 328, so the name is measured again with AT_MOST 300 - 48 =
            // 252.
            mName.measure(MeasureSpec.makeMeasureSpec(
                    maxWidth - (width - mName.getMeasuredWidth()),
                    MeasureSpec.AT_MOST),
                    heightMeasureSpec);
        }

    }
}
