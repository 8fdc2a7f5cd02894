/*
 * Runs the screen that unbinds a device from an account with an SMS code. It reads the phone
 * number, uid and locale code from the launching intent, shows them, and starts the 60-second
 * resend countdown, which the handler drives one tick per second. A new code is requested through
 * getMsg, and a submit goes through nextStep, which checks the code, asks for the phone-state
 * permission and then calls updateDeviceid. Both network calls report their outcome by posting
 * sticky EventBus events, which the two onEventMainThread subscribers handle on the main thread.
 * The countdown value recLen is shared by init, the code-success subscriber and the handler.
 */
package com.prideren.im.ui.startup.bind;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.ActivityAutobindinvalidateBinding;
import com.prideren.im.event.GetVericationCodeEvent;
import com.prideren.im.event.UpdateDeviceidEvent;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.net.exception.ApiException;
import com.prideren.net.exception.SessionTimeoutException;
import com.prideren.shakesdk.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/bindinvalidate")
public class AutoUnbindInvalidateActivity extends BaseActivity<ActivityAutobindinvalidateBinding>{
    /**
     * Set by the text watcher on each edit to whether the code field is empty, and read only
     * inside that same callback.
     */
    private boolean mEmpty1 ;

    /**
     * Keys of the launching intent's extras; init copies each one only when it is present, so a
     * missing key leaves the matching field null.
     */
    public static final String PHONE_NUM_EXTRA = "phonenum";
    public static final String UID_EXTRA = "uid";
    public static final String LOCALE_CODE_EXTRA = "localecode";

    String phoneNum, uid,localeCode;

    TextView localeCodeTv,unbind_phone_tv,nryzm;
    EditText unbind_yzm;
    private TextView mInvalidateCancel;
    private ImageView mUnbindUIDClear;
    private Button mNetStep;
    RelativeLayout yzm_actions;

