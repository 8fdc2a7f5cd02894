/*
 * Login screen: it syncs the stored device id, checks that both fields are filled, saves the user
 * id, then hands the login to LoginViewModel. Results come back as observable fields on the view
 * model: login success starts the shake SDK and opens the main screen, showOtherActivity closes
 * this one, needUnBind shows an unbind dialog and loginFinished hides the loading indicator.
 * Touching a field animates the logo and inputs upward, and touching elsewhere moves them back,
 * with hasMoveToTop tracking which position is shown. An EnterMainActivityEvent also closes the
 * screen.
 */
package com.prideren.im.ui.startup.login;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.Observable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityLoginBinding;
import com.prideren.im.event.EnterMainActivityEvent;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.AlgorithmUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.IdUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.util.SystemUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/startup/login")
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    /**
     * True while logo and inputs sit in the raised position; the animations only start when this
     * flag flips, so each runs once per change.
     */
    private boolean hasMoveToTop = false;
    LoginViewModel loginViewModel;

    /**
     * Resting top margins in pixels; logoToTop animates from these down to 20 dp and logoToOrigin
     * back up to them.
     */
    private int originLogoImageViewTopMargin = DisplayUtil.dp2px(100F);
    private int originUserNameContainerTopMargin = DisplayUtil.dp2px(30F);

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewModel() {
        loginViewModel = getViewModel(LoginViewModel.class);
        // The binding's model is the same instance whose observable fields init subscribes to.
        bindingView.setModel(loginViewModel);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    @Override
    public void init() {
        // 根据存储的设备信息刷新Preference存储的信息，防止存储不同步问题
        String deviceId = SystemUtil.getRandomDeviceIdFromSdCard(this);
        SharedPreferences sharedPre = this.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        // The flag stays 0 until the first copy, so a device id read from the SD card is copied
        // into preferences once and later reads skip it.
        long hasCopyToPreference = sharedPre.getLong("copy_to_preference", 0);
        if (!TextUtils.isEmpty(deviceId) && hasCopyToPreference == 0) {
            SharedPreferences.Editor dbEditor = sharedPre.edit();
            dbEditor.putString("random_device_id", deviceId);
            dbEditor.putLong("copy_to_preference", 1);
            dbEditor.commit();
        }


        // Returns false so the touch isn't consumed; the layout is lowered and the keyboard hidden
        // only while the layout is raised.
        bindingView.rootView.setOnTouchListener((v, e)->{
            if( hasMoveToTop ){
                logoToOrigin();
                hasMoveToTop = false;
                DisplayUtil.hideSoftInput(this);
            }
            return false;
        });

        // Both fields go through onEditTextTouch, which raises the layout on ACTION_DOWN and also
        // returns false, so the field still gets focus and the cursor.
        bindingView.nameTxt.setOnTouchListener((v,e)->{
            return onEditTextTouch(v,e);
        });

        bindingView.pwdTxt.setOnTouchListener((v,e)->{
            return onEditTextTouch(v, e);
        });

        bindingView.loginBtn.setOnClickListener(v -> {
            // With no device id available, a random one is generated, replaces any older random id
            // in preferences and is also saved to the SD card.
            String tempDeviceId = SystemUtil.getDeviceId(this);
            if (TextUtils.isEmpty(tempDeviceId)) {
                // 设备号为空时随机生成并保存
                tempDeviceId = SystemUtil.getRandomDeviceId();
                SharedPreferences prefrences = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                String oldRandomDeviceId = prefrences.getString("random_device_id", "");
                SharedPreferences.Editor dbeditor = prefrences.edit();
                if (!TextUtils.isEmpty(oldRandomDeviceId)) {
                    dbeditor.remove("random_device_id");
                    dbeditor.commit();
                }
                dbeditor.putString("random_device_id", tempDeviceId);
                dbeditor.commit();
                // 防止清除数据重新生成deviceCode，保存到sd卡，以便读取
                SystemUtil.saveRandomIdToSdCard(this);
            }

            // The empty-field check comes after device-id setup, so the device id is prepared even
            // when the login is refused.
            if ( TextUtils.isEmpty(bindingView.nameTxt.getText()) || TextUtils.isEmpty(bindingView.pwdTxt.getText()) ){
                ToastUtil.show(R.string.username_pwd_empty);
                return;
            }

            // The trimmed name is saved as the user id in Hawk and in Profile before the request;
            // the unlock screen reads it back from "user_id".
            String uid = bindingView.nameTxt.getText().toString().trim();
            HawkUtils.setString("user_id", uid);
            Profile.getInstance().setmId(uid);

            // The loading indicator is hidden by the loginFinished callback below.
            showLoading();
            loginViewModel.login();
        });


        // Fires on any change of login; only true goes on. The shake SDK is started with the saved
        // session key and an id derived from the user id, and this screen finishes only when the
        // main route arrives, so it stays open if navigation is lost or interrupted.
        loginViewModel.login.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if( loginViewModel.login.get() ){
                    shakeUtil.init(HawkUtils.getString("user_sessionkey"), IdUtil.getAidByid(Profile.getInstance().getmId()));
                    ARouter.getInstance().build("/app/main").navigation(null, new NavigationCallback() {
                        @Override
                        public void onFound(Postcard postcard) {

                        }

                        @Override
                        public void onLost(Postcard postcard) {

                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }

                        @Override
                        public void onInterrupt(Postcard postcard) {

                        }
                    });
                }
            }
        });

        loginViewModel.showOtherActivity.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Another screen has taken over, so this one closes on true.
                if( loginViewModel.showOtherActivity.get() ){
                    finish();
                }
            }
        });


        loginViewModel.needUnBind.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loginViewModel.needUnBind.get()){
                    // The dialog is posted to the handler, and the flag is reset to false so that
                    // a later true fires this callback again.
                    baseActivityHandler.post(()-> {
                        showUnbindAlert(loginViewModel.unbindMsg);
                    });

                    loginViewModel.needUnBind.set(false);
                }
            }
        });

        loginViewModel.loginFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Resetting to false rearms the callback for the next attempt.
                if (loginViewModel.loginFinished.get()){
                    hideLoading();
                    loginViewModel.loginFinished.set(false);
                }
            }
        });
    }

    final void showUnbindAlert(String msg) {

            // OK saves the entered name and the encrypted password, which the unlock screen later
            // checks, then opens the bind entrance route.
            View.OnClickListener RenewListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HawkUtils.setString("sys_last_login_jid",bindingView.nameTxt.getText().toString().trim());
                    HawkUtils.setString("user_password", AlgorithmUtils.encryptString(bindingView.pwdTxt.getText().toString().trim()));
                    ARouter.getInstance().build("/app/bindentrance").navigation();
                }
            };

            DialogUtil.showTipDialog(this, getString(R.string.unbind_title), msg, null,
                    RenewListener, getString(R.string.cancel),
                    getString(R.string.ok), true).show();
    }

    private void changeScrollView() {
        // Raises the layout only when it isn't raised already.
        if (!hasMoveToTop) {
            logoToTop();
            hasMoveToTop = true;
        }
    }

    private boolean onEditTextTouch(View view, MotionEvent event) {
        // The touch only counts for the two input fields.
        if( view.getId() == R.id.nameTxt || view.getId() == R.id.pwdTxt ){
            if( event.getAction() == MotionEvent.ACTION_DOWN ){
                changeScrollView();
            }
        }
        return false;
    }

    /**
     * Closes the login screen when another component reports that the main screen was entered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterMain(EnterMainActivityEvent enterMainActivityEvent) {
        finish();
    }

    /**
     * Animates both top margins together over 300 ms: the logo from its 100 dp margin down to 20
     * dp and the input block from 30 dp down to 20 dp.
     */
    private void logoToTop() {

        ValueAnimator logoTopMarginAnimator = ValueAnimator.ofInt(originLogoImageViewTopMargin, DisplayUtil.dp2px(20F));
        logoTopMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) bindingView.loginImg.getLayoutParams();
                // requestLayout on each frame applies the new margin; the logo's right margin is
                // set to 0 while the input block keeps its own.
                rootParam.setMargins(rootParam.leftMargin, animatedValue, 0, 0);
                bindingView.loginImg.requestLayout();
            }
        });

        ValueAnimator usernameTopMarginAnimator = ValueAnimator.ofInt(originUserNameContainerTopMargin, DisplayUtil.dp2px(20F));
        usernameTopMarginAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) bindingView.inputContainer.getLayoutParams();
            rootParam.setMargins(rootParam.leftMargin, animatedValue, rootParam.rightMargin, 0);
            bindingView.inputContainer.requestLayout();
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.play(logoTopMarginAnimator).with(usernameTopMarginAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * logo 恢复到初始位置
     */
    private void logoToOrigin(){
        // The reverse of logoToTop: both margins go from 20 dp back to their resting values with
        // the same interpolator and duration.
        ValueAnimator logoTopMarginAnimator = ValueAnimator.ofInt(DisplayUtil.dp2px(20F),originLogoImageViewTopMargin);
        logoTopMarginAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) bindingView.loginImg .getLayoutParams();
            rootParam.setMargins(rootParam.leftMargin, animatedValue, 0, 0);
            bindingView.loginImg.requestLayout();
        });

        ValueAnimator usernameTopMarginAnimator = ValueAnimator.ofInt(DisplayUtil.dp2px(20F), originUserNameContainerTopMargin);
        usernameTopMarginAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            LinearLayout.LayoutParams rootParam = (LinearLayout.LayoutParams) bindingView.inputContainer.getLayoutParams();
            rootParam.setMargins(rootParam.leftMargin, animatedValue, rootParam.rightMargin, 0);
            bindingView.inputContainer.requestLayout();
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.play(logoTopMarginAnimator).with(usernameTopMarginAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
