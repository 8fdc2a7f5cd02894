/*
 * A ListView whose measured width is the widest child measured on the first pass, cached in mWidth
 * (or set through setListWidth), which is then written into every child's width. The height comes
 * from the normal ListView measure.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class WrapListView extends ListView {

    private int mWidth = 0;

    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //确定宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = getMeasuredHeight();

        int mTempWidth = mWidth;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Computed only while mWidth is 0, so the width is fixed after the first pass that has
        // children; with no children it stays 0 and is tried again on the next measure.
        if (mWidth == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int width = getChildAt(i).getMeasuredWidth();
                mTempWidth = Math.max(mTempWidth, width);
            }
            mWidth = mTempWidth;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            // Changes the params only; the children are not measured again in this pass.
            lp.width = mWidth;
        }
        setMeasuredDimension(mWidth, measureHeight);
    }

    protected void setListWidth(int width) {
        mWidth = width;
        System.out.println("setWidth");
    }
}
