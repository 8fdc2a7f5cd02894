/*
 * Shows a dialog with two actions, delete and withdraw, built from a data-binding layout. Callers
 * store a conversation id, chat type and message id with setConversation, register a listener,
 * then call show. A tap passes the stored values to the listener and then dismisses the dialog,
 * even if no listener is set.
 */
package com.prideren.im.ui.widget.popmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.MenuChatlistBinding;

public class ChatMsgMenu {
    private Dialog alertMenu;
    private String id;
    private ChatType chatType;
    private String msgId;
    private OnMenuClickListener onMenuClickListener;
    private MenuChatlistBinding view;


    public ChatMsgMenu(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // initView must run before create so the inflated root becomes the dialog content; it also
        // keeps the binding in the view field.
        View view = initView(context);
        builder.setView(view);
        alertMenu = builder.create();
    }

    public void setOnDelListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void show() {
        if (alertMenu != null) {
            alertMenu.show();
        }
    }

    public void dismiss() {
        if (alertMenu != null) {
            alertMenu.dismiss();
        }
    }

    private View initView(Context context) {
        view = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.menu_chatlist, null, false);
        // id and chatType are read when the button is tapped, so the values from the latest
        // setConversation call are the ones reported.
        view.del.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onDel(id, chatType);
            }
            dismiss();
        });
        //item-撤回
        view.withdraw.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                // Only the message id goes to onWithdraw; the conversation id and chat type are
                // not passed.
                onMenuClickListener.onWithdraw(msgId);
            }
            dismiss();
        });
        return view.getRoot();
    }

    /**
     * Call before show so the click handlers report this message's values instead of nulls.
     */
    public void setConversation(String id, ChatType chatType, String msgId) {
        this.id = id;
        this.chatType = chatType;
        this.msgId = msgId;
    }

    public interface OnMenuClickListener {
        void onDel(String id, ChatType chatType);

        void onWithdraw(String id);
    }
}
