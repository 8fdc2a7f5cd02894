/*
 * Keeps the last text set from outside in fullText, and after each layout that gives more than one
 * line it shows a shortened copy plus an ellipsis instead. The shortening flag links setText and
 * onLayout: while it is set, setText leaves fullText alone and onLayout does nothing, so the
 * shortened copy never becomes the new source.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text ending in "…" that never cuts an emoji picture in half: when the text does not
 * fit, it is shortened before the last whole character (or emoji) that fits.
 */
public class EmojiEndTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    private CharSequence fullText;
    private boolean shortening;

    public EmojiEndTextView(Context context) {
        super(context);
    }

    public EmojiEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!shortening) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null || fullText == null || layout.getLineCount() <= 1 || shortening) {
            return;
        }
        // Keeps the first line minus one character to leave room for the ellipsis; a first line
        // ending at 20 keeps indexes 0 to 18.
        int end = layout.getLineEnd(0) - 1;
        if (end <= 0) {
            return;
        }
        SpannableStringBuilder shortened = new SpannableStringBuilder(fullText, 0, Math.min(end, fullText.length()));
        if (fullText instanceof Spanned) {
            ImageSpan[] spans = ((Spanned) fullText).getSpans(0, fullText.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                int spanStart = ((Spanned) fullText).getSpanStart(span);
                int spanEnd = ((Spanned) fullText).getSpanEnd(span);
                // An image span that crosses the cut is dropped whole, together with what follows
                // it; a span over 17 to 21 with a cut at 19 leaves 17 characters.
                if (spanStart < shortened.length() && spanEnd > shortened.length()) {
                    shortened.delete(spanStart, shortened.length());
                    break;
                }
            }
        }
        shortened.append(ELLIPSIS);
        shortening = true;
        setText(shortened);
        shortening = false;
    }
}
