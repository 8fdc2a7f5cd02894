package com.prideren.im.msglist.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * Callback interface needed to display emoji.
 */
public interface EmojiDisplayListener {
    /**
     * @param context   context.
     * @param text      Entire spannable string for this message.
     * @param emojiKey  Key associated with an emoji (i.e. [:smile:]).
     * @param start     Start index of where emojiKey is in the spannable.
     * @param end       End index of where emojiKey is in the spannable.
     * @param emojiSize Size of the displayed emoji.
     */
    void onEmojiDisplay(Context context, Spannable text, String emojiKey, int start, int end,int emojiSize);
}
