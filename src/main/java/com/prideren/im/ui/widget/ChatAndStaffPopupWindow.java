/*
 * Inflates a fixed layout as a wrap-content popup; each of its two items dismisses the popup
 * before calling the matching listener method. showPopupWindow() toggles: it drops the menu below
 * the anchor when hidden and dismisses it when showing.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prideren.im.R;

/**
 * 通讯录页右上角“+”弹出的菜单：扫一扫、发起群聊。再次点击“+”或点外面时关闭。
 */
public class ChatAndStaffPopupWindow extends PopupWindow {

    public interface ChatAndStaffClickListener {
        void scan();

        void createChatGroup();
    }

    public ChatAndStaffPopupWindow(FragmentActivity activity, final ChatAndStaffClickListener listener) {
        View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.chat_and_staff_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a non-null background let a tap outside or
        // the back key dismiss the popup; without a background drawable some older platform
        // versions ignore touches outside.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        contentView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.scan();
            }
        });
        contentView.findViewById(R.id.create_discuss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.createChatGroup();
            }
        });
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
