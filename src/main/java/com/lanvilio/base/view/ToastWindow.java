/*
 * Shows a short message as a Toast whose view is inflated from a layout and centred on screen with
 * a vertical offset. Both constructors do the same setup and differ only in whether the text comes
 * from a string resource or a String. The view is measured up front and handed to a long-duration
 * Toast. show and cancel then display or hide it, and show swallows any exception, so failures are
 * silent.
 */
package com.lanvilio.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.base.R;

public class ToastWindow {
    private static final boolean ENABLE_OVERRIDE_TOAST = false;

    private PopupWindow mWindow;
    private Activity mActivity;
    private Context mContext;
    private int mResId;
    private long mDuration = 2000;
    private int mYOffset;
    private View mView;
    private Toast mToast;


    public ToastWindow(Context ctx, int resId, long duration, int yOffset) {
        mContext = ctx;
        mResId = resId;
        mDuration = duration;
        mYOffset = yOffset;
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        mView = LayoutInflater.from(mContext).inflate(R.layout.bs_yl_toast, null);
        TextView textView = (TextView) mView.findViewById(R.id.textView);
        textView.setText(mResId);
        // UNSPECIFIED specs let the view take its natural size before it is attached anywhere.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        boolean isActivity = ctx instanceof Activity;

        mToast = new Toast(ctx);
        // The display time is LENGTH_LONG regardless of the duration argument, which is kept in
        // mDuration only for the delayed cancel in show.
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(mView);
        // A positive offset moves the toast down from the screen centre.
        mToast.setGravity(Gravity.CENTER, 0, yOffset);
    }


    public ToastWindow(Context ctx, String text, long duration, int yOffset) {
        mContext = ctx;
        mDuration = duration;
        mYOffset = yOffset;
        mView = LayoutInflater.from(mContext).inflate(R.layout.bs_yl_toast, null);
        TextView textView = (TextView) mView.findViewById(R.id.textView);
        textView.setText(text);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        boolean isActivity = ctx instanceof Activity;

        mToast = new Toast(ctx);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(mView);
        mToast.setGravity(Gravity.CENTER, 0, yOffset);
    }


    /**
     * Dismisses the popup when an activity is set, and otherwise cancels the toast.
     */
    public void cancel() {
        if (mActivity != null) {
            try {
                mWindow.dismiss();
            } catch (Exception e) {

            }
        } else {
            mToast.cancel();
        }
    }

    public void show() {
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                View contentView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                int[] location = new int[2];
                contentView.getLocationInWindow(location);
                int x = location[1];
                mWindow.showAtLocation(contentView, Gravity.CENTER, 0, x + mYOffset);
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                }, mDuration);

            } else {
                mToast.show();
            }
        } catch (Exception e) {
        }
    }
}
