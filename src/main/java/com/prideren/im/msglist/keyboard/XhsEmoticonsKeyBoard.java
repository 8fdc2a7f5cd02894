/*
 * Runs the chat input bar and the panels under it: it swaps text entry and hold-to-talk, opens the
 * emoticon or app panel through FuncLayout in place of the soft keyboard, and reports sends, app
 * taps and scroll requests to a KeyboardEventListener. Keyboard and panel events arrive in the
 * On... callbacks, which keep the face icon and panel state in step. The constructor builds the
 * bar before initFuncView fills the FuncLayout found in it, and onFinishInflate then stacks XML
 * children above the bar. A flag shared by onBackKeyClick and dispatchKeyEvent swallows the BACK
 * event that follows closing the panels there.
 */
package com.prideren.im.msglist.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.keyboard.adpater.PageSetAdapter;
import com.prideren.im.msglist.keyboard.data.PageSetEntity;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;
import com.prideren.im.msglist.keyboard.widget.AutoHeightLayout;
import com.prideren.im.msglist.keyboard.widget.EmoticonsEditText;
import com.prideren.im.msglist.keyboard.widget.EmoticonsFuncView;
import com.prideren.im.msglist.keyboard.widget.EmoticonsToolBarView;
import com.prideren.im.msglist.keyboard.widget.FuncLayout;

/**
 * Chat input: a bar with the voice/text switch, the input field (or the hold-to-talk button), the
 * emoticon button, and the apps button that turns into the send button once there is text. Under
 * the bar, the emoticon and app panels open in place of the soft keyboard. Views declared inside
 * this layout in XML (the message list) are placed above the bar.
 */
