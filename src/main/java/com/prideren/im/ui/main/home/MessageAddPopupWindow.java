/*
 * Shows a fixed-size drop-down menu under an anchor view and dims the host activity's window while
 * the menu is open. The menu has three entries, and each click is forwarded to a
 * MessageAddClickListener. showPopupWindow toggles the menu: it opens and dims it when hidden and
 * dismisses it when already showing. Every dismissal, whether from an entry click, an outside
 * touch or the toggle, runs the dismiss listener that restores full opacity.
 */
package com.prideren.im.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prideren.im.R;
import com.prideren.im.util.ScreenUtil;

public class MessageAddPopupWindow extends PopupWindow {

    private MessageAddClickListener messageAddClickListener;
    private Activity activity;
    private View contentView;
    /**
     * Window alpha applied to the activity while the popup is open; the dismiss listener puts it
     * back to 1.
     */
    private float alpha = 0.5f;

    public MessageAddPopupWindow(Activity context, MessageAddClickListener messageAddClickListener) {
        this.messageAddClickListener = messageAddClickListener;
        this.activity = context;

        // 获取popupWindow的view
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.message_add_popup_window, null);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ScreenUtil.dip2px(context, 138));
        // 设置弹出窗体的高
        setHeight(ScreenUtil.dip2px(context, 145));
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // Together with focusability, this lets a touch outside the popup dismiss it, which in
        // turn triggers the alpha restore below.
        setOutsideTouchable(true);
        update();

        // An empty ColorDrawable is transparent, so the popup gets a background without any
        // visible fill.
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        contentView.findViewById(R.id.create_discuss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first returns the activity to full opacity before the callback runs;
                // the other two entries follow the same order.
                dismiss();
                MessageAddPopupWindow.this.messageAddClickListener.writeEmail();
            }
        });
        contentView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MessageAddPopupWindow.this.messageAddClickListener.scan();
            }
        });

        contentView.findViewById(R.id.wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MessageAddPopupWindow.this.messageAddClickListener.connectWifi();
            }
        });
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The horizontal offset is half the anchor's layout-params width in pixels. For
            // example, a 96px-wide anchor shifts the popup 48px to the right.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
            setBackgroundAlpha(alpha);
        } else {
            this.dismiss();
        }
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the activity's whole window, not the popup's, and adds
        // FLAG_DIM_BEHIND. Calling setAttributes is what makes the edited params take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface MessageAddClickListener {
        void writeEmail();

        void scan();

        void connectWifi();
    }
}
