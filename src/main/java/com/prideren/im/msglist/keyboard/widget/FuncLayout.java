/*
 * Holds function panels keyed by int in a SparseArray. showFuncView makes only the keyed panel
 * visible, and mCurrentFuncKey records it, with DEF_KEY meaning no panel. toggleFuncView chooses
 * between panel and keyboard; showFuncView and hideAllFuncView switch panels. Both end in
 * setVisibility(boolean), which sizes the area to mHeight and notifies the keyboard listeners.
 * mHeight starts at the default keyboard height and follows updateHeight, so a panel takes the
 * last known keyboard height.
 */
package com.prideren.im.msglist.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Area under the input bar that holds the function panels (emoticons, apps, ...), one shown at a
 * time, with the height of the soft keyboard it stands in for.
 */
public class FuncLayout extends LinearLayout {

    /**
     * Value of mCurrentFuncKey while no panel is open; isOnlyShowSoftKeyboard tests for it.
     */
    public static final int DEF_KEY = Integer.MIN_VALUE;

    public interface OnFuncKeyBoardListener {
        /**
         * A panel opened with the given height.
         */
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    private final SparseArray<View> mFuncViewArrayMap = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListenerList = new ArrayList<>();
    private OnFuncChangeListener onFuncChangeListener;
    private int mCurrentFuncKey = DEF_KEY;
    protected int mHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
    }

    public void addFuncView(int key, View view) {
        // A key already in use keeps its first view, and the new view is neither stored nor added.
        if (mFuncViewArrayMap.get(key) != null) {
            return;
        }
        mFuncViewArrayMap.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Panels start hidden, and only showFuncView makes one visible.
        view.setVisibility(GONE);
    }

    public void hideAllFuncView() {
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            mFuncViewArrayMap.valueAt(i).setVisibility(GONE);
        }
        mCurrentFuncKey = DEF_KEY;
        setVisibility(false);
    }

    /**
     * Tapping the button of the open panel goes back to the soft keyboard; otherwise the soft
     * keyboard closes and the panel of the key opens.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (getCurrentFuncKey() == key) {
            // Closes the keyboard if it is up, otherwise opens it; in both cases every panel is
            // then hidden and the key resets to DEF_KEY.
            if (isSoftKeyboardPop) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
            } else {
                EmoticonsKeyboardUtils.openSoftKeyboard(editText);
            }
            hideAllFuncView();
        } else {
            if (isSoftKeyboardPop) {
                // The keyboard is closed before the panel shows, so the two are not up together.
                EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
            }
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        // An unknown key changes nothing, not even mCurrentFuncKey, and no listener hears of it.
        if (mFuncViewArrayMap.get(key) == null) {
            return;
        }
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            int each = mFuncViewArrayMap.keyAt(i);
            // One pass both shows the chosen panel and hides all the others.
            mFuncViewArrayMap.valueAt(i).setVisibility(each == key ? VISIBLE : GONE);
        }
        mCurrentFuncKey = key;
        setVisibility(true);
        if (onFuncChangeListener != null) {
            onFuncChangeListener.onFuncChange(key);
        }
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    public boolean isOnlyShowSoftKeyboard() {
        return mCurrentFuncKey == DEF_KEY;
    }

    public void updateHeight(int height) {
        if (height <= 0) {
            return;
        }
        mHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        // While the area is hidden, only mHeight is stored; the new height is applied the next
        // time setVisibility(true) runs. Non-positive heights are ignored entirely.
        if (params != null && getVisibility() == VISIBLE) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Shows the area with the keyboard height (telling the listeners the panel popped), or hides
     * it (telling them it closed).
     */
    public void setVisibility(boolean b) {
        if (b) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Layout params are absent until the view has a parent; the height then stays as laid
            // out, and only visibility changes.
            if (params != null) {
                params.height = mHeight;
                setLayoutParams(params);
            }
            setVisibility(VISIBLE);
            // Listeners hear OnFuncPop on every show, including a switch from one panel to another
            // while the area is already visible.
            for (OnFuncKeyBoardListener listener : mListenerList) {
                listener.OnFuncPop(mHeight);
            }
        } else {
            setVisibility(GONE);
            for (OnFuncKeyBoardListener listener : mListenerList) {
                listener.OnFuncClose();
            }
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        // Null and a listener already in the list (by equals) are skipped, so each one is notified
        // once per event.
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }
}
