/*
 * A fragment that shows a message with confirm and cancel buttons by adding its own view and a
 * translucent backdrop straight into the activity's content view. show() adds the fragment with a
 * back-stack entry. initView then hides the soft keyboard, applies the message stored earlier by
 * setMessage, and attaches the backdrop and the view. onDestroyView detaches them again. A tap on
 * the backdrop dismisses the sheet, while button taps are passed to the OnDialogListener, whose
 * default cancel handler dismisses.
 */
package com.lanvilio.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilio.base.R;
import com.lanvilio.base.YlCompatFragment;

public class YDialogSheet extends YlCompatFragment implements View.OnClickListener {
    private static final String TAG = "YDialogSheet";
    private OnDialogListener mOnDialogListener;

    private TextView mMessage;
    protected Context mContext;
    private int mPreMsgResId;
    private String mPreMsgString;
    private TextView mBtnCancel;

    protected ViewGroup mGroup;
    private TextView mBtnOk;
    protected View mBg;
    protected View mView;
    protected ListView mListView;
    protected boolean mShow = false;
    /**
     * True from show() until initView runs, so a second show() before the view is built adds no
     * second copy.
     */
    protected boolean mCreating = false;


    /**
     * Synchronized together with the mCreating check so repeated calls add the fragment once. The
     * back-stack entry is what dismiss() pops, and commitAllowingStateLoss lets the add proceed
     * even after the activity's state was saved.
     */
    public synchronized void show(FragmentManager manager) {
        if (mCreating) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "YDialogSheet");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        mCreating = true;
    }

    /**
     * Pops the entry pushed by show() and also removes the fragment explicitly. The listener's
     * onDialogDismiss is called even when the fragment was not added.
     */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().popBackStack();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
        if (mOnDialogListener != null) {
            mOnDialogListener.onDialogDismiss(this);
        }
    }

    @Override
    public void onDestroyView() {
        mShow = false;
        // initView added these views to the activity's content group, not through the fragment
        // manager, so they must be removed here or they would stay on screen after the fragment is
        // gone.
        if (mGroup != null && mBg != null && mView != null) {
            mGroup.removeView(mBg);
            mGroup.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    protected void println(String log) {
        Log.i(TAG, log);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.bs_dialog_sheet;
    }

    @Override
    protected void initView(View view) {
        mShow = true;
        mCreating = false;
        // Hides the keyboard of whichever view has focus, so it does not stay over the sheet.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // get the focus view
        if (imm.isActive()) {
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                // hides the soft keyboard
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        mView = view;
        mContext = view.getContext();
        mMessage = (TextView) mView.findViewById(R.id.message);
        mBtnCancel = (TextView) mView.findViewById(R.id.button_cancel);
        mBtnOk = (TextView) mView.findViewById(R.id.button_ok);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // setMessage only stores the text, possibly before any view exists, so it is applied here
        // once mMessage has been found.
        initMsg();
        mBg = new View(getActivity());
        mBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 136 out of 255 gives a black backdrop a little over half opaque.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setOnClickListener(this);

        mGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The backdrop goes in first so the sheet view is drawn above it and catches taps inside
        // its own bounds.
        mGroup.addView(mBg);
        mGroup.addView(mView);
    }

    private void initMsg() {
        // A resource id wins over a string when both are set. For example, setMessage(someResId)
        // followed by setMessage("hi") still shows the resource text.
        if (mPreMsgResId != 0) {
            mMessage.setText(mPreMsgResId);
        } else if (!TextUtils.isEmpty(mPreMsgString)) {
            mMessage.setText(mPreMsgString);
        }
    }


    public void setOnDialogListener(OnDialogListener mOnDialogDismissListener) {
        this.mOnDialogListener = mOnDialogDismissListener;
    }

    public YDialogSheet setMessage(final String message) {
        mPreMsgString = message;
        return this;
    }

    public YDialogSheet setMessage(final int resid) {
        mPreMsgResId = resid;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the backdrop dismisses directly. The buttons merely notify the listener, so with no
        // listener set they do nothing.
        if (view == mBg) {
            dismiss();
        } else if (view.getId() == R.id.button_cancel) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onClickCancel(this);
            }
        } else if (view.getId() == R.id.button_ok) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onClickConfirm(this);
            }
        }

    }

    /**
     * Every callback does nothing by default except cancel, which dismisses. An override of
     * onClickCancel must call dismiss() itself to close the sheet.
     */
    public static abstract class OnDialogListener {
        public void onDialogDismiss(YDialogSheet dialog) {
        }

        public void onClickConfirm(YDialogSheet dialog) {

        }

        public void onClickCancel(YDialogSheet dialog) {
            dialog.dismiss();
        }
    }
}
