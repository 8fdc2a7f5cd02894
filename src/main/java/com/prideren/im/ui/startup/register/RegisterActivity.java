/*
 * Runs the account registration screen: it asks for the phone-state permission, and only when that
 * is granted does it bind the views and listeners in afterViews. clickRegister checks a user id, a
 * birth date, a password and its repeat in order, then calls LoginManager.register and finishes on
 * success. Touching any input lifts the title and form with an animation. Touching the background
 * or closing the keyboard moves them back, and hasMoveToTop makes sure each direction runs only
 * once. A text watcher shared by all four fields shows each clear icon and switches the register
 * button's look once every field has text.
 */
package com.prideren.im.ui.startup.register;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.api.LoginManager;
import com.prideren.im.databinding.ActivityRegisterBinding;
import com.prideren.im.event.RegisterEvent;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.BackToAppPopup;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @module 注册
 */

@Route(path = "/app/eipregister")
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding>{
    /**
     * These view fields stay null until afterViews runs, and afterViews runs only after the
     * permission is granted, so nothing may touch them before that.
     */
    EditText register_username_et;
    EditText register_birthday_et;
    EditText register_password_et;
    EditText register_repassword_et;
    ImageView register_user_clear;
    ImageView register_birthday_clear;
    ImageView register_password_clear;
    ImageView register_repassword_clear;
    Button register;
    private TextView mRegisterCancel;
    private BackToAppPopup btap;
    /**
     * Message strings are read from resources in afterViews; username and password hold the
     * trimmed input from the last clickRegister.
     */
    String password, username, error_password_input, register_sn_account, error_username_input, register_fail
            , login_registereip, register_searchuidinfo_fail, register_account_not_active, register_registered_already
			, register_birthday_not_match, error_repassword_input, error_birthday_input;
    /**
     * A new registration is made in each onResume and released in the matching onPause.
     */
    Unregistrar keyboardUnregistrar;

    private TextView registerTextView;
    private LinearLayout usrNameContainer;
    private LinearLayout registerBackgroundContainer;
    /**
     * True while the title and form are in their raised position; every move checks and flips it
     * so animations alternate and never run twice in the same direction.
     */
    private boolean hasMoveToTop = false;
    /**
     * Emptiness of the user id, birthday, password and repeat fields, recomputed on every text
     * change in any of them.
     */
    private boolean mEmpty1,mEmpty2,mEmpty3,mEmpty4;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        // View setup depends on the result of this permission request; on refusal the activity
        // shows a dialog and closes instead of building the form.
        RxPermissions rxPermissions = new RxPermissions(this);
        final RegisterActivity activity = this;
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .compose(RxUtil.<Boolean>filterAndroidVersion())
                .subscribe(new Consumer<Boolean> () {
                    @Override
                    public void accept(Boolean o) throws Exception {
                       // A true result means the permission was granted, so views and listeners
                       // are bound only in that case.
                       if (o){
                           activity.afterViews();
                       }else {
                           String permission = String.format(activity.getString(R.string.msg_need_permissions_notice), "查看手机型号识别码");
                           DialogUtil.showNeedPermissionDiloag(activity, permission, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   // Dismissing the notice closes the screen, because the form was
                                   // never set up.
                                   activity.finish();
                               }
                           });
                       }
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The resize mode is set before super.onCreate so the window already has it when the base
        // activity's creation runs; with it, the layout shrinks above the keyboard instead of
        // being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the views, loads the messages and wires every listener; it must run before any click,
     * touch or text handler can fire.
     */
    void afterViews() {
        registerTextView = (TextView) findViewById(R.id.registerTextView);
        usrNameContainer = (LinearLayout) findViewById(R.id.usrNameContainer);
        registerBackgroundContainer = (LinearLayout) findViewById(R.id.registerBackgroundContainer);
        Resources resources_ = this.getResources();
        error_password_input = resources_.getString(R.string.error_password_input);
        register_sn_account = resources_.getString(R.string.register_sn_account);
        error_username_input = resources_.getString(R.string.error_username_input);
        error_birthday_input = resources_.getString(R.string.error_birthday_input);
        login_registereip = resources_.getString(R.string.login_registereip);
        error_repassword_input = resources_.getString(R.string.error_repassword_input);
        register_fail = resources_.getString(R.string.register_fail);
        register_searchuidinfo_fail = resources_.getString(R.string.register_searchuidinfo_fail);
        register_account_not_active = resources_.getString(R.string.register_account_not_active);
        register_registered_already = resources_.getString(R.string.register_registered_already);
        register_birthday_not_match = resources_.getString(R.string.register_birthday_not_match);
        register_user_clear = (ImageView)findViewById(R.id.register_user_clear);
        register = (Button)findViewById(R.id.register);
        register_birthday_clear = (ImageView)findViewById(R.id.register_birthday_clear);
        register_password_clear = (ImageView)findViewById(R.id.register_password_clear);
        register_repassword_et= (EditText)findViewById(R.id.register_repassword_et);
        register_birthday_et= (EditText)findViewById(R.id.register_birthday_et);
        register_repassword_clear= (ImageView)findViewById(R.id.register_repassword_clear);
        register_password_et= (EditText)findViewById(R.id.register_password_et);
        register_username_et = (EditText)findViewById(R.id.register_username_et);
		registerBackgroundContainer.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only lowers the form and hides the keyboard when it is raised; returning false
				// lets the touch carry on to other handlers.
				if (hasMoveToTop){
					logoToOrigin();
					hasMoveToTop = false;
					DisplayUtil.hideSoftInput(RegisterActivity.this);
				}
				return false;
			}
		});
		mRegisterCancel = (TextView) findViewById(R.id.register_cancel);
		mRegisterCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				registerCancel();
			}
		});
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRegister();
            }
        });

        register_user_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickClearUser();
            }
        });
        register_birthday_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickClearBirthday();
            }
        });
        register_password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickClearPassword();
            }
        });
        register_repassword_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickClearReassword();
            }
        });
        // Each watcher is tied to one field and its clear icon, but every watcher also checks all
        // four fields to set the button state.
        register_username_et.addTextChangedListener(new LoginTextWatcher(register_username_et,register_user_clear));
        register_birthday_et.addTextChangedListener(new LoginTextWatcher(register_birthday_et,register_birthday_clear));
        register_password_et.addTextChangedListener(new LoginTextWatcher(register_password_et,register_password_clear));
        register_repassword_et.addTextChangedListener(new LoginTextWatcher(register_repassword_et,register_repassword_clear));
        // The clear icons start hidden because the fields start empty; the watchers show them once
        // text is typed.
        register_user_clear.setVisibility(View.INVISIBLE);
        register_birthday_clear.setVisibility(View.INVISIBLE);
        register_password_clear.setVisibility(View.INVISIBLE);
        register_repassword_clear.setVisibility(View.INVISIBLE);

		// All four fields share onEditTextTouch, so touching any of them raises the form.
		register_username_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});

		register_birthday_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});

		register_password_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});

		register_repassword_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return onEditTextTouch(view, motionEvent);
			}
		});
    }

	/**
	 * Returns false so the EditText still handles the touch itself, such as focusing and placing
	 * the cursor; the id check limits the effect to the four form fields.
	 */
	boolean onEditTextTouch(View view, MotionEvent motionEvent){
		if (view.getId() == R.id.register_repassword_et || view.getId() == R.id.register_birthday_et || view.getId() == R.id.register_password_et || view.getId() == R.id.register_username_et){
			changeScrollView();
		}
		return false;
	}

	/**
	 * Does nothing if the form is already raised, so repeated taps don't restart the animation.
	 */
	void changeScrollView(){
		if(!hasMoveToTop){
			logoToTop();
			hasMoveToTop = true;
		}
	}

	/**
	 * Opens the login route and then finishes, so going back does not return to this screen.
	 */
	private void registerCancel() {
		ARouter.getInstance().build("/startup/login").navigation();
		finish();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with one message: user id, then
	 * birthday, then both passwords present, then both passwords equal. All values are trimmed
	 * first.
	 */
	void clickRegister() {
        username = register_username_et.getText().toString().trim();
        // The user id must be exactly eight digits, so "1234567" fails here before the birthday is
        // checked.
        if (TextUtils.isEmpty(username) || !isUid(username)) {
            showToast(error_username_input);
            return;
        }
        String birthday = register_birthday_et.getText().toString().trim();
        // The birthday must be a yyyyMMdd date accepted by isDate; for example "20000229" passes
        // and "19000229" fails.
        if (TextUtils.isEmpty(birthday) || !isDate(birthday)) {
			showToast(error_birthday_input);
			return;
		}
        password = register_password_et.getText().toString().trim();
        String repassword = register_repassword_et.getText().toString().trim();
        // An empty password or repeat gives the same message, and this runs before the equality
        // check, so two empty fields never reach the equality test.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
            showToast(error_password_input);
            return;
        }
        if(!password.equals(repassword)){
			showToast(error_repassword_input);
			return;
		}
		// The loading indicator shown here is hidden by the error consumer or by
		// onEventMainThread; on success the activity finishes instead.
		showLoading();
		final RegisterActivity activity = this;
		// Results are moved to the main thread because both consumers touch the UI.
		LoginManager.getInstance().register(username,birthday,password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
		@Override
		public void accept(Object object) throws Exception {
			activity.showToast(activity.getString(R.string.register_success));
			activity.finish();
		}
		}, new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			// On failure only the loading indicator is hidden, and the entered values stay in the
			// form.
			activity.hideLoading();
		}
		});
    }
	
	/**
	 * Runs on the main thread when a RegisterEvent is posted, and hides the loading indicator
	 * started by clickRegister.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RegisterEvent event){
		hideLoading();
	}

    void clickClearUser() {
        register_username_et.setText("");
    }

    void clickClearBirthday() {
        register_birthday_et.setText("");
    }

    void clickClearPassword() {
        register_password_et.setText("");
    }

    void clickClearReassword() {
        register_repassword_et.setText("");
    }

    /**
     * The ^ and $ anchors make find() match the whole string, so only strings of exactly eight
     * digits pass, for example "12345678".
     */
    private boolean isUid(String uid) {
        String regex="^\\d{8}$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(uid);
        return matcher.find();
    }

    /**
     * The first branch accepts any year but 0000, with days 01-28 in every month, 29-30 in every
     * month but February, and 31 only in months 01, 03, 05, 07, 08, 10 and 12. The second branch
     * accepts 0229 only in leap years: a year whose last two digits are a multiple of four other
     * than 00, as in 2024, or a year ending in 00 whose first two digits are a multiple of four,
     * as in 2000. So 19000229 fails.
     */
    private static boolean isDate(String date) {//闰年输入29日
        String regex = "^((?!0000)[0-9]{4}((0[1-9]|1[0-2])(0[1-9]|1[0-9]|2[0-8])|(0[13-9]|1[0-2])(29|30)|(0[13578]|1[02])31)|([0-9]{2}(0[48]|[2468][048]|[13579][26])|(0[48]|[2468][048]|[13579][26])00)0229)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        return matcher.find();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases the keyboard listener registered in onResume so it does not outlive the visible
        // screen.
        keyboardUnregistrar.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing the keyboard lowers a raised form, the same as touching the background but
        // without hiding the keyboard again.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (!isOpen && hasMoveToTop) {
                    logoToOrigin();
                    hasMoveToTop = false;
                }
            }
        });
    }

    /**
     * Runs two animations together over 300 ms: the title's top margin goes from 64 to 32 and the
     * form's top margin from 48 to 24, both in dp converted by ScreenUtil.dip2px. logoToOrigin
     * runs the exact reverse.
     */
    private void logoToTop() {
        ValueAnimator textAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 64), ScreenUtil.dip2px(this, 32));
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the current value into the layout params and asks for a new
                // layout; the right and bottom margins are set to zero.
                int top =  (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) registerTextView.getLayoutParams();
                lp.setMargins(lp.leftMargin, top, 0, 0);
                registerTextView.requestLayout();
            }
        });
        ValueAnimator containerAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 48), ScreenUtil.dip2px(this, 24));
        containerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The form's left and right margins are kept, and only the top margin follows the
                // animation.
                int top =  (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) usrNameContainer.getLayoutParams();
                lp.setMargins(lp.leftMargin, top, lp.rightMargin, 0);
                usrNameContainer.requestLayout();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // with() starts both animators at once, and the set's interpolator and duration apply to
        // both.
        animatorSet.play(textAnimator).with(containerAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Mirrors logoToTop with its start and end values swapped, so a raise followed by a lower
     * returns the margins to 64 and 48 dp.
     */
    private void logoToOrigin() {
        ValueAnimator textAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 32), ScreenUtil.dip2px(this, 64));
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int top =  (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) registerTextView.getLayoutParams();
                lp.setMargins(lp.leftMargin, top, 0, 0);
                registerTextView.requestLayout();
            }
        });
        ValueAnimator containerAnimator = ValueAnimator.ofInt(ScreenUtil.dip2px(this, 24), ScreenUtil.dip2px(this, 48));
        containerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int top =  (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) usrNameContainer.getLayoutParams();
                lp.setMargins(lp.leftMargin, top, lp.rightMargin, 0);
                usrNameContainer.requestLayout();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.play(textAnimator).with(containerAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
	/**
	 * One instance is created for each input field; clear is the icon shown only while that field
	 * has text.
	 */
	private class LoginTextWatcher implements TextWatcher {
		private View view ;
		private View clear;
		private int id;
		public LoginTextWatcher(View view,View clear){
			this.view=view;
			this.id=view.getId();
			this.clear=clear;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// All four fields are read again on every change, so the button state follows the
			// whole form and not just the field being edited.
			mEmpty1=TextUtils.isEmpty(register_username_et.getText());
			mEmpty2=TextUtils.isEmpty(register_birthday_et.getText());
			mEmpty3=TextUtils.isEmpty(register_password_et.getText());
			mEmpty4=TextUtils.isEmpty(register_repassword_et.getText());
			// Emptying any one field hides its clear icon and returns the button to the grey login
			// style, even if the others are filled.
			if(TextUtils.isEmpty(s)){
				clear.setVisibility(View.INVISIBLE);
				register.setBackgroundResource(R.drawable.bg_login_btn);
				register.setTextColor(getResources().getColor(R.color.login_text));
			}else {
				clear.setVisibility(View.VISIBLE);
				// The button turns orange only when all four fields have text; for example, typing
				// into the last empty field switches it, but typing into one field while another
				// is still empty leaves it as it was.
				if(!(mEmpty1)&& !(mEmpty2) && !(mEmpty3) && !(mEmpty4) ){
					register.setBackgroundResource(R.drawable.selector_btn_oringe);
					register.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
}
