package com.prideren.im.msglist.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prideren.im.msglist.commons.Style;

/**
 * Look of the message rows: avatar size, which sides show the sender name and the drawables of
 * the sending progress bar. A null drawable keeps the progress bar's own.
 */
public class MessageListStyle extends Style {

    private int avatarWidth;
    private int avatarHeight;
    private boolean showSenderDisplayName;
    private boolean showReceiverDisplayName;
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;

    private MessageListStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MessageListStyle parse(Context context, AttributeSet attrs) {
        MessageListStyle style = new MessageListStyle(context, attrs);
        style.avatarWidth = style.dpToPx(40);
        style.avatarHeight = style.dpToPx(40);
        // Names are shown on received rows only; the holders still show them only in group chats.
        style.showSenderDisplayName = false;
        style.showReceiverDisplayName = true;
        return style;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public boolean getShowSenderDisplayName() {
        return showSenderDisplayName;
    }

    public boolean getShowReceiverDisplayName() {
        return showReceiverDisplayName;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }
}
