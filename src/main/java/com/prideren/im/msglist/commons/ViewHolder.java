package com.prideren.im.msglist.commons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the message list. MsgListAdapter binds each row's item through onBind.
 */
public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data);
}
