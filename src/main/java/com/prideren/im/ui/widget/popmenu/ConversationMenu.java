/*
 * Shows a dialog for one conversation with delete, pin and detail actions. setConversation stores
 * the conversation, puts its linker name in the title and hides the pin action for service chats.
 * show then picks the pin label from the conversation's top flag. Each action hands the stored
 * conversation to the listener and dismisses the dialog.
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
import com.prideren.im.databinding.MenuConversationBinding;
import com.prideren.im.db.entity.Conversation;

public class ConversationMenu {
    /**
     * Package-private; it is only assigned through setConversation, which show and every click
     * handler depend on.
     */
    Conversation conversation;
    private Dialog alertMenu;
    private onConversationOperateListener operateListener;
    private MenuConversationBinding view;


    public ConversationMenu(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = initView(context);
        builder.setView(view);
        // The binding is created in the constructor, so setConversation may be called at any time
        // after construction.
        alertMenu = builder.create();
    }

    public void setOperateListener(onConversationOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void show() {
        if (alertMenu != null) {
            // Precondition: setConversation must have been called, since conversation is
            // dereferenced here. A top value of 1 shows the unpin text; any other value, such as
            // 0, shows the pin text.
            if (conversation.getTop() == 1) {
                view.top.setText(R.string.reset_conversation_top);
            } else {
                view.top.setText(R.string.conversation_top);
            }
            alertMenu.show();
        }
    }

    public void dismiss() {
        if (alertMenu != null) {
            alertMenu.dismiss();
        }
    }

    private View initView(Context context) {
        view = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.menu_conversation, null, false);

        view.del.setOnClickListener(v -> {
            if (operateListener != null) {
                operateListener.onDel(conversation);
            }
            dismiss();
        });
        // The listener receives the conversation and decides whether to pin or unpin; this class
        // does not change the top value.
        view.top.setOnClickListener(v -> {
            if (operateListener != null) {
                operateListener.onTop(conversation);
            }
            dismiss();
        });
        view.detail.setOnClickListener(v -> {
            if (operateListener != null) {
                operateListener.onDetail(conversation);
            }
            dismiss();
        });
        return view.getRoot();
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        view.title.setText(conversation.getLinkerName());
        // Service chats hide both the pin button and its divider; every other chat type shows them
        // again, since the same menu instance can be reused for different conversations.
        if (conversation.getChatType() == ChatType.SER) {
            view.top.setVisibility(View.GONE);
            view.topDividerLine.setVisibility(View.GONE);
        } else {
            view.top.setVisibility(View.VISIBLE);
            view.topDividerLine.setVisibility(View.VISIBLE);
        }
    }

    public interface onConversationOperateListener {
        void onDel(Conversation conversation);

        void onTop(Conversation conversation);

        void onDetail(Conversation conversation);
    }
}
