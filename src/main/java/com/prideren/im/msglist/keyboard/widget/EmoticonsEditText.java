/*
 * An EditText that passes three kinds of events on. Text changes run the emoji filter over the
 * whole editable at the current font height. Size changes go to an optional listener. Back key
 * releases go to another optional listener before the input method handles them. None of the hooks
 * consume anything; each also calls the superclass.
 */
package com.prideren.im.msglist.keyboard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.prideren.im.msglist.emoji.EmojiDisplay;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * Input field of the emoticon keyboard: emoji typed or inserted are drawn at the font height, a
 * back key press is reported before the input method sees it, and size changes are reported.
 */
public class EmoticonsEditText extends AppCompatEditText {

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnBackKeyClickListener onBackKeyClickListener;
    private OnSizeChangedListener onSizeChangedListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        this.onBackKeyClickListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        // Only changes that add characters run the filter; a pure deletion, with lengthAfter 0,
        // skips it. The whole Editable is passed, not just the changed range.
        if (lengthAfter > 0 && editable != null) {
            EmojiDisplay.filter(editable, EmoticonsKeyboardUtils.getFontHeight(this));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Fires once per press, on the release, and only if a listener is set. The event is not
        // consumed: super still dispatches it afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackKeyClickListener != null) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
