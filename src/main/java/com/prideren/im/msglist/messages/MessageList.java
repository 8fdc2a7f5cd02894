package com.prideren.im.msglist.messages;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.prideren.im.msglist.commons.models.IMessage;

/**
 * Recycler view of chat messages. Position 0 is the newest message and is drawn at the bottom, so
 * the layout manager runs in reverse.
 */
public class MessageList extends RecyclerView {

    private MessageListStyle mMsgListStyle;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMsgListStyle = MessageListStyle.parse(context, attrs);
    }

    /**
     * Hands the adapter this list's layout manager and style before attaching it, since the
     * adapter scrolls through the manager and styles every holder it creates.
     */
    public <MESSAGE extends IMessage> void setAdapter(MsgListAdapter<MESSAGE> adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(false);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        adapter.setStyle(getContext(), mMsgListStyle);
        super.setAdapter(adapter);
    }
}