    /**
     * Seconds left in the resend countdown; it is set to 60 before each run and decremented once
     * per handler tick.
     */
    private int recLen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autobindinvalidate;
    }

    @Override
    protected void init() {
        // getMsg calls phoneNum.trim(), so requesting a new code needs the phone extra to have
        // been supplied.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(PHONE_NUM_EXTRA)){
                phoneNum = bundle.getString(PHONE_NUM_EXTRA);
            }
            if(bundle.containsKey(UID_EXTRA)){
                uid = bundle.getString(UID_EXTRA);
            }
            if(bundle.containsKey(LOCALE_CODE_EXTRA)){
                localeCode = bundle.getString(LOCALE_CODE_EXTRA);
            }
        }

        unbind_yzm = findViewById(R.id.unbind_yzm);
        localeCodeTv = findViewById(R.id.localeCode);
        yzm_actions = findViewById(R.id.yzm_actions);
        nryzm = findViewById(R.id.nryzm);
        unbind_phone_tv = findViewById(R.id.unbind_phone_tv);
        mInvalidateCancel = findViewById(R.id.invalidate_cancel);
        // Cancel routes to the login screen and finishes this activity, so this screen is not left
        // underneath it.
        mInvalidateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/startup/login")
                        .navigation();
                AutoUnbindInvalidateActivity.this.finish();
            }
        });


        mUnbindUIDClear = findViewById(R.id.unbind_uid_clear);
        if (mUnbindUIDClear != null) {
            mUnbindUIDClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbind_yzm.setText("");
                }
            });
        }
        // The next-step button is looked up and wired only when the clear button exists in the
        // layout.
        if (mUnbindUIDClear != null) {
            mNetStep = findViewById(R.id.invalidate_next_step);
            if (mNetStep != null) {
                mNetStep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nextStep();
                    }
                });
            }
        }

        // Tapping the countdown label opens the yzm_actions panel; the handler keeps the label
        // unclickable while the count runs, so it only responds once the count reaches zero.
        if (nryzm != null) {
            nryzm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOptionsFromBottom();
                }
            });
        }
        View regainYzmView = findViewById(R.id.regain_yzm);
        if (regainYzmView != null) {
            regainYzmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regainYzm();
                }
            });
        }
        View cancelGainView = findViewById(R.id.cancelgainyzm);
        if (cancelGainView != null) {
            cancelGainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelGain();
                }
            });
        }
        afterViews();
        // The first countdown starts when the screen opens: message 1 is posted after one second,
        // and the handler then re-posts it itself.
        recLen=60;
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        afterViews();
    }
    void afterViews(){
        localeCodeTv.setText(this.localeCode);
        unbind_phone_tv.setText(phoneNum);
        unbind_yzm.addTextChangedListener(new AutoUnbindInvalidateWatcher(unbind_yzm, mUnbindUIDClear));
    }
    void showOptionsFromBottom(){
        yzm_actions.setVisibility(View.VISIBLE);
    }
    void cancelGain(){
        if (yzm_actions.getVisibility() != View.GONE) {
            yzm_actions.setVisibility(View.GONE);
        }
    }
    /**
     * An empty code shows the code_empty_err toast and stops. Otherwise the READ_PHONE_STATE
     * request result passes through RxUtil.filterAndroidVersion; if permission is granted, the
     * unbind request is sent, and if it is refused, a dialog whose button finishes the activity is
     * shown.
     */
    void nextStep(){
        String yzm = unbind_yzm.getText().toString();
        if (!isValidCode(yzm)) {
            showCerrDialog();
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).compose(RxUtil.filterAndroidVersion()).subscribe(aBoolean -> {
            if (aBoolean) {
                updateDeviceid();
            } else {
                // The fixed description string fills the placeholder in
                // msg_need_permissions_notice.
                String msg=String.format(getString(R.string.msg_need_permissions_notice),"查看手机型号识别码");
                DialogUtil.showNeedPermissionDiloag(this, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AutoUnbindInvalidateActivity.this.finish();
                    }
                });
            }
        });
    }
    void regainYzm(){
        if (yzm_actions.getVisibility() != View.GONE) {
            yzm_actions.setVisibility(View.GONE);
        }
        getMsg();
    }

    /**
     * Sends the phone number, uid, URL.APPID, the current device id and the trimmed code. An
     * ApiException goes to the ErrorInterceptor, which posts a Fail event with the server message;
     * other errors reach the throwable lambda and post NetError.
     */
    void updateDeviceid(){
        showLoading();
        LoginManager.getInstance().unbindDevice(phoneNum, uid, URL.APPID, SystemUtil.getDeviceId(this),
                unbind_yzm.getText().toString().trim()).onErrorResumeNext(new ErrorInterceptor<String>() {
            @Override
            protected void processApiException(ApiException apiException) {
                hideLoading();
                EventBus.getDefault().postSticky(new UpdateDeviceidEvent(UpdateDeviceidEvent.Status.Fail, apiException.getMsg()));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            hideLoading();
            // On success, any random_device_id kept in the deviceInfo preferences is removed and
            // replaced by a freshly generated one, which SystemUtil also writes to the SD card.
            // Each commit writes synchronously before the Success event is posted.
            SharedPreferences sp = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
            String deviceId = sp.getString("random_device_id","");
            SharedPreferences.Editor editor= sp.edit();
            if(!TextUtils.isEmpty(deviceId)){
                editor.remove("random_device_id");
                editor.commit();
            }
            String random = SystemUtil.getRandomDeviceId();
            editor.putString("random_device_id",random);
            editor.commit();
            SystemUtil.saveRandomIdToSdCard(this);
            EventBus.getDefault().postSticky(new UpdateDeviceidEvent(UpdateDeviceidEvent.Status.Success, "解绑成功!"));
        }, throwable -> {
            hideLoading();
            EventBus.getDefault().postSticky(new UpdateDeviceidEvent(UpdateDeviceidEvent.Status.NetError, null));
        });
    }

    /**
     * Only Success acts: it toasts the message and routes to login. Fail and NetError only hide
     * the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceidEvent event){
        hideLoading();
        switch (event.getStatus()) {
            case Success:
                ToastUtil.show(event.getMsg());
                ARouter.getInstance()
                        .build("/startup/login")
                        .navigation();
                finish();
                break;
            default:
                break;
        }
    }
    //获取验证码
    void getMsg(){
        // Requests the unbind SMS with the uid, the trimmed phone number and a trace header map
        // built by ApiInterceptor.
        showLoading();
        LoginManager.getInstance().getAutoBindSms(uid,phoneNum.trim(), ApiInterceptor.getAppTraceHeadMap("eyutong_unbind_code" ,"AutoUnbindInvalidateActivity",""))
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(new ErrorInterceptor<String>() {
                @Override
                protected void processApiException(ApiException e) {
                    hideLoading();
                    EventBus.getDefault().postSticky(new GetVericationCodeEvent(GetVericationCodeEvent.Status.Fail, e.getMsg()));
                }
            })
            .subscribe(o -> {
                hideLoading();
                EventBus.getDefault().postSticky(new GetVericationCodeEvent(GetVericationCodeEvent.Status.Success, ""));
            },throwable -> {

                // ApiException and SessionTimeoutException are left to the ErrorInterceptor's
                // handling; any other error hides loading and posts NetError.
                if (throwable instanceof ApiException || throwable instanceof SessionTimeoutException){

                } else {
                    hideLoading();
                    EventBus.getDefault().postSticky(new GetVericationCodeEvent(GetVericationCodeEvent.Status.NetError, ""));
                }
            });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVericationCodeEvent event) {
        hideLoading();
        switch (event.getStatus()) {
            case Success:
                Logger.e("GETMSG OK");
                // A successful code request restarts the count from 60 and posts the first tick
                // one second later.
                recLen=60;
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 1000);
                break;
            case Fail:
                break;
            case NetError:
                break;
        }
    }

    /**
     * Mirrors the code field in the UI: while it is empty, the clear icon is invisible and
     * next-step gets bg_login_btn with login_text; once it has text, the icon shows and the button
     * turns to the orange selector with white text.
     */
    private class AutoUnbindInvalidateWatcher implements TextWatcher {
        private View view;
        private int id;
        private View clear;
        public AutoUnbindInvalidateWatcher(View view , View clear){
            this.view = view;
            this.id = view.getId();
            this.clear = clear;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the activity's unbind_yzm field directly, not the CharSequence passed in.
            mEmpty1 = TextUtils.isEmpty(unbind_yzm.getText());
            if (TextUtils.isEmpty(s)){
                clear.setVisibility(View.INVISIBLE);
                mNetStep.setBackgroundResource(R.drawable.bg_login_btn);
                mNetStep.setTextColor(getResources().getColor(R.color.login_text));
            } else {
                clear.setVisibility(View.VISIBLE);
                if (!mEmpty1){
                    mNetStep.setBackgroundResource(R.drawable.selector_btn_oringe);
                    mNetStep.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private void showCerrDialog(){
        showToast(R.string.code_empty_err);
    }
    /**
     * Only emptiness is checked, so "  " passes here even though updateDeviceid trims it to "".
     */
    private boolean isValidCode(String code) {
        return !TextUtils.isEmpty(code);
    }
    @Override
    protected void initViewModel() {

    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dropping pending tick messages stops the handler from updating views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // recLen-- shows the current value, then lowers it. Starting at 60, the ticks
                    // show 60 down to 1; the tick that shows 1 leaves recLen at 0, so the else
                    // branch at once resets it to 60, makes the label clickable and swaps in
                    // not_re_yzm.
                    nryzm.setText(String.format(getString(R.string.time_regain),recLen--));
                    nryzm.setVisibility(View.VISIBLE);
                    if (recLen > 0) {
                        nryzm.setClickable(false);
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        recLen = 60;
                        nryzm.setClickable(true);
                        nryzm.setText(getString(R.string.not_re_yzm));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
