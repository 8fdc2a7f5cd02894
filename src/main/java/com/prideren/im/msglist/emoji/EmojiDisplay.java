package com.prideren.im.msglist.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * The emoji of the chat keyboard and their display in text. Emoji travel as plain Unicode text;
 * on display each one is sized to the given pixel size (the font height of the text view), so
 * emoji line up with the text around them.
 */
public class EmojiDisplay {

    public static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE17", "\uD83D\uDE19", "\uD83D\uDE1A", "\uD83D\uDE42", "\uD83E\uDD17",
            "\uD83E\uDD14", "\uD83D\uDE10", "\uD83D\uDE11", "\uD83D\uDE36", "\uD83D\uDE44", "\uD83D\uDE0F",
            "\uD83D\uDE23", "\uD83D\uDE25", "\uD83D\uDE2E", "\uD83E\uDD10", "\uD83D\uDE2F", "\uD83D\uDE2A",
            "\uD83D\uDE2B", "\uD83D\uDE34", "\uD83D\uDE0C", "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE1D",
            "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15", "\uD83D\uDE43", "\uD83D\uDE32",
            "\uD83D\uDE41", "\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE1F", "\uD83D\uDE24", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE26", "\uD83D\uDE27", "\uD83D\uDE28", "\uD83D\uDE29", "\uD83D\uDE2C",
            "\uD83D\uDE30", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE35", "\uD83D\uDE21", "\uD83D\uDE20",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\uD83D\uDC4C",
            "\u270C\uFE0F", "\u2764\uFE0F", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF89", "\u2615"
    };

    /**
     * Sizes every emoji in the text to emojiSize pixels and returns the same text.
     */
    public static Spannable filterFromResource(Context context, SpannableStringBuilder spannable, int emojiSize) {
        return filter(spannable, emojiSize);
    }

    public static Spannable filter(Spannable spannable, int emojiSize) {
        if (spannable == null || emojiSize <= 0) {
            return spannable;
        }
        String text = spannable.toString();
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int end = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // A variation selector or a joiner sequence belongs to the emoji before it.
                while (end < text.length()) {
                    int next = text.codePointAt(end);
                    if (next == 0xFE0F || next == 0x200D || isEmoji(next) && text.codePointAt(end - 1) == 0x200D) {
                        end += Character.charCount(next);
                    } else {
                        break;
                    }
                }
                AbsoluteSizeSpan[] old = spannable.getSpans(i, end, AbsoluteSizeSpan.class);
                for (AbsoluteSizeSpan span : old) {
                    if (spannable.getSpanStart(span) == i && spannable.getSpanEnd(span) == end) {
                        spannable.removeSpan(span);
                    }
                }
                spannable.setSpan(new AbsoluteSizeSpan(emojiSize), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return spannable;
    }

    public static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
