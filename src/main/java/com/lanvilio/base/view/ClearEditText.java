/*
 * Edit text that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a finger lifts over that icon. The icon comes from the
 * clearDrawable attribute or a built-in selector. This object is its own focus listener and text
 * watcher, and those two callbacks decide when the icon shows. Every setText with empty text hides
 * it. It can also build a horizontal shake animation.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lanvilio.base.R;

/**
 * 功能：带清空按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private static final String TAG = "ClearEditText";

    private Drawable clearDrawable;
    /**
     * Focus state as last reported to onFocusChange; onTextChanged only updates the icon while
     * this is true.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        // The one-argument constructor reads no attributes, so clearDrawable is still null here
        // and init falls back to the default selector.
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearDrawable(context, attrs, 0);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearDrawable(context, attrs, defStyle);
        init();
    }

    private void initClearDrawable(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyle, 0);
        clearDrawable = typedArray.getDrawable(R.styleable.ClearEditText_clearDrawable);
        typedArray.recycle();
    }

    public void init() {
        if (clearDrawable == null) {
            // Fallback used when the clearDrawable attribute was absent.
            clearDrawable = getResources().getDrawable(R.drawable.bs_icon_clear_red_selector);
        }
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts with the icon hidden, whatever text the layout supplied.
        setClearIconVisible(false);
    }

    public boolean isClearIconVisiable() {
        String str = getText().toString();

        return !TextUtils.isEmpty(str);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only a finger lift counts, and only while the right drawable slot is filled, which is
        // when the icon is showing.
        if ((action == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)) {
            // 点击位置落在右侧清空图标区域内
            boolean touchedClear = (event.getX() > getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth() - getPaddingRight());
            // With width 300, padding 8 and a 48-pixel icon (total right padding 56), any x
            // strictly between 244 and 292 clears the text; the event still goes on to super.
            if (touchedClear) {
                // This call reaches the setText override below, which hides the icon.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Object right = null;
        if (visible) {
            right = clearDrawable;
        }
        // Keeps the left, top and bottom drawables and swaps only the right slot, sized to each
        // drawable's intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], (Drawable) right, getCompoundDrawables()[3]);
    }

    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange");
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (isClearIconVisiable())
                setClearIconVisible(true);
            else
                setClearIconVisible(false);
        } else
            setClearIconVisible(false);
    }

    /**
     * This signature matches both TextView's own onTextChanged and TextWatcher's, so one method
     * serves both roles, which is why super is still called.
     */
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (this.hasFocus)
            setClearIconVisible(text.length() > 0);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public Animation shakeAnimation(int counts) {
        // CycleInterpolator turns progress into a sine of counts full turns, so the view swings
        // between -10 and +10 pixels on X; with counts 5 over 1000 ms, each swing takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Hides the icon on any empty text, even while unfocused, when onTextChanged skips the
        // update.
        if (TextUtils.isEmpty(text)) {
            setClearIconVisible(false);
        }
    }
}
