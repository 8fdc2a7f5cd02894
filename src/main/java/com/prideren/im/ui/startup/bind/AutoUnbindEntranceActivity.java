/*
 * Collects a phone number and an eight-digit uid, checks them locally, then asks LoginManager to
 * send an unbind SMS code. The request's outcome is posted as a sticky CheckUidStatusEvent on
 * EventBus and handled by this activity's own subscriber, which re-enables the next-step button,
 * hides loading and, only on Success, routes to "/app/bindinvalidate" with the phone, uid and
 * locale code. The locale code comes from the "/app/selectlocal" screen through SelectLocaleEvent,
 * and a successful UpdateDeviceidEvent closes the screen. A text watcher on the inputs toggles the
 * clear icons and the button's styling.
 */
package com.prideren.im.ui.startup.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.databinding.ActivityAutounbindentranceBinding;
import com.prideren.im.event.CheckUidStatusEvent;
import com.prideren.im.event.SelectLocaleEvent;
import com.prideren.im.event.UpdateDeviceidEvent;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.net.exception.ApiException;
import com.prideren.net.exception.SessionTimeoutException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unbind entrance class
 * 1.Input phone number
 * 2.Input Uid Code
 */
@Route(path = "/app/bindentrance")
public class AutoUnbindEntranceActivity extends BaseActivity<ActivityAutounbindentranceBinding> {

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    private TextView mEntranceCancel;
    private Button mNextStep;
    /**
     * Set by LoginTextWatcher on every edit: mEmpty1 is true while the phone field is empty,
     * mEmpty2 while the uid field is empty; together they decide whether the next-step button gets
     * the active style.
     */
    private boolean mEmpty1;
    private boolean mEmpty2;
    TextView localeCode;
    ImageView unbind_uid_clear;
    ImageView unbind_phone_clear;
    TextView localeName;
    EditText unbind_phone_et;
    EditText unbind_uid_et;
    LinearLayout change_locale;

    /**
     * Captured by invalidateOffLine and reused by the Success handler for navigation; phone keeps
     * the raw text, uid is stored trimmed.
     */
    private String phone;
    private String uid;

