/*
 * Bottom menu fragment built through Builder. show adds it to a fragment manager with no container
 * and with a back-stack entry. onCreateView then builds the dimmed background and the button panel
 * in code and adds them straight onto the activity's content view. A tap on an other button
 * reports its index to the listener, then dismiss pops and removes the fragment. onDestroyView
 * takes the view off the content view and calls onDismiss, saying whether the sheet was cancelled.
 * mDismissed keeps show and dismiss from running twice.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.base.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu of buttons rising from the bottom of the screen over a dimmed background: an optional
 * message, the other buttons (reported by index) and a cancel button. Built with createBuilder.
 * The fragment is added without a container and lays its view over the window's content.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final String TAG = "ActionSheet";
    /**
     * An alpha of 0x88 (136 of 255) over black dims the screen behind the panel by about half.
     */
    private static final int BG_COLOR = 0x88000000;
    /**
     * Other buttons use their index 0..n-1 as id, so this id must stay above the count of other
     * buttons; with 101 or more titles, index 100 would act as cancel.
     */
    private static final int CANCEL_ID = 100;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String mCancelTitle;
    private String mMsgText;
    private List<String> mOtherTitles = new ArrayList<String>();
    private boolean mCancelableOnTouchOutside = true;
    private boolean mAnimationEnable = true;
    private boolean mNavigationTransparent;
    private ActionSheetListener mListener;

    private ViewGroup mDecor;
    private View mRoot;
    private View mBg;
    /**
     * Starts true so the first show goes through; show and onCreateView set it false, and dismiss
     * and onDestroyView set it true.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless an other button was tapped, so taps on the background or cancel reach
     * onDismiss as a cancel.
     */
    private boolean mIsCancel = true;

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public void setNavigationTransparent(boolean transparent) {
        mNavigationTransparent = transparent;
    }

    public void show(FragmentManager manager) {
        // A second show while the sheet is up or still added is ignored.
        if (!mDismissed || isAdded()) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        // With a tag but no container id, the fragment manager places no view; onCreateView
        // attaches it itself.
        ft.add(this, TAG);
        // The back-stack entry lets the back key close the sheet, and dismiss pops the same entry.
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets show run after the host has saved its state, but the change
        // is not kept if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void dismiss() {
        // Goes on if either the flag says shown or the fragment is still added, so a sheet that is
        // still being added can be dismissed.
        if (mDismissed && !isAdded()) {
            return;
        }
        mDismissed = true;
        if (getFragmentManager() != null) {
            // Pops the entry pushed by show, then also commits a remove of this fragment.
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset each time the view is built, so the sheet counts as shown and as cancelled until
        // an other button is tapped.
        mDismissed = false;
        mIsCancel = true;
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        mBg = new View(context);
        mBg.setBackgroundColor(BG_COLOR);
        // Clicks on the background reach onClick, where they may dismiss the sheet.
        mBg.setOnClickListener(this);
        root.addView(mBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel takes taps on its padding and message, so they do not fall through to
        // the background and dismiss the sheet.
        panel.setClickable(true);
        int padding = DisplayUtils.dip2px(context, 10);
        int bottom = padding;
        // The bottom padding grows by the portrait bar height when a bar sits at the bottom and is
        // not transparent; e.g. 10dp at density 3 is 30px, plus a 144px bar gives 174px.
        if (!mNavigationTransparent && DisplayUtils.isNeedShowBottom(context)) {
            bottom += DisplayUtils.getNavigationBarHeight(context, true);
        }
        panel.setPadding(padding, padding, padding, bottom);
        if (mMsgText != null) {
            TextView msg = createItem(context, mMsgText, Color.GRAY);
            msg.setClickable(false);
            panel.addView(msg);
        }
        for (int i = 0; i < mOtherTitles.size(); i++) {
            TextView item = createItem(context, mOtherTitles.get(i), Color.BLACK);
            // The view id carries the button's index to onClick and on to onOtherButtonClick.
            item.setId(i);
            item.setOnClickListener(this);
            panel.addView(item);
        }
        if (mCancelTitle != null) {
            TextView cancel = createItem(context, mCancelTitle, Color.BLACK);
            cancel.setId(CANCEL_ID);
            cancel.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = padding;
            panel.addView(cancel, lp);
        }
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mAnimationEnable) {
            // The panel slides up from 300px below its place while the background fades in, both
            // over 200 ms.
            TranslateAnimation slide = new TranslateAnimation(0, 0, 300, 0);
            slide.setDuration(200);
            panel.startAnimation(slide);
            AlphaAnimation fade = new AlphaAnimation(0, 1);
            fade.setDuration(200);
            mBg.startAnimation(fade);
        }
        mRoot = root;
        // The root is added to the activity's content view here, and this is what puts the sheet
        // on screen, since the fragment has no container.
        mDecor = (ViewGroup) getActivity().findViewById(android.R.id.content);
        mDecor.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    private TextView createItem(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        // Each row gets 12dp padding on every side, with 16sp centred text on white.
        int p = DisplayUtils.dip2px(context, 12);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDecor != null) {
            // Removes the root added in onCreateView, whether the sheet closed by dismiss or by
            // the back key.
            mDecor.removeView(mRoot);
        }
        mDismissed = true;
        if (mListener != null) {
            // Runs each time the view is torn down, not only after dismiss.
            mListener.onDismiss(this, mIsCancel);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBg) {
            // With setCancelableOnTouchOutside(false), background taps are swallowed.
            if (mCancelableOnTouchOutside) {
                dismiss();
            }
            return;
        }
        if (v.getId() == CANCEL_ID) {
            dismiss();
            return;
        }
        // Cleared before dismiss so that onDismiss, which runs later in onDestroyView, reports no
        // cancel.
        mIsCancel = false;
        if (mListener != null) {
            mListener.onOtherButtonClick(this, v.getId());
        }
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * The builder writes fields of this one sheet, and create returns the same instance each
         * time.
         */
        private final ActionSheet mSheet = new ActionSheet();

        Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelButtonTitle(int resId) {
            mSheet.mCancelTitle = mContext.getString(resId);
            return this;
        }

        public Builder setMsgText(String text) {
            mSheet.mMsgText = text;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // Titles are copied, so later changes to the caller's array do not reach the sheet.
            mSheet.mOtherTitles = new ArrayList<String>(Arrays.asList(titles));
            return this;
        }

        public Builder setOtherButtonTitles(List<String> titles) {
            mSheet.mOtherTitles = new ArrayList<String>(titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setAnimationEnable(boolean enable) {
            mSheet.mAnimationEnable = enable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet create() {
            return mSheet;
        }
    }
}
