/*
 * A password-reset screen that collects an eight-digit user id, a birthday and a new password
 * typed twice, checks them, and sends them with the device id to LoginManager.resetPassword.
 * onCreate asks for phone-state permission, and only a grant runs afterViews, which binds every
 * view and listener; a denial shows a dialog that closes the screen. Touching any input slides the
 * title and user-name block up by animating their top margins. Tapping the background or closing
 * the keyboard slides them back, with hasMoveToTop keeping the two directions in step. A
 * successful submit shows a toast and finishes; a failure re-enables the commit button and, for
 * one server code, offers a route to the binding screen.
 */
package com.prideren.im.ui.startup.register;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.ActivityResetPasswordBinding;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.DESUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ScreenUtil;
import com.prideren.net.exception.ApiException;
import com.prideren.shakesdk.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * 重置密码
 */
@Route(path = "/app/resetpwd" )
public class ResetPasswordActivity extends BaseActivity<ActivityResetPasswordBinding> {
	/**
	 * Intent extra key read in init; when it is present and true, the back button logs out and
	 * opens the login route instead of just closing.
	 */
	public static final String IS_MMP_MODIFY_PWD_FIRST_EXTRA = "mmp_modify_pwd";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected void initViewModel() {

	}

	/**
	 * Reads the extra only when the bundle holds the key, so a missing extra leaves
	 * isMmpModifyPwdFirst at its default false.
	 */
	@Override
	protected void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(IS_MMP_MODIFY_PWD_FIRST_EXTRA)) {
			isMmpModifyPwdFirst = extras.getBoolean(IS_MMP_MODIFY_PWD_FIRST_EXTRA);
		}
	}

	ScrollView scrollView;
	private LinearLayout resetBackgroundContainer;
	/**
	 * Shared flag saying whether the header is in its raised position; it keeps logoToTop and
	 * logoToOrigin from running twice in a row in the same direction.
	 */
	private boolean hasMoveToTop = false;
	private TextView deviceIdTextView;
	private LinearLayout userNameContainer;
	private TextView resetPasswordTextView;
	boolean isMmpModifyPwdFirst;

	Button commit;
	EditText inputBirthday;
	EditText inputNewPassword;
	EditText inputNewPasswordAgain;
	private TextView mPwdModifyCancel;
	EditText userIdEditText;

	private ImageView mBirthdayClear;
	private ImageView mNewPassWordClear;
	private ImageView mNewPassWordAgainClear;
	private ImageView userIdClear;

	/**
	 * Each flag mirrors whether one field is empty: 1 is the confirm password, 2 the birthday, 3
	 * the new password and 4 the user id; the text watcher refreshes all four on every edit.
	 */
	private boolean mEmpty1;
	private boolean mEmpty2;
	private boolean mEmpty3;
	private boolean mEmpty4;
	private boolean mIsInPutNewPW;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// afterViews runs only when the READ_PHONE_STATE request emits true, after passing through
		// RxUtil.filterAndroidVersion; until then every view field stays null and no listener is
		// attached.
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions
				.request(Manifest.permission.READ_PHONE_STATE)
				.compose(RxUtil.filterAndroidVersion())
				.subscribe(aBoolean -> {
					if (aBoolean) {
						afterViews();
					} else {
						// Fills the permission-notice template with the feature description, and
						// the dialog's click handler finishes the activity, so a denied permission
						// never reaches the form.
						String permission = String.format(getString(R.string.msg_need_permissions_notice), "查看手机型号识别码");
						DialogUtil.showNeedPermissionDiloag(
								this, permission, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}
						);
					}
				});
	}

	/**
	 * 执行这个方法的时候，相关View对象才会被初始化
	 */
	void afterViews() {
		// Views are looked up here rather than in init because this method runs only after
		// permission is granted.
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		resetBackgroundContainer = (LinearLayout) findViewById(R.id.resetBackgroundContainer);
		userNameContainer = (LinearLayout) findViewById(R.id.userNameContainer);
		resetPasswordTextView = (TextView) findViewById(R.id.resetPasswordTextView);
		commit = (Button) findViewById(R.id.reset_pwd_modify_commit);
		inputBirthday = (EditText) findViewById(R.id.tv_birthday);
		inputNewPassword = (EditText) findViewById(R.id.new_password);
		inputNewPasswordAgain = (EditText) findViewById(R.id.new_password_again);
		mPwdModifyCancel = (TextView) findViewById(R.id.pwd_modify_cancel);
		userIdEditText = (EditText) findViewById(R.id.register_username_et);

		mBirthdayClear = (ImageView) findViewById(R.id.birthday_user_clear);
		mNewPassWordClear = (ImageView) findViewById(R.id.new_password_user_clear);
		mNewPassWordAgainClear = (ImageView) findViewById(R.id.new_password_again_user_clear);
		userIdClear = (ImageView) findViewById(R.id.register_user_clear);
		// Posting the scroll defers it until after layout, so fullScroll sees the real content
		// height and lands at the bottom of the form.
		scrollView.post(
				() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN)
		);

		// Returns false so the touch still reaches the children, while a tap on the background
		// lowers a raised header and hides the keyboard.
		resetBackgroundContainer.setOnTouchListener((v, e) -> {
			if (hasMoveToTop) {
				logoToOrigin();
				hasMoveToTop = false;
				DisplayUtil.hideSoftInput(this);
			}
			return false;
		});

		if (commit != null) {
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					commit();
				}
			});
		}
		if (mPwdModifyCancel != null) {
			mPwdModifyCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel();
				}
			});
		}

		if (mBirthdayClear != null) {
			mBirthdayClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					inputBirthday.setText("");
				}
			});
		}

		if (mNewPassWordClear != null) {
			mNewPassWordClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					inputNewPassword.setText("");
				}
			});
		}

		if (mNewPassWordAgainClear != null) {
			mNewPassWordAgainClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					inputNewPasswordAgain.setText("");
				}
			});
		}

		// Unlike the other clear buttons, this one has no null guard, so the layout must contain
		// register_user_clear.
		userIdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userIdEditText.setText("");
			}
		});

		// Each watcher gets its field and the clear icon that should appear or hide as that
		// field's text changes.
		inputNewPassword.addTextChangedListener(new ResetPassWordTextWatcher(inputNewPassword, mNewPassWordClear));
		inputBirthday.addTextChangedListener(new ResetPassWordTextWatcher(inputBirthday, mBirthdayClear));
		inputNewPasswordAgain.addTextChangedListener(new ResetPassWordTextWatcher(inputNewPasswordAgain, mNewPassWordAgainClear));
		userIdEditText.addTextChangedListener(new ResetPassWordTextWatcher(userIdEditText, userIdClear));

		deviceIdTextView = (TextView) findViewById(R.id.deviceId_txt);
		deviceIdTextView.setVisibility(View.VISIBLE);
		// The device id is both shown to the user and sent with the reset request in
		// commitInBackgroud.
		deviceIdTextView.setText(SystemUtil.getDeviceId(this));
		inputNewPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});
		inputBirthday.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});
		inputNewPasswordAgain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});
		userIdEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});
	}

	/**
	 * Any of the four inputs raises the header on touch; returning false lets the EditText still
	 * take focus and place the cursor.
	 */
	boolean onEditTextTouch(View view, MotionEvent motionEvent) {
		if (view.getId() == R.id.register_username_et ||
				view.getId() == R.id.tv_birthday ||
				view.getId() == R.id.new_password ||
				view.getId() == R.id.new_password_again) {
			changeScrollView();
		}
		return false;
	}


	/**
	 * Set in onResume and released in onPause, so keyboard listening is active only while the
	 * screen is in the foreground.
	 */
	Unregistrar keyboardUnregistrar;

	@Override
	protected void onPause() {
		super.onPause();
		keyboardUnregistrar.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
			@Override
			public void onVisibilityChanged(boolean isOpen) {
				// Only a keyboard close while the header is raised restores it; opening the
				// keyboard is handled by the field touch listener instead.
				if (!isOpen && hasMoveToTop) {
					logoToOrigin();
					hasMoveToTop = false;
				}
			}
		});
	}

	void changeScrollView() {
		if (!hasMoveToTop) {
			logoToTop();
			hasMoveToTop = true;
		}
	}

	/**
	 * Matches exactly eight digits from start to end: "12345678" passes, while "1234567",
	 * "123456789" and "1234567a" fail.
	 */
	private boolean isUid(String string) {
		String regex = "^\\d{8}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(string);
		return matcher.find();
	}

	/**
	 * checkEditText tests the raw text, so blank fields stop here with their hint as the message,
	 * and trimming happens only afterwards; the user id is checked separately by isUid.
	 */
	void commit() {
		if (checkEditText(inputBirthday)
				&& checkEditText(inputNewPassword)
				&& checkEditText(inputNewPasswordAgain)) {
			String birthday = inputBirthday.getText().toString().trim();
			String newPassword = inputNewPassword.getText().toString().trim();
			String newPasswordAgain = inputNewPasswordAgain.getText().toString().trim();
			String uid = userIdEditText.getText().toString().trim();
			if (TextUtils.isEmpty(uid) || !isUid(uid)) {
				showToast(getString(R.string.error_username_input));
				return;
			}

			// Lengths are measured after trimming, so " abc12 " counts as five characters and is
			// rejected.
			if (newPassword.length() < 6 || newPasswordAgain.length() < 6) {
				showToast(getString(R.string.pwd_modify_two_pwd_too_little));
				return;
			}

			if (!newPassword.equals(newPasswordAgain)) {
				showToast(getString(R.string.pwd_modify_two_pwd_not_match));
				return;
			}

			// The button is disabled right after the request starts, and only the error paths turn
			// it back on; success finishes the screen instead.
			commitInBackgroud(uid, birthday, newPassword);
			commit.setEnabled(false);
		}
	}

	/**
	 * Re-enables the commit button by posting to baseActivityHandler instead of setting it
	 * directly, because it is called from the request's error callbacks.
	 */
	void setCommitButtonEnabled() {
		baseActivityHandler.post(new Runnable() {
			@Override
			public void run() {
				commit.setEnabled(true);
			}
		});

	}

	void commitInBackgroud(String uid, String birthday, String newPassword) {
		showLoading(false);

		// The new password is passed through DESUtils.encryptString with URL.APPKEY before
		// sending, and the device id is read again here, not taken from the displayed text.
		LoginManager.getInstance()
				.resetPassword(uid, birthday, SystemUtil.getDeviceId(this), DESUtils.encryptString(URL.APPKEY, newPassword))
				.onErrorResumeNext(
						new ErrorInterceptor<String>() {
							@Override
							protected void processApiException(ApiException apiException) {
								// Any API error hides the loading view and re-enables the button;
								// only an error whose code equals "4001" also opens the unbind
								// alert, and an empty code stops after the reset.
								hideLoading();
								setCommitButtonEnabled();
								String code = apiException.getCode();
								if (TextUtils.isEmpty(code)) return;
								if (code.equals("4001")) {
									showUnbindAlert(getString(R.string.tips_update_pwd_not_find_bind_info));
								}
							}
						}
				)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						obj -> {
							hideLoading();
							showToast(R.string.tips_update_pwd_success);
							finish();
						},
						throwable -> {
							hideLoading();
							setCommitButtonEnabled();
						}
				);

	}

	/**
	 * A null field counts as valid; an empty one shows the field's hint as the toast text, so
	 * every checked field needs a hint in the layout.
	 */
	private boolean checkEditText(EditText et) {
		if (et != null && TextUtils.isEmpty(et.getText().toString())) {
			showToast(et.getHint().toString());
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (isMmpModifyPwdFirst) {
			logout();
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Posted through baseActivityHandler; it logs out with a trace header map naming this screen,
	 * opens the login route and closes this activity.
	 */
	public void logout() {
		baseActivityHandler.post(new Runnable() {
			@Override
			public void run() {
				LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", "ResetPasswordActivity", ""));
				ARouter.getInstance().build("/startup/login").navigation();
				finish();
			}
		});
	}

	private void cancel() {
		finish();
	}

	/**
	 * Runs both margin animations together for 300 ms: the title's top margin moves from 64dp to
	 * 32dp and the user-name block's from 48dp to 24dp.
	 */
	private void logoToTop() {
		ValueAnimator marginAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 64), ScreenUtil.dip2px(this, 32));
		marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int topMargin = (int) valueAnimator.getAnimatedValue();
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) resetPasswordTextView.getLayoutParams();
				// Keeps the current left margin and sets the right and bottom margins to zero;
				// calling requestLayout makes each animated value take effect.
				parms.setMargins(parms.leftMargin, topMargin, 0, 0);
				resetPasswordTextView.requestLayout();
			}
		});

		ValueAnimator marginAnimator2 = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 48), ScreenUtil.dip2px(this, 24));
		marginAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int topMargin = (int) valueAnimator.getAnimatedValue();
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) userNameContainer.getLayoutParams();
				parms.setMargins(parms.leftMargin, topMargin, parms.rightMargin, 0);
				userNameContainer.requestLayout();
			}
		});

		AnimatorSet animSet = new AnimatorSet();
		animSet.setInterpolator(new FastOutSlowInInterpolator());
		animSet.play(marginAnimator).with(marginAnimator2);
		animSet.setDuration(300).start();
	}

	/**
	 * Exact reverse of logoToTop: the title goes from 32dp back to 64dp and the user-name block
	 * from 24dp back to 48dp, with the same interpolator and duration.
	 */
	private void logoToOrigin() {
		ValueAnimator marginAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 32), ScreenUtil.dip2px(this, 64));
		marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int topMargin = (int) valueAnimator.getAnimatedValue();
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) resetPasswordTextView.getLayoutParams();
				parms.setMargins(parms.leftMargin, topMargin, 0, 0);
				resetPasswordTextView.requestLayout();
			}
		});

		ValueAnimator marginAnimator2 = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 24), ScreenUtil.dip2px(this, 48));
		marginAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int topMargin = (int) valueAnimator.getAnimatedValue();
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) userNameContainer.getLayoutParams();
				parms.setMargins(parms.leftMargin, topMargin, parms.rightMargin, 0);
				userNameContainer.requestLayout();
			}
		});

		AnimatorSet animSet = new AnimatorSet();
		animSet.setInterpolator(new FastOutSlowInInterpolator());
		animSet.play(marginAnimator).with(marginAnimator2);
		animSet.setDuration(300).start();
	}

	/**
	 * The dialog's confirm action opens the binding entrance route; the message text comes from
	 * the caller.
	 */
	private void showUnbindAlert(String msg) {
		baseActivityHandler.post(new Runnable() {
			@Override
			public void run() {
				DialogUtil.showTipDialog(
						ResetPasswordActivity.this,
						"重置密码失败",
						msg,
						null,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ARouter.getInstance().build("/app/bindentrance").navigation();
							}
						},
						getString(R.string.cancel),
						getString(R.string.ok),
						true
				).show();
			}
		});

	}


	/**
	 * One instance is attached to each of the four inputs; it controls that field's clear icon and
	 * restyles the shared commit button.
	 */
	private class ResetPassWordTextWatcher implements TextWatcher {
		private View view; // 监听的组件

		private int id;
		private View clear;

		public ResetPassWordTextWatcher(View view, View clear) {
			this.view = view;
			id = view.getId();
			this.clear = clear;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// All four fields are read again here, not just the edited one, so the button style
			// always reflects the whole form.
			mEmpty1 = TextUtils.isEmpty(inputNewPasswordAgain.getText());
			mEmpty2 = TextUtils.isEmpty(inputBirthday.getText());
			mEmpty3 = TextUtils.isEmpty(inputNewPassword.getText());
			mEmpty4 = TextUtils.isEmpty(userIdEditText.getText());
			Logger.d(mEmpty1 + ":" + mEmpty2 + ":" + mEmpty3 + ":" + mEmpty4);
			// Emptying any field hides its clear icon and resets the button to the login style;
			// text in a field turns the button orange only if all four fields are non-empty,
			// otherwise it keeps its current style.
			if (TextUtils.isEmpty(s)) {
				clear.setVisibility(View.INVISIBLE);
				commit.setBackgroundResource(R.drawable.bg_login_btn);
				commit.setTextColor(getResources().getColor(R.color.login_text));
			} else {
				clear.setVisibility(View.VISIBLE);
				if (!mEmpty1 && !mEmpty2 && !mEmpty3 && !mEmpty4) {
					commit.setBackgroundResource(R.drawable.selector_btn_oringe);
					commit.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
