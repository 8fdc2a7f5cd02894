/*
 * Binds a text row. After the common parts, getShowedText supplies the text, which subclasses
 * override to reformat the content. setText then draws emoji and links into it, and bindBubble
 * puts the listeners on the text view.
 */
package com.prideren.im.msglist.messages;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.klinker.android.link_builder.LinkBuilder;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.emoji.EmojiDisplay;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;
import com.prideren.im.msglist.utils.LinkUtil;

/**
 * Text message: emoji are drawn at the text's font height, and web links and phone numbers in the
 * text are clickable.
 */
public class TxtViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected TextView mMsgTv;

    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mMsgTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
    }

    @Override
    public void onBind(MESSAGE message) {
        bindCommon(message);
        setText(getShowedText(message));
        bindBubble(mMsgTv, message);
    }

    /**
     * Null content becomes "" because setText wraps the text in a SpannableStringBuilder.
     */
    protected CharSequence getShowedText(MESSAGE message) {
        return message.getContent() == null ? "" : message.getContent();
    }

    protected void setText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        mMsgTv.setText(EmojiDisplay.filterFromResource(mMsgTv.getContext(), builder,
                EmoticonsKeyboardUtils.getFontHeight(mMsgTv)));
        // The link pass works on the view itself after the emoji text is set, so it must stay
        // after the setText call above.
        LinkBuilder.on(mMsgTv).addLinks(LinkUtil.getLinks(mMsgTv.getContext())).build();
    }
}
