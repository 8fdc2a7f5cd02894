/*
 * Builds TitleDefaultDialog instances and wraps the caller's click listeners. Each button first
 * runs the caller's listener, if one was given, and then dismisses the dialog. The methods only
 * build and return the dialog, and nothing in them calls show, so the caller has to show it.
 */
package com.welvarex.liveness.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class DialogUtils {

    /**
     * 创建带有标题和确定按钮的对话框
     */
    public static BaseDialog showTitleAndOkDialog(Context context, String title, String ok, final View.OnClickListener onClickListener) {

        // Only the ok button gets a listener here, so the cancel view keeps its layout text and
        // has no click handler attached by this method.
        final TitleDefaultDialog titleDefaultDialog = new TitleDefaultDialog(context);

        // TextUtils.isEmpty is true for null and for an empty string, and in both cases the
        // layout's own button text is kept.
        if (!TextUtils.isEmpty(ok)) {
            titleDefaultDialog.setOk(ok);
        }
        titleDefaultDialog.setTitle(title);

        // The caller's listener runs before dismiss, so it still sees the dialog open when it is
        // called.
        View.OnClickListener okTempListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // Any Throwable from dismiss is caught and dropped, so a failed dismiss never
                // escapes the click handler.
                try {
                    titleDefaultDialog.dismiss();

                } catch (Throwable e) {
                }
            }
        };

        titleDefaultDialog.setOkListener(okTempListener);

        return titleDefaultDialog;
    }

    public static BaseDialog showTitleDefaultDialog(Context context, String title, final View.OnClickListener onClickListener) {
        // Passing empty strings keeps both default button labels. The null cancel listener makes
        // the cancel button only dismiss the dialog.
        return showTitleDefaultDialog(context, title, "", "", onClickListener, null);
    }

    public static BaseDialog showTitleDefaultDialog(Context context, String title, String ok, String cancel, final View.OnClickListener onClickListener, final View.OnClickListener cancelListener) {

        final TitleDefaultDialog titleDefaultDialog = new TitleDefaultDialog(context);


        if (!TextUtils.isEmpty(ok)) {
            titleDefaultDialog.setOk(ok);
        }

        // Cancel visibility is not changed here, so the cancel button shows or hides according to
        // the layout.
        if (!TextUtils.isEmpty(cancel)) {
            titleDefaultDialog.setCancel(cancel);
        }
        titleDefaultDialog.setTitle(title);

        // Same wrapping as the ok button: the optional caller listener runs first, then the dialog
        // is dismissed and any failure is ignored.
        View.OnClickListener cancelTempListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                try {
                    titleDefaultDialog.dismiss();

                } catch (Throwable e) {
                }
            }
        };


        titleDefaultDialog.setCancelListener(cancelTempListener);


        View.OnClickListener okTempListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                try {
                    titleDefaultDialog.dismiss();

                } catch (Throwable e) {
                }
            }
        };

        titleDefaultDialog.setOkListener(okTempListener);

        return titleDefaultDialog;
    }


}
