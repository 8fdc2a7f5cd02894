/*
 * Shows a bottom panel as a fragment pushed on the back stack. onCreateView builds a full-window
 * dimmed backdrop, pins the panel to its bottom and attaches the result to the activity's content
 * view by hand. onDestroyView detaches it and tells the listener whether the close was a cancel.
 * mDismissed stops show and close from running twice, and mIsCancel records whether the last close
 * came from dismiss() or from a tap or back press.
 */
package com.lanvilio.callscreen.sheet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvilio.base.YlCompatFragment;

/**
 * A panel that slides over the bottom of the call screen with a dimmed background. The fragment
 * is added without a container and lays its own view over the window's content; subclasses fill
 * the panel in createView. Tapping the background or back dismisses it as cancelled.
 */
public abstract class BaseSheet extends YlCompatFragment implements View.OnClickListener {
    private static final String TAG = "BaseSheet";
    private static final int BG_COLOR = 0x88000000;

    public interface ActionSheetListener {
        void onDismiss(BaseSheet sheet, boolean isCancel);

        void onOtherButtonClick(BaseSheet sheet, int index);
    }

    private ActionSheetListener mListener;
    private ViewGroup mDecor;
    private FrameLayout mRoot;
    private View mBg;
    /**
     * Starts true so the first show() passes; show clears it before committing the transaction.
     */
    private boolean mDismissed = true;
    /**
     * Defaults to cancel; only dismiss() clears it, so a close by any other route reports isCancel
     * true.
     */
    private boolean mIsCancel = true;

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    public void show(FragmentManager manager) {
        // Ignores a second show while one is pending or already added, such as a double tap on
        // whatever opens the sheet.
        if (!mDismissed || isAdded()) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        mIsCancel = false;
        close();
    }

    private void close() {
        // Does nothing only when the sheet is both marked dismissed and detached. A sheet still
        // added is removed even if the flag says dismissed.
        if (mDismissed && !isAdded()) {
            return;
        }
        mDismissed = true;
        if (getFragmentManager() != null) {
            // Pops the entry show() pushed, then removes the fragment in its own transaction as
            // well.
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here too, because a sheet rebuilt by the fragment manager reaches this point
        // without passing through show().
        mDismissed = false;
        mIsCancel = true;
        mRoot = new FrameLayout(getContext());
        mBg = new View(getContext());
        mBg.setBackgroundColor(BG_COLOR);
        mBg.setOnClickListener(this);
        mRoot.addView(mBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout panel = new FrameLayout(getContext());
        // A clickable panel consumes taps, so taps on the panel do not reach the backdrop and
        // close the sheet.
        panel.setClickable(true);
        mRoot.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        createView(panel);
        // The fragment was added without a container, so the manager does not place the returned
        // view. It is attached to the content view here and removed in onDestroyView.
        mDecor = (ViewGroup) getActivity().findViewById(android.R.id.content);
        mDecor.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDecor != null) {
            mDecor.removeView(mRoot);
        }
        mDismissed = true;
        if (mListener != null) {
            // Runs on every teardown, including a dismiss(), with mIsCancel telling which kind it
            // was.
            mListener.onDismiss(this, mIsCancel);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBg) {
            mIsCancel = true;
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isAdded()) {
            mIsCancel = true;
            close();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResID() {
        // No layout resource: the whole view is built in code by onCreateView.
        return 0;
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Puts the sheet's content into panel (inflate with panel as root) and returns it.
     */
    protected abstract View createView(ViewGroup panel);
}
