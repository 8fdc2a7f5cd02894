/*
 * Input box built from an inflated layout holding an edit text, a drop-arrow image and a delete
 * image, with an optional popup list of choices. The constructor reads text, padding, input and
 * background attributes into fields, and onFinishInflate applies them once the inner views exist.
 * setAdapter creates the popup; the arrow, or a tap on a non-editable field, toggles it. Picking a
 * row copies a String item into the text and remembers its position. Focus and text changes decide
 * whether the delete icon shows, and DropEditListener is told of popups shown, rows picked and
 * text changes.
 */
package com.lanvilio.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanvilio.base.R;

@SuppressLint("NewApi")
public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	private String TAG = DropEditText.class.getSimpleName();

	private EditText mEditText;

	private ImageView mDropImage;
	private ImageView mDeleteImage;
	/**
	 * Starts true, so text set before any focus event still shows the delete icon on an editable
	 * field.
	 */
	private boolean mHasFocus = true;

	/**
	 * Mode 0 makes the popup list as wide as this view (see onLayout).
	 */
	private int mDropMode;
	private int mMaxLength;
	private int mEditInputType;
	private float mTextSize;
	private int mPadding;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;
	private int mPaddingBottom;
	private int mTextColor;
	private boolean mEditable;
	private String mDigits;
	private int mBackgroud;
	private String mHit;

	private DropEditListener mDropEditListener;
	private PopupWindow mPopup;
	private WrapListView mPopView;
	BaseAdapter mAdapter;
	/**
	 * Row last picked. It stays 0 until a pick, so getSelectItem returns the first item before any
	 * choice.
	 */
	private int mLastSelectPosition = 0;

	private InputMethodManager imm;

	private int mDrawableLeft;


	public DropEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.bs_edit_layout, this);
		// Inflated without a parent because it becomes the popup's content in setAdapter.
		mPopView = (WrapListView) LayoutInflater.from(context).inflate(R.layout.bs_pop_view, null);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DropEditText, defStyle, 0);
		// Resource id from the drawableRight attribute, or 0 when absent.
		mDrawableLeft = ta.getResourceId(R.styleable.DropEditText_drawableRight, 0);
		mDropMode = ta.getInt(R.styleable.DropEditText_dropMode, 0);
		mMaxLength = ta.getInt(R.styleable.DropEditText_android_maxLength, 0);
		mEditInputType = ta.getInt(R.styleable.DropEditText_android_inputType, 0);
		// The default of 15 is in pixels, since the value is later applied with COMPLEX_UNIT_PX.
		mTextSize = ta.getDimension(R.styleable.DropEditText_android_textSize, 15);
		int defaultLeft = getResources().getDimensionPixelOffset(R.dimen.bs_input_padding_left);
		mPadding = ta.getDimensionPixelOffset(R.styleable.DropEditText_android_padding, 0);
		// Left padding defaults to the bs_input_padding_left dimension rather than 0.
		mPaddingLeft = ta.getDimensionPixelOffset(R.styleable.DropEditText_android_paddingLeft, defaultLeft);
		mPaddingRight = ta.getDimensionPixelOffset(R.styleable.DropEditText_android_paddingRight, 0);
		mPaddingTop = ta.getDimensionPixelOffset(R.styleable.DropEditText_android_paddingTop, 0);
		mPaddingBottom = ta.getDimensionPixelOffset(R.styleable.DropEditText_android_paddingBottom, 0);
		mTextColor = ta.getColor(R.styleable.DropEditText_android_textColor, 0xFF4D4D4D);
		mEditable = ta.getBoolean(R.styleable.DropEditText_android_editable, true);
		mDigits = ta.getString(R.styleable.DropEditText_android_digits);
		mBackgroud = ta.getResourceId(R.styleable.DropEditText_android_background, R.drawable.bs_setting_input_bg_normal);
		int width = getContext().getResources().getDimensionPixelSize(R.dimen.bs_clear_btn_width);
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.bs_clear_btn_height);
		if (mDrawableLeft != 0) {
			getResources().getDrawable(mDrawableLeft).setBounds(0, 0, width, height);
		}
		mHit = ta.getString(R.styleable.DropEditText_android_hint);
		ta.recycle();

		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// After 150 ms, asks for focus; onFocusChanged passes gained focus on to the inner edit
		// text.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				requestFocus();
			}
		}, 150);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only from this point, so the stored attributes are applied here
		// rather than in the constructor.
		mEditText = (EditText) findViewById(R.id.dropview_edit);
		mDropImage = (ImageView) findViewById(R.id.drop);
		mDeleteImage = (ImageView) findViewById(R.id.delete);
		mDeleteImage.setOnClickListener(DropEditText.this);
		setBackgroundResource(mBackgroud);
		// A non-editable field routes taps to onClick, so tapping it opens the list.
		if (!mEditable) {
			mEditText.setOnClickListener(this);
		} else {
			mEditText.setOnClickListener(null);
		}
		mEditText.setTextColor(mTextColor);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mEditText.setFocusable(mEditable);
		mEditText.setFocusableInTouchMode(mEditable);
		mEditText.setInputType(mEditInputType);
		// A max length of 0 or less adds no length filter.
		if (mMaxLength > 0) {
			InputFilter[] filtersArray = new InputFilter[1];
			filtersArray[0] = new InputFilter.LengthFilter(mMaxLength);
			mEditText.setFilters(filtersArray);
		}
		// Each side uses its own padding unless that value is 0, and then falls back to
		// android:padding. For example, padding 10 with paddingRight unset gives right 10, while
		// left keeps the default dimension unless paddingLeft is explicitly 0.
		int left = mPaddingLeft == 0 ? mPadding : mPaddingLeft;
		int right = mPaddingRight == 0 ? mPadding : mPaddingRight;
		int bottom = mPaddingBottom == 0 ? mPadding : mPaddingBottom;
		int top = mPaddingTop == 0 ? mPadding : mPaddingTop;
		mEditText.setPadding(left, top, right, bottom);
		// Limits typed characters to those in digits; it is set after the input type, so it takes
		// over key handling.
		if (!TextUtils.isEmpty(mDigits)) {
			mEditText.setKeyListener(DigitsKeyListener.getInstance(mDigits));
		}
		if (!TextUtils.isEmpty(mHit)) {
			mEditText.setHint(mHit);
		}
		mDropImage.setOnClickListener(this);
		mPopView.setOnItemClickListener(DropEditText.this);
		mEditText.addTextChangedListener(this);
		// The delete icon shows only while the field is focused and non-empty.
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mHasFocus = hasFocus;
				if (hasFocus && mEditText.getText().length() > 0) {
					mDeleteImage.setVisibility(View.VISIBLE);
				} else {
					mDeleteImage.setVisibility(View.GONE);
				}
			}
		});
	}

	public EditText getEditText() {
		return mEditText;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only on a layout change and only in drop mode 0, the list width follows this view's
		// measured width.
		if (changed && mDropMode == 0) {
			mPopView.setListWidth(this.getMeasuredWidth());
		}
	}

	/**
	 * 控制下拉图片的显示隐藏
	 */
	public void initDropImage(boolean visiblity) {
		// Null until onFinishInflate has found the image.
		if (mDropImage == null) {
			return;
		}
		if (visiblity) {
			mDropImage.setVisibility(View.VISIBLE);
		} else {
			mDropImage.setVisibility(View.GONE);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		// Each call builds a new popup around the same list view.
		mPopup = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable lets the popup take touches and be closed
		// by an outside tap or back.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.setFocusable(true);
		mPopView.setAdapter(mAdapter);
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the down arrow whenever the popup closes, however it was closed.
				mDropImage.setBackgroundResource(R.drawable.bs_icon_input_arrow_down);
			}
		});
	}

	public void setDropEditListener(DropEditListener onWindowShow) {
		mDropEditListener = onWindowShow;
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public int getLastSelectPosition() {
		return mLastSelectPosition;
	}

	public Object getSelectItem() {
		// Returns null when no adapter is set or the stored position is at or past the adapter's
		// current count.
		if (mAdapter != null && mLastSelectPosition < mAdapter.getCount()) {
			return mAdapter.getItem(mLastSelectPosition);
		}
		return null;
	}

	public void setText(String text) {
		// Null is ignored and leaves the text unchanged.
		if (text == null) {
			return;
		}
		mEditText.setText(text);
	}


	public void setEditable(boolean editable) {
		mEditable = editable;
		// A non-editable field hides the delete icon and makes a tap on the field open the list.
		if (!editable) {
			mDeleteImage.setVisibility(View.GONE);
			mEditText.setOnClickListener(this);
		} else {
			mEditText.setOnClickListener(null);
		}
		mEditText.setFocusable(editable);
		mEditText.setFocusableInTouchMode(editable);
	}

	public void hidePopup() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Without an adapter, setAdapter never ran and mPopup is null, so every click here does
		// nothing, including a tap on the delete icon.
		if (mAdapter == null) {
			return;
		}
		if (v.getId() == R.id.drop || (v == mEditText && !mEditable)) {
			if (mPopup.isShowing()) {
				mPopup.dismiss();
			} else {
				if (mDropEditListener != null) {
					mDropEditListener.onWindowShow();
				}
				// When the input method is active and not fullscreen, the popup waits 300 ms and
				// then shows only if this view is still shown; otherwise it shows at once if this
				// view is attached to a window.
				if (imm.isActive() && !imm.isFullscreenMode()) {
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG, "DropEditText isAttachedToWindow " + isShown());
							// 判断当前控件是否可见
							if (isShown()) {
								// The arrow points up while the popup is open; the dismiss
								// listener turns it back.
								mDropImage.setBackgroundResource(R.drawable.bs_icon_input_arrow_up);
								mPopup.showAsDropDown(DropEditText.this, 0, 0);
							}
						}
					}, 300);
				} else {
					Log.i(TAG, "DropEditText isAttachedToWindow " + isAttachedToWindow());
					if (isAttachedToWindow()) {
						mDropImage.setBackgroundResource(R.drawable.bs_icon_input_arrow_up);
						mPopup.showAsDropDown(DropEditText.this, 0, 0);
					}
				}
			}
		} else if (v.getId() == R.id.delete) {
			mEditText.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items that are not Strings leave the text as it was; the cursor still moves to the end
		// and the position is stored.
		Object result = parent.getAdapter().getItem(position);
		if (result instanceof String) {
			mEditText.setText(result.toString());
		}
		mEditText.setSelection(mEditText.length());
		mLastSelectPosition = position;
		// Dismissing also fires the dismiss listener, which resets the arrow.
		mPopup.dismiss();
		if (mDropEditListener != null) {
			mDropEditListener.onItemClick(parent, view, position, id);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mDropEditListener != null) {
			mDropEditListener.onTextChange(s, start, before, count);
		}
		// A non-editable field never shows the delete icon, and an unfocused editable one keeps
		// whatever state it had.
		if (!mEditable) {
			mDeleteImage.setVisibility(View.GONE);
		} else {
			if (mHasFocus) {
				if (s.length() == 0) {
					mDeleteImage.setVisibility(View.GONE);
				} else {
					mDeleteImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 当前输入框获取焦点
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Passes gained focus on to the inner edit text, including focus requested from touch.
			mEditText.requestFocus();
			mEditText.requestFocusFromTouch();
		}
	}

	public interface DropEditListener {

		void onItemClick(AdapterView<?> parent, View view, int position, long id);

		void onWindowShow();

		void onTextChange(CharSequence s, int start, int before, int count);
	}
}