public class XhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener,
        EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener,
        EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener, FuncLayout.OnFuncKeyBoardListener {

    /**
     * These are the keys under which the two panels are registered in mLyKvml. onFuncChange
     * compares against FUNC_TYPE_EMOTION to pick the face icon.
     */
    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;

    /**
     * What the chat screen does with the keyboard's input.
     */
    public interface KeyboardEventListener {
        void scrollToBottom();

        void onSendText(String input);

        void sendEmojiImage(String path);

        void onAppClicked(int appId);

        void onRecordComplete(String path, float duration);
    }

    /**
     * Set by the chat screen. It may stay null, since every use checks it first. It is read at
     * event time, so it can be assigned after construction.
     */
    public KeyboardEventListener keyboardEventListener;

    protected LayoutInflater mInflater;
    protected View mInputContainer;
    protected ImageView mBtnVoiceOrText;
    protected TextView mBtnVoice;
    protected EmoticonsEditText mEtChat;
    protected ImageView mBtnFace;
    protected ImageView mBtnMultimedia;
    protected TextView mBtnSend;
    protected FuncLayout mLyKvml;
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected TextView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;
    protected SimpleAppsGridView mAppsGridView;
    protected View mRecordOverlay;

    /**
     * Armed when onBackKeyClick closes the panels. dispatchKeyEvent then consumes the next BACK
     * event and clears the flag.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so it can be added with a rule pinning it to the bottom. The
        // record overlay is added after it, centred.
        mInputContainer = mInflater.inflate(R.layout.view_keyboard_xhs, this, false);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mInputContainer, inputParams);
        mRecordOverlay = mInflater.inflate(R.layout.view_record_overlay, this, false);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        overlayParams.addRule(CENTER_IN_PARENT);
        addView(mRecordOverlay, overlayParams);
        // initView must run first, because initFuncView fills mLyKvml and wires mEtChat, and both
        // are looked up there.
        initView();
        initFuncView();
    }

    protected void initView() {
        mBtnVoiceOrText = mInputContainer.findViewById(R.id.button_input_type);
        mBtnVoice = mInputContainer.findViewById(R.id.btn_record_audio);
        mEtChat = mInputContainer.findViewById(R.id.edit_input_text);
        mBtnFace = mInputContainer.findViewById(R.id.button_face);
        mBtnMultimedia = mInputContainer.findViewById(R.id.button_apps);
        mBtnSend = mInputContainer.findViewById(R.id.button_send);
        mLyKvml = mInputContainer.findViewById(R.id.ly_kvml);

        mBtnVoiceOrText.setOnClickListener(this);
        mBtnFace.setOnClickListener(this);
        mBtnMultimedia.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtChat.setOnBackKeyClickListener(this);
    }

    protected void initFuncView() {
        View emoticonView = mInflater.inflate(R.layout.view_func_emoticon, mLyKvml, false);
        mEmoticonsFuncView = emoticonView.findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = emoticonView.findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = emoticonView.findViewById(R.id.view_etv);
        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, emoticonView);

        mAppsGridView = new SimpleAppsGridView(getContext());
        // App panel taps go out as onAppClicked with the entry's id. keyboardEventListener is read
        // at tap time.
        mAppsGridView.appClickedListener = appId -> {
            if (keyboardEventListener != null) {
                keyboardEventListener.onAppClicked(appId);
            }
        };
        mAppsGridView.init();
        mLyKvml.addFuncView(FUNC_TYPE_APPPS, mAppsGridView);

        mLyKvml.setOnFuncChangeListener(this);
        mLyKvml.addOnKeyBoardListener(this);

        // A touch on an unfocused field makes it focusable again. Returning false lets the field's
        // own touch handling still run.
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mEtChat.isFocused()) {
                    mEtChat.setFocusable(true);
                    mEtChat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text to send, the send button takes the place of the apps button.
                boolean hasText = !TextUtils.isEmpty(s);
                // Clearing the field after a send also runs this, which swaps the apps button back
                // in.
                mBtnSend.setVisibility(hasText ? VISIBLE : GONE);
                mBtnMultimedia.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        // When the field changes size, the screen is asked to scroll to the bottom.
        mEtChat.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            if (keyboardEventListener != null) {
                keyboardEventListener.scrollToBottom();
            }
        });
    }

    /**
     * Puts the views declared inside this layout in XML above the input bar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // By now the children include the bar and overlay added in the constructor plus those from
        // XML. Only the XML ones get the ABOVE rule.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mInputContainer || child == mRecordOverlay) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.addRule(ABOVE, R.id.inputContainer);
            child.setLayoutParams(params);
        }
        // The overlay is drawn over the list.
        mRecordOverlay.bringToFront();
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            // Adds one toolbar button per set, in adapter order, before the pager gets the
            // adapter. A null adapter adds no buttons but is still passed on.
            for (PageSetEntity pageSetEntity : pageSetAdapter.getPageSetEntityList()) {
                mEmoticonsToolBarView.addToolItemView(pageSetEntity);
            }
        }
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /**
     * Returns the bar to idle: keyboard closed, every panel hidden, face icon normal. Used by
     * showVoice, OnSoftClose and the back handling.
     */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(mEtChat);
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.drawable.icon_face_nomal);
    }

    protected void showVoice() {
        mEtChat.setVisibility(GONE);
        mBtnVoice.setVisibility(VISIBLE);
        // Voice mode also closes the keyboard and any open panel.
        reset();
    }

    protected void showText() {
        mEtChat.setVisibility(VISIBLE);
        mBtnVoice.setVisibility(GONE);
    }

    protected void toggleFuncView(int key) {
        // A panel can be opened from voice mode, so the field is shown again first. FuncLayout is
        // told whether the keyboard is up and is given the field.
        showText();
        mLyKvml.toggleFuncView(key, isSoftKeyboardPop(), mEtChat);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_input_type) {
            // The field's visibility tells the mode. If it is shown, the tap switches to voice and
            // the button takes the keyboard icon. Otherwise text mode returns and the soft
            // keyboard opens.
            if (mEtChat.isShown()) {
                mBtnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text_keyboard);
                showVoice();
            } else {
                showText();
                mBtnVoiceOrText.setImageResource(R.drawable.btn_voice_or_text);
                EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
            }
        } else if (i == R.id.button_face) {
            toggleFuncView(FUNC_TYPE_EMOTION);
        } else if (i == R.id.button_apps) {
            toggleFuncView(FUNC_TYPE_APPPS);
        } else if (i == R.id.button_send) {
            // The listener reads the field (mentions included) before it is cleared.
            if (keyboardEventListener != null) {
                keyboardEventListener.onSendText(mEtChat.getText().toString());
            }
            mEtChat.setText("");
        }
    }

    @Override
    public void onFuncChange(int key) {
        // Only the emoticon panel gets the pressed face icon. Any other key, FuncLayout.DEF_KEY
        // included, gets the normal one.
        if (FUNC_TYPE_EMOTION == key) {
            mBtnFace.setImageResource(R.drawable.icon_face_pop);
        } else {
            mBtnFace.setImageResource(R.drawable.icon_face_nomal);
        }
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Panels take the soft keyboard's measured height.
        mLyKvml.updateHeight(height);
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        // The keyboard replaces any open panel, and passing DEF_KEY resets the face icon.
        mLyKvml.hideAllFuncView();
        onFuncChange(FuncLayout.DEF_KEY);
        if (keyboardEventListener != null) {
            keyboardEventListener.scrollToBottom();
        }
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // If only the keyboard was showing, the bar goes idle. Otherwise the face icon follows
        // mLyKvml's current panel.
        if (mLyKvml.isOnlyShowSoftKeyboard()) {
            reset();
        } else {
            onFuncChange(mLyKvml.getCurrentFuncKey());
        }
    }

    @Override
    public void OnFuncPop(int height) {
        // As on keyboard pop, a panel opening asks the screen to scroll to the bottom.
        if (keyboardEventListener != null) {
            keyboardEventListener.scrollToBottom();
        }
    }

    @Override
    public void OnFuncClose() {
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // Keeps the toolbar's selected button on the set the pager has moved into.
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        showPageIndicator(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        showPageIndicator(newPosition, pageSetEntity);
    }

    private void showPageIndicator(int position, PageSetEntity pageSetEntity) {
        // For sets without an indicator, or with a single page, the indicator is hidden with
        // INVISIBLE and keeps its space. Otherwise it shows a 1-based count: position 2 of a
        // 4-page set reads "3 / 4".
        if (!pageSetEntity.isShowIndicator() || pageSetEntity.getPageCount() <= 1) {
            mEmoticonsIndicatorView.setVisibility(INVISIBLE);
            return;
        }
        mEmoticonsIndicatorView.setVisibility(VISIBLE);
        mEmoticonsIndicatorView.setText((position + 1) + " / " + pageSetEntity.getPageCount());
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // A toolbar tap jumps the pager to that set.
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onBackKeyClick() {
        // Acts only when panels are showing: it closes them and arms the lock, so dispatchKeyEvent
        // swallows the next BACK event.
        if (mLyKvml.isShown()) {
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key except BACK passes straight through.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // The armed lock consumes one BACK event and then disarms.
        if (mDispatchKeyEventPreImeLock) {
            mDispatchKeyEventPreImeLock = false;
            return true;
        }
        // Open panels close on BACK instead of the event going on to the screen.
        if (mLyKvml.isShown()) {
            reset();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public EditText getEtChat() {
        return mEtChat;
    }

    public TextView getBtnSend() {
        return mBtnSend;
    }

    public View getInputContainer() {
        return mInputContainer;
    }

    public EmoticonsFuncView getEmoticonsFuncView() {
        return mEmoticonsFuncView;
    }
}