    @Override
    protected void initViewModel() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autounbindentrance;
    }

    @Override
    protected void init() {
        afterViews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the views and wires the listeners; it runs from init rather than onCreate.
     */
    void afterViews() {
        localeCode = (TextView) findViewById(R.id.localeCode);
        unbind_phone_clear = (ImageView) findViewById(R.id.unbind_phone_clear);
        localeName = (TextView) findViewById(R.id.localeName);
        unbind_phone_et = (EditText) findViewById(R.id.unbind_phone_et);
        unbind_uid_et = (EditText) findViewById(R.id.unbind_uid_et);
        change_locale = (LinearLayout) findViewById(R.id.change_locale);
        unbind_uid_clear = (ImageView) findViewById(R.id.unbind_uid_clear);
        mEntranceCancel = findViewById(R.id.entrance_cancel);
        mEntranceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNextStep = findViewById(R.id.entrance_next_step);
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeated taps from starting a second request; the button
                // is re-enabled when local validation fails, on a network error, or when a
                // CheckUidStatusEvent is handled.
                mNextStep.setEnabled(false);
                nextStep();
            }
        });

        if (unbind_uid_clear != null) {
            unbind_uid_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearUid();
                }
            });
        }
        if (unbind_phone_clear != null) {
            unbind_phone_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPhone();
                }
            });
        }

        if (change_locale != null) {
            change_locale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    change_locale();
                }
            });
        }

        unbind_phone_et.addTextChangedListener(new LoginTextWatcher(unbind_phone_et, unbind_phone_clear));
        unbind_uid_et.addTextChangedListener(new LoginTextWatcher(unbind_phone_et, unbind_uid_clear));
        // Clear icons start hidden; the watcher shows one as soon as its field has text.
        unbind_phone_clear.setVisibility(View.INVISIBLE);
        unbind_uid_clear.setVisibility(View.INVISIBLE);

    }

    public void clearUid() {
        unbind_uid_et.setText("");
    }

    public void clearPhone() {
        unbind_phone_et.setText("");
    }

    public void change_locale() {
        ARouter.getInstance().build("/app/selectlocal").navigation();
    }

    /**
     * Only input that passes both local checks reaches the server call.
     */
    public void nextStep() {
        if (invalidateOffLine()) {
            invalidateOnline();
        } else {
            mNextStep.setEnabled(true);
        }
    }

    private boolean invalidateOffLine() {
        Logger.e("Invalidate:offline");

        // The phone is read untrimmed; isMobileNO trims its own copy, and invalidateOnline trims
        // again before sending.
        phone = unbind_phone_et.getText().toString();
        uid = unbind_uid_et.getText().toString().trim();
        if (!isMobileNO(phone)) {
            showToast(com.prideren.im.R.string.phone_err_content);
            return false;
        }

        if (!isUid(uid)) {
            showToast(com.prideren.im.R.string.uid_err_content);
            return false;
        }
        return true;
    }

    /**
     * Verification mobile
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        mobiles = mobiles.trim();
        String telRegex;
        // With "+86" the number must be a 1 followed by ten digits, so "13812345678" passes and
        // "23812345678" fails; any other locale accepts one or more digits, so even "0" passes.
        // String.matches requires the whole string to match.
        if ("+86".equals(localeCode.getText().toString())) {
            telRegex = "[1]\\d{10}";
        } else {
            telRegex = "^\\d\\d*$";
        }
        return mobiles.matches(telRegex);
    }

    /**
     * Verification Uid
     */
    private boolean isUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        uid = uid.trim();
        // The uid must be exactly 8 digits, for example 12345678. The uid field is already
        // trimmed when read from the input.
        String uidRegex = "^\\d{8}$";
        return uid.matches(uidRegex);
    }

    void invalidateOnline() {
        Logger.e("Invalidate:online");
        // The loading indicator is hidden on success, in the ApiException handler, on network
        // errors, and again by the event subscriber.
        showLoading();
        // The phone is trimmed before sending; the uid was trimmed when read.
        LoginManager.getInstance()
                .getAutoBindSms(uid, phone.trim(), ApiInterceptor.getAppTraceHeadMap("eyutong_unbind_code", "AutoUnbindEntranceActivity", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ErrorInterceptor<String>() {
                    @Override
                    protected void processApiException(ApiException apiException) {
                        AutoUnbindEntranceActivity.this.hideLoading();
                        // The server's message travels in the Fail event; the subscriber below
                        // re-enables the button for this case.
                        EventBus.getDefault().postSticky(new CheckUidStatusEvent(CheckUidStatusEvent.Status.Fail, apiException.getMsg(), ""));
                    }
                })
                .subscribe(o -> {
                    hideLoading();
                    // Sticky posting keeps the latest status available to subscribers; the handler
                    // below turns Success into navigation.
                    EventBus.getDefault().postSticky(new CheckUidStatusEvent(CheckUidStatusEvent.Status.Success, "", ""));
                }, throwable -> {
                    // These two types are left to the ErrorInterceptor, so this consumer only
                    // reports other failures, such as a dropped connection, as NetError.
                    if (throwable instanceof ApiException || throwable instanceof SessionTimeoutException) {
                        return;
                    }
                    hideLoading();
                    EventBus.getDefault().postSticky(new CheckUidStatusEvent(CheckUidStatusEvent.Status.NetError, getString(com.prideren.im.R.string.tips_network_fail), ""));
                    // The button is also re-enabled here directly, not only through the posted
                    // event.
                    mNextStep.setEnabled(true);

                });

    }

    /**
     * Runs for every status, so the button and loading state are restored on Success, Fail and
     * NetError alike; navigation happens only on Success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckUidStatusEvent event) {
        mNextStep.setEnabled(true);
        hideLoading();
        switch (event.getStatus()) {
            case Success:
                // The phone passed on is the raw field text saved by invalidateOffLine, not the
                // trimmed value sent to the server.
                ARouter.getInstance().build("/app/bindinvalidate")
                        .withString("phonenum", phone)
                        .withString("uid", uid)
                        .withString("localecode", localeCode.getText().toString())
                        .navigation();
                break;
            default:
                break;
        }

    }

    /**
     * Closes this screen once the device id has been updated
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceidEvent event) {
        // Other statuses leave the screen open.
        if (event.getStatus() == UpdateDeviceidEvent.Status.Success) {
            finish();
        }
    }


    /**
     * Used to change locale
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectLocaleEvent event) {
        // The code is stored with a "+" prefix, e.g. 86 becomes "+86", which is the exact text
        // isMobileNO compares to select the eleven-digit rule.
        localeCode.setText("+" + event.getLocaleCode());
        localeName.setText(event.getLocaleName());
    }

    /**
     * Attached per input field; each instance shows or hides its own clear icon, while the button
     * styling depends on both fields.
     */
    private class LoginTextWatcher implements TextWatcher {
        private View view;
        private int id;
        private View clear;

        public LoginTextWatcher(View view, View clear) {
            this.view = view;
            this.id = view.getId();
            this.clear = clear;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Both flags are read from the fields rather than from charSequence, so an edit in one
            // field still sees the current state of the other.
            mEmpty1 = TextUtils.isEmpty(unbind_phone_et.getText());
            mEmpty2 = TextUtils.isEmpty(unbind_uid_et.getText());
            // Only the button's look changes here; its enabled state is not touched, so a tap
            // still runs validation.
            if (TextUtils.isEmpty(charSequence)) {
                //输入为空时，显示按钮不可用
                clear.setVisibility(View.INVISIBLE);
                mNextStep.setBackgroundResource(R.drawable.bg_login_btn);
                mNextStep.setTextColor(getResources().getColor(R.color.login_text));

            } else {
                //字符输入时，按钮可用
                clear.setVisibility(View.VISIBLE);
                clear.setVisibility(View.VISIBLE);
                // The orange style is applied only when both fields have text; with one field
                // filled the previous style remains.
                if (!mEmpty1 && !mEmpty2) {
                    mNextStep.setBackgroundResource(R.drawable.selector_btn_oringe);
                    mNextStep.setTextColor(getResources().getColor(R.color.white));
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
