package com.prideren.im.msglist.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * Layout that watches the window for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter, the keyboard counts as open (OnSoftPop with its height),
 * otherwise as closed (OnSoftClose). The last measured keyboard height is kept so that function
 * panels can take its place with the same height.
 */
public abstract class AutoHeightLayout extends RelativeLayout {

    protected Context mContext;
    protected int mSoftKeyboardHeight;
    private boolean mIsSoftPop = false;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                if (screenHeight <= 0 || r.bottom <= 0) {
                    return;
                }
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff > screenHeight / 4) {
                    if (!mIsSoftPop) {
                        mIsSoftPop = true;
                        OnSoftPop(heightDiff);
                    }
                } else if (mIsSoftPop) {
                    mIsSoftPop = false;
                    OnSoftClose();
                }
            }
        });
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftPop;
    }

    public int getSoftKeyboardHeight() {
        return mSoftKeyboardHeight;
    }

    public void OnSoftPop(int height) {
        if (height > 0 && height != mSoftKeyboardHeight) {
            mSoftKeyboardHeight = height;
            onSoftKeyboardHeightChanged(height);
        }
    }

    public void OnSoftClose() {
    }

    public abstract void onSoftKeyboardHeightChanged(int height);
}
