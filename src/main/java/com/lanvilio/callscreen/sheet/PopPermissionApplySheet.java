/*
 * Asks the user to grant the draw-over-other-apps permission. The message names the app; OK shows
 * a hint toast and opens the system overlay-permission settings, and Cancel closes the sheet. Both
 * buttons dismiss the sheet. mCreating stops repeated show calls from adding the sheet again
 * before createView runs, and mShow is true between createView and onDestroyView.
 */
package com.lanvilio.callscreen.sheet;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.DebugLog;

/**
 * 悬浮窗权限弹窗,仅提供 OK/Cancel
 */
public class PopPermissionApplySheet extends BaseSheet {
    private static final String TAG = "PopPermissionApplySheet";

    private View mLayout;

    private View mOkButn;
    private View mCancelButn;

    @Override
    public void show(FragmentManager fm) {
        if (mCreating) {
            return;
        }

        super.show(fm);
        mCreating = true;
    }

    @Override
    protected void println(String log) {
        DebugLog.i(TAG, log);
    }

    protected boolean mShow = false;
    protected boolean mCreating = false;

    @Override
    protected View createView(ViewGroup panel) {
        mShow = true;
        mCreating = false;
        mLayout = LayoutInflater.from(getContext()).inflate(R.layout.tk_permission_apply_layer, panel);

        TextView text = (TextView) mLayout.findViewById(R.id.message);
        // The app name string is passed as the format argument of the message text.
        text.setText(mLayout.getResources().getString(R.string.tk_pop_pemission_msg, mLayout.getResources().getString(R.string.tk_app_name)));

        mOkButn = mLayout.findViewById(R.id.button_ok);
        mCancelButn = mLayout.findViewById(R.id.button_cancel);

        mOkButn.setOnClickListener(this);
        mCancelButn.setOnClickListener(this);

        return mLayout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.button_ok) {
            ToastUtil.toast(getActivity(), R.string.tk_pop_up_authorization);
            // Opens the system settings screen for the overlay permission. The sheet is dismissed
            // right away because no result is read back here.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent);
            dismiss();
        } else if (id == R.id.button_cancel) {
            dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mShow = false;
    }
}
