/*
 * Wraps an AlertDialog around an inflated layout holding a message, a container of item rows and a
 * cancel button. The constructor builds the dialog once. addViewItem and setButton then inflate
 * one row plus one divider per DialogItem, and each row's clicks go straight to its item. show,
 * dismiss, isShowing and setCancelable pass through to the dialog. Rows are inserted at index 0,
 * so the most recently added item appears at the top.
 */
package com.lanvilio.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvilio.base.R;

import java.util.ArrayList;
import java.util.List;

public class YlDrawerDialog {
    private Context mContext;

    private LayoutInflater mInflater;
    private TextView mMessage;
    private ViewGroup mButtonContainer;
    private AlertDialog mDialog;
    private TextView mBtnCancel;
    private List<DialogItem> mItems;
    private final ViewGroup mView;


    public YlDrawerDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mView = (ViewGroup) mInflater.inflate(R.layout.bs_drawer_dialog, null);
        mItems = new ArrayList<>();
        mButtonContainer = (ViewGroup) mView.findViewById(R.id.button_container);
        mMessage = (TextView) mView.findViewById(R.id.message);
        mBtnCancel = (TextView) mView.findViewById(R.id.button_cancel);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setCancelable(true);
        b.setView(mView);
        mDialog = b.create();
        // With no title bar and a transparent window background, only the inflated layout is
        // visible.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void addViewItem(DialogItem item) {
        if (item == null) {
            return;
        }
        mItems.add(item);
        TextView butn = (TextView) mInflater.inflate(R.layout.bs_drawer_item, mButtonContainer, false);
        // getColor is treated as a color resource id. Zero keeps the row layout's own text color.
        if (item.getColor() != 0) {
            butn.setTextColor(mContext.getResources().getColor(item.getColor()));
        }
        // Null or empty text leaves whatever text the row layout already has.
        if (!TextUtils.isEmpty(item.getText())) {
            butn.setText(item.getText());
        }
        butn.setOnClickListener(item);

        View deliver = mInflater.inflate(R.layout.bs_deliver, mButtonContainer, false);
        // Both are inserted at index 0, divider first, so each row sits above its divider and
        // above all earlier rows. For example, adding A then B gives B, divider, A, divider.
        mButtonContainer.addView(deliver, 0);
        mButtonContainer.addView(butn, 0);
    }

    /**
     * Null entries are skipped by addViewItem, but a null list throws when iterated.
     */
    public YlDrawerDialog setButton(List<DialogItem> items) {
        mItems.clear();
        // addViewItem adds each item to mItems itself
        for (DialogItem item : items) {
            addViewItem(item);
        }
        return this;
    }

    public YlDrawerDialog setMessage(final String message) {
        // findViewById returns null if the layout has no such id, so the call is guarded.
        if (mMessage != null) {
            mMessage.setText(message);
        }
        return this;
    }

    public YlDrawerDialog setMessage(final int resid) {
        if (mMessage != null) {
            mMessage.setText(resid);
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public YlDrawerDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

}
