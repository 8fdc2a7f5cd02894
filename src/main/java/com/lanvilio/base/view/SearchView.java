/*
 * An EditText used as a single-line search box: a search icon sits on the left, a clear icon shows
 * on the right only while the field has focus and holds text, lifting a touch over that right icon
 * area empties the field, and the keyboard's search action hands the text to a registered
 * OnSearchAction. init makes the view its own focus, text and editor-action listener, so focus and
 * text changes both end in setClearIconVisible. The hasFocus field is the state that ties
 * onFocusChange to onTextChanged.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvilio.base.R;

public class SearchView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher,
        TextView.OnEditorActionListener {

    private static final String TAG = SearchView.class.getSimpleName();
    /**
     * Receives the query on the search action; while it is null the action is not consumed and
     * onEditorAction returns false.
     */
    private OnSearchAction mOnSearchAction;
    /**
     * Kept apart from the compound drawables because hiding the icon empties the right slot;
     * setClearIconVisible puts this drawable back.
     */
    private Drawable clearDrawable;
    /**
     * Copy of the last focus state, so onTextChanged toggles the clear icon only while the field
     * is focused.
     */
    private boolean hasFocus;
    private Drawable searchDrawable;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下（0,1,2,3）
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.bs_icon_clear_selector);
        }
        // A left drawable set in XML is kept; otherwise the default search icon is installed and
        // the other three slots are passed back unchanged.
        searchDrawable = getCompoundDrawables()[0];
        if (searchDrawable == null) {
            searchDrawable = getResources().getDrawable(R.drawable.bs_icon_search);
            setCompoundDrawablesWithIntrinsicBounds(searchDrawable, getCompoundDrawables()[1],
                    getCompoundDrawables()[2], getCompoundDrawables()[3]);
        }
        // Starts hidden; onFocusChange and onTextChanged decide later when it appears.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line mode makes Enter raise the editor action handled in onEditorAction instead
        // of inserting a newline.
        setSingleLine(true);
        setOnEditorActionListener(this);
    }

    /**
     * 设置清除掉的图标并且绑定事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度
     * <p/>
     * 时,我们就删除下内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearDrawable != null) {
                // The hit band lies between the start of the right drawable area and the right
                // padding. Example: width 600, padding right 20, total padding right 80 gives a
                // band from x 520 to 580.
                boolean isClean = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClean) {
                    setText("");
                }
            }
        }

        // The event still goes to the superclass, so cursor placement and focus handling happen as
        // usual after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 控制右边图标的添加和删除
     * 参数 是否显示
     * true：显示，false：不显示
     */
    public void setClearIconVisible(boolean visible) {
        // Passing null removes the icon, and the other three slots are re-read so only the right
        // one changes.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only if text is already present, so an empty field
            // shows none.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            // Text set while unfocused, for example from code, leaves the icon hidden.
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     * 时间为1秒
     */
    public Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px on x, and the CycleInterpolator turns this into a sine wave
        // between -10 and +10 px. With counts 5 over 1000 ms, each swing takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only when the action is search and a callback exists; any other case
        // returns false and the action is not consumed here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (null != mOnSearchAction) {
                mOnSearchAction.onSearch(getText().toString());
                return true;
            }
        }
        return false;
    }


    public OnSearchAction getOnSearchAction() {
        return mOnSearchAction;
    }

    public void setOnSearchAction(OnSearchAction onSearchAction) {
        this.mOnSearchAction = onSearchAction;
    }

    public interface OnSearchAction {
        void onSearch(String query);
    }
}
