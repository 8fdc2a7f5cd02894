package com.prideren.im.ui.chat.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.prideren.im.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.keyboard.SimpleCommonUtils;
import com.prideren.im.msglist.keyboard.XhsEmoticonsKeyBoard;
import com.prideren.im.msglist.keyboard.adpater.PageSetAdapter;
import com.prideren.im.msglist.messages.MessageList;
import com.prideren.im.msglist.messages.MsgListAdapter;

/**
 * The chat screen's body: the message list (declared inside this view in the layout) above the
 * emoticon keyboard.
 */
public class ChatView extends XhsEmoticonsKeyBoard {

    /**
     * The screen this view belongs to.
     */
    public Activity activity;

    private MessageList mMessageList;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMessageList = findViewById(R.id.msg_list);
    }

    /**
     * Fills the emoticon panel; emoji picks go into the input field.
     */
    public void initModule() {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(SimpleCommonUtils.getEmojiPageSetEntity(getContext(),
                SimpleCommonUtils.getCommonEmoticonClickListener(getEtChat())));
        setAdapter(pageSetAdapter);
    }

    public MessageList getMessageListView() {
        return mMessageList;
    }

    public <MESSAGE extends IMessage> void setAdapter(MsgListAdapter<MESSAGE> adapter) {
        mMessageList.setAdapter(adapter);
    }
}
