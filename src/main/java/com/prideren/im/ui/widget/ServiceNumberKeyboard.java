/*
 * Hosts an emoticon edit text and send button with an attached function panel (FuncLayout) that
 * follows the soft keyboard. The constructor inflates the layout into this view, binds its
 * children and registers itself with the FuncLayout for panel and keyboard callbacks. Keyboard
 * height changes resize the panel, and closing the soft keyboard runs reset. Back presses close
 * the panel before they reach the parent. keyboardEventListener, if set, is asked to scroll to the
 * bottom when the input changes size or a panel opens.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.keyboard.adpater.PageSetAdapter;
import com.prideren.im.msglist.keyboard.data.PageSetEntity;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;
import com.prideren.im.msglist.keyboard.widget.AutoHeightLayout;
import com.prideren.im.msglist.keyboard.widget.EmoticonsEditText;
import com.prideren.im.msglist.keyboard.widget.EmoticonsFuncView;
import com.prideren.im.msglist.keyboard.widget.EmoticonsToolBarView;
import com.prideren.im.msglist.keyboard.widget.FuncLayout;

public class ServiceNumberKeyboard extends AutoHeightLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener, EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener, FuncLayout.OnFuncKeyBoardListener {

    protected LayoutInflater mInflater;

    /**
     * Set when the edit text reports a back press while the panel is shown, so dispatchKeyEvent
     * swallows the next back event exactly once instead of also passing it up.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;

    EmoticonsEditText etChat;
    TextView btnSend;
    FuncLayout lyKvml;

    LinearLayout layoutInput;
    LinearLayout bottomSubMenuContainer;
    ImageView buttonInputType;
    FrameLayout switchButton;
    LinearLayout toolbarBottom;

    public ServiceNumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below search its children.
        View view = mInflater.inflate(R.layout.service_number_keyboard, this);

        etChat = (EmoticonsEditText) view.findViewById(R.id.edit_input_text);
        btnSend = (TextView) view.findViewById(R.id.button_send);
        lyKvml = (FuncLayout) view.findViewById(R.id.ly_kvml);
        layoutInput = (LinearLayout) view.findViewById(R.id.layout_input);
        bottomSubMenuContainer = (LinearLayout) view.findViewById(R.id.bottomSubMenuContainer);
        buttonInputType = (ImageView) view.findViewById(R.id.button_input_type);
        switchButton = (FrameLayout) view.findViewById(R.id.switchButton);
        toolbarBottom = (LinearLayout) view.findViewById(R.id.toolbar_bottom);

        initFuncView();

        lyKvml.addOnKeyBoardListener(this);

        etChat.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // The listener is optional, so each call site checks it for null first.
                if (keyboardEventListener != null) {
                    keyboardEventListener.scrollToBottom();
                }
            }
        });
    }

    protected void initFuncView() {
        initEmoticonFuncView();
        initEditView();
    }

    protected void initEmoticonFuncView() {
        lyKvml.setOnFuncChangeListener(this);
    }

    protected void initEditView() {
        etChat.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!etChat.isFocused()) {
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                }
                // Returning false lets the edit text still handle the touch itself after focus has
                // been enabled.
                return false;
            }
        });
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {

    }

    /**
     * Closes the soft keyboard, hides every panel in the FuncLayout and refreshes icons; it runs
     * when the soft keyboard closes and on back presses while the panel is shown.
     */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        lyKvml.hideAllFuncView();
        resetIcon();
    }

    /**
     * Empty here; reset and onFuncChange both call it, so an override runs after each of them.
     */
    public void resetIcon() {

    }

    @Override
    public void onFuncChange(int key) {
        resetIcon();
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Keeps the FuncLayout sized to the last reported keyboard height.
        lyKvml.updateHeight(height);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {

    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {

    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {

    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {

    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        // The FuncLayout is made visible while the keyboard is up, and DEF_KEY is reported as the
        // current function.
        lyKvml.setVisibility(true);
        onFuncChange(FuncLayout.DEF_KEY);
    }

    @Override
    public void OnFuncPop(int height) {
        if (keyboardEventListener != null) {
            keyboardEventListener.scrollToBottom();
        }
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // Runs after the parent's own handling, so any panel is hidden once the keyboard is gone.
        reset();
    }

    @Override
    public void OnFuncClose() {
    }

    public EditText getEtChat() {
        return etChat;
    }

    public TextView getBtnSend() {
        return btnSend;
    }

    @Override
    public void onBackKeyClick() {
        if (lyKvml.isShown()) {
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            return super.dispatchKeyEvent(event);
        // Consumes the back event that follows onBackKeyClick, since reset already ran for it.
        if (mDispatchKeyEventPreImeLock) {
            mDispatchKeyEventPreImeLock = false;
            return true;
        }
        // A back press while the panel is shown only closes the panel; otherwise the event
        // propagates normally.
        if (lyKvml.isShown()) {
            reset();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Assigned by the owner; while it is null, no scroll requests are made.
     */
    public KeyboardEventListener keyboardEventListener;

    public interface KeyboardEventListener {
        public void scrollToBottom();
    }

}
