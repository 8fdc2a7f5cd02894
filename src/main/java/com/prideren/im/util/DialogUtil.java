/*
 * Builds the app's dialogs: an animated loading box, a system progress dialog, a radial progress
 * box, an update prompt, tip dialogs on the MaterialDialog widget, a list of message actions and a
 * lock-pattern reset prompt. Most methods only build and return the dialog, leaving show() and
 * dismissal to the caller. showNeedPermissionDiloag, showNeedOpenGpsDialog and ShowLoading show
 * the dialog themselves. The three tip builders share one rule for the cancel button, and the
 * resource-id and permission variants go through them.
 */
package com.prideren.im.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideren.im.R;
import com.prideren.im.ui.widget.MaterialDialog;
import com.prideren.im.ui.widget.ResetLockPatternDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogUtil {
    /**
     * Returns null, not a dialog, when the activity is null or finishing; callers must check the
     * result before calling show().
     */
    public static Dialog showDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return showDialog(activity, activity.getString(R.string.waite));
    }

    /**
     * Labels for the message action list, in order: copy, forward, recall, reply.
     * getDialogListAdapter copies them, so changing this array alters every adapter built
     * afterwards.
     */
    public static String[] dialogItems = {"复制", "转发", "撤回", "回复"};

    public static Dialog showDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.progressImageView);
        // The layout's image drawable must be an AnimationDrawable or this cast throws; it is
        // started here so it is already running when the dialog appears.
        AnimationDrawable loadingAnimation = (AnimationDrawable) imageView.getDrawable();
        loadingAnimation.start();
        // set a message text
        TextView tv = (TextView) v.findViewById(R.id.dialog_text);
        // A null or empty message keeps whatever text the layout sets.
        if (!TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // The window is a fixed 60 dp square, converted to pixels for the current screen.
        lp.width = ScreenUtil.dip2px(activity, 60);
        lp.height = ScreenUtil.dip2px(activity, 60);
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    public static ProgressDialog ShowLoading(Context context, String msg) {
        // Passes false for indeterminate; ProgressDialog.show displays the dialog at once and
        // returns it.
        return ProgressDialog.show(context, null, msg, false);
    }

    public static Dialog showRadialProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.common_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_common_donut_progress, null);
        view.findViewById(R.id.donutprogress);
        dialog.setContentView(view);
        // The dialog is cancelable, sized to its content and centred; the caller shows and
        // dismisses it.
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 需要权限的dialog
     *
     * @param needPermission
     * @param cancelClickListener
     */
    public static void showNeedPermissionDiloag(final Activity activity, String needPermission, DialogInterface.OnClickListener cancelClickListener) {
        // Cancel goes to the DialogInterface listener, and because dismissOnclickCancel is true, a
        // cancel button is present even when that listener is null. OK opens this app's system
        // details page, where the user can grant the permission, and then finishes the activity.
        showTipDialogByDialog(activity, activity.getString(R.string.dialog_tips), needPermission, cancelClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                activity.finish();
            }
        }, activity.getString(R.string.cancel), activity.getString(R.string.ok),true).show();
    }

    /**
     * 需要开启gps权限的dialog
     *
     * @param activity
     */
    public static void showNeedOpenGpsDialog(final Activity activity) {
        creatNeedOpenGpsDialog(activity).show();
    }

    public static MaterialDialog creatNeedOpenGpsDialog(final Activity activity) {
        // With no cancel listener and dismissOnclickCancel false, no negative button is set, so
        // OK, which opens the system settings, is the only button added.
        MaterialDialog dialog = DialogUtil.showTipDialog(activity,
                activity.getString(R.string.dialog_tips), "定位功能需要打开GPS，请打开GPS", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent settings = new Intent(Settings.ACTION_SETTINGS);
                        activity.startActivity(settings);
                    }
                }, "", activity.getString(R.string.ok), false);
        return dialog;
    }

    /**
     * 应用更新对话框
     *
     * @param activity
     * @param forceUpdate
     * @param updateMessage
     * @param updateClickListener
     * @param cancelClickListener
     * @return
     */
    public static Dialog getUpdateDialog(final Activity activity, boolean forceUpdate, String title, String updateMessage,
                                         final View.OnClickListener updateClickListener, View.OnClickListener cancelClickListener) {
        Dialog dialog = new Dialog(activity, R.style.UpdateDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_dialog_update, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_update_title);
        TextView tvUpdateMessage = (TextView) contentView.findViewById(R.id.tv_update_message);
        RelativeLayout rlChoiceUpdate = (RelativeLayout) contentView.findViewById(R.id.rl_choice_update);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnUpdate = (Button) contentView.findViewById(R.id.btn_update);
        Button btnForceUpdate = (Button) contentView.findViewById(R.id.btn_force_update);
        // A forced update hides the update/cancel row, shows a single button and makes the dialog
        // non-cancelable, so back presses and outside taps do not close it. Without forcing, these
        // views keep their layout state.
        if (forceUpdate) {
            ViewUtil.gone(rlChoiceUpdate);
            ViewUtil.visiable(btnForceUpdate);
            dialog.setCancelable(false);
        }
        // A null or empty message shows as blank text.
        if (TextUtils.isEmpty(updateMessage)) {
            tvUpdateMessage.setText("");
        } else {
            tvUpdateMessage.setText(updateMessage);
        }
        tvTitle.setText(title);
        // Both update buttons share one listener, so the caller handles them the same way.
        btnForceUpdate.setOnClickListener(updateClickListener);
        btnUpdate.setOnClickListener(updateClickListener);
        btnCancel.setOnClickListener(cancelClickListener);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog spans the full width, takes the height of its content and is centred.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static MaterialDialog showNotCancelableTipDialog(Context activity, String title, String msg, final View.OnClickListener okClickListener, String okTitle) {
        title = TextUtils.isEmpty(title) ? "提示" : title;
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(title);
        materialDialog.setMessage(msg);
        // Only a positive button is set, and outside taps do not close the dialog. A blank title
        // falls back to 提示 and blank button text to 确定.
        materialDialog.setPositiveButton(TextUtils.isEmpty(okTitle) ? "确定" : okTitle, okClickListener);
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    public static MaterialDialog showTipDialog(Context activity, String title, String msg, final View.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                               String cancelTitle, String okTitle, boolean dismissOnclickCancel) {
        title = TextUtils.isEmpty(title) ? "提示" : title;
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(title);
        materialDialog.setMessage(msg);
        cancelTitle = TextUtils.isEmpty(cancelTitle) ? "取消" : cancelTitle;

        materialDialog.setPositiveButton(TextUtils.isEmpty(okTitle) ? "确定" : okTitle, okClickListener);
        // Negative-button rule: a supplied cancel listener is used. With no listener,
        // dismissOnclickCancel true still adds the button with an empty listener, and false adds
        // no negative button at all. A blank cancel title becomes 取消.
        View.OnClickListener viewCanceledListener = null;
        if (cancelClickListener == null && dismissOnclickCancel) {
            viewCanceledListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            };
        }
        if (cancelClickListener != null) {
            viewCanceledListener = cancelClickListener;
        }
        if (viewCanceledListener != null) {
            materialDialog.setNegativeButton(cancelTitle, viewCanceledListener);
        }
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    public static MaterialDialog showTipDialogByDialog(Context activity, String title, String msg,
                                                       final DialogInterface.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                                       String cancelTitle, String okTitle, boolean dismissOnclickCancel) {
        title = TextUtils.isEmpty(title) ? "提示" : title;
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(title);
        materialDialog.setMessage(msg);
        cancelTitle = TextUtils.isEmpty(cancelTitle) ? "取消" : cancelTitle;

        materialDialog.setPositiveButton(TextUtils.isEmpty(okTitle) ? "确定" : okTitle, okClickListener);
        View.OnClickListener viewCanceledListener = null;
        if (cancelClickListener == null && dismissOnclickCancel) {
            viewCanceledListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            };
        }
        // The DialogInterface listener is wrapped as a View listener and called with a null dialog
        // and a which of 0, so it must not rely on either argument.
        if (cancelClickListener != null) {
            viewCanceledListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelClickListener.onClick(null, 0);
                }
            };
        }

        if (viewCanceledListener != null) {
            materialDialog.setNegativeButton(cancelTitle, viewCanceledListener);
        }
        materialDialog.setCanceledOnTouchOutside(false);
        return materialDialog;
    }

    public static MaterialDialog showTipDialog(Context activity, @StringRes int titleRes, @StringRes int msgRes, final View.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                               @StringRes int btnCancelRes, @StringRes int btnokRes, boolean dismissOnclickCancel) {
        // A resource id of 0 or less means unset: the title and both buttons fall back to their
        // default texts, and the message becomes an empty string.
        String title = titleRes <= 0 ? "提示" : activity.getString(titleRes);
        String msg = (msgRes <= 0) ? "" : activity.getString(msgRes);
        String btnCancel = btnCancelRes <= 0 ? "取消" : activity.getString(btnCancelRes);
        String btnOk = btnokRes <= 0 ? "确定" : activity.getString(btnokRes);
        return showTipDialog(activity, title, msg, cancelClickListener, okClickListener, btnCancel, btnOk, dismissOnclickCancel);
    }

    /**
     * Binds each label to its item row and registers the row container as a child-click target, so
     * taps arrive through the adapter's item-child-click listener.
     */
    public static class DialogListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DialogListAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_dialogItemTitle, item);
            helper.addOnClickListener(R.id.ll_dialogItem);
        }
    }

    public static DialogListAdapter getDialogListAdapter() {
        List<String> dataList = new ArrayList<>();
        // The labels are copied into an ArrayList because a list from Arrays.asList has a fixed
        // size; this gives the adapter a list it can add to or remove from.
        dataList.addAll(Arrays.asList(dialogItems));
        DialogListAdapter adapter = new DialogListAdapter(R.layout.dialog_list_item_layout, dataList);
        return adapter;
    }

    public static MaterialDialog showListDialog(Context context, DialogListAdapter adapter) {
        RecyclerView listView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The list is the dialog's only content, and unlike the tip dialogs, an outside tap closes
        // it.
        return new MaterialDialog(context).setView(listView).setCanceledOnTouchOutside(true);
    }

    public static ResetLockPatternDialog showResetLockPatternDialog(Context activity, String msg,  final View.OnClickListener okClickListener) {
        ResetLockPatternDialog dialog=new ResetLockPatternDialog(activity);
        dialog.setMessage(msg);
        dialog.setTitle("取消手势密码");
        // The cancel button gets an empty listener, the title and button texts are fixed, and
        // outside taps do not close the dialog.
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.setPositiveButton("确定", okClickListener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
