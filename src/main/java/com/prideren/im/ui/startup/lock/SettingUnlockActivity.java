/*
 * Verifies the saved gesture pattern before the user may go on, and handles the recovery paths
 * when the user can't draw it. A drawn pattern of at least three cells is turned into a sequence,
 * MD5-hashed and compared with the value kept in SettingBean; a match finishes with RESULT_OK.
 * Callers that pass the plugin extra get a "lock" result string (success, cancel or error) and see
 * only the cancel button; other callers see the forget-password and other-login options instead.
 * Five wrong patterns either log the user out or, in plugin mode, return the error flag. The
 * forget-password dialog checks the saved login password and, on a match, wipes the pattern
 * settings and opens pattern setup.
 */
package com.prideren.im.ui.startup.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.cache.Profile;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivitySettingUnlockBinding;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.ResetLockPatternDialog;
import com.prideren.im.ui.widget.WaterMarkManager;
import com.prideren.im.ui.widget.lock.LockPatternUtils;
import com.prideren.im.ui.widget.lock.LockPatternView;
import com.prideren.im.util.AlgorithmUtils;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.MD5Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/setunlock")
public class SettingUnlockActivity extends BaseActivity<ActivitySettingUnlockBinding> {

    /**
     * Intent extra key; when present, its boolean switches this screen into plugin mode, read once
     * in init.
     */
    public static final String M_FROM_PLUGIN_EXTRA = "EXTRA_FROM_COMMON_PLUGING";
    /**
     * Values put under the "lock" result extra; only plugin-mode callers receive them.
     */
    public static final String FLAG_SUCCESS = "1";
    public static final String FLAG_CANCEL = "-1";
    public static final String FLAG_ERROR = "0";

    boolean mFromPlugin; // 从插件过来的验证密码
    // 页面控件
    TextView mLockCancel;
    ImageView mHeadIV;
    TextView other_login, forget_password;
    LockPatternView mLockView;
    TextView mLockTipsTV;
    /**
     * Attempts left; each wrong pattern decrements it in showErrorView, and reaching zero enters
     * the lockout branch, so the fifth wrong pattern ends verification.
     */
    private int mTime = 5;
    /**
     * Created by clickForgetPassword; resetOkListener reads its input, so the listener only runs
     * once that dialog exists.
     */
    ResetLockPatternDialog resetLockPatternDialog = null;

    // 校验登录密码，正确则清除手势密码并重新设置
    public View.OnClickListener resetOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String inputPwd = resetLockPatternDialog.getInputContent();
            if (TextUtils.isEmpty(inputPwd)){
                showToast("密码为空");
                return;
            }
            // The login password is kept encrypted under "user_password" and is decrypted here for
            // a plain-text comparison with the input.
            String oldPwd = AlgorithmUtils.decryptString(HawkUtils.getString("user_password"));
            if (TextUtils.equals(oldPwd, inputPwd)){
                // All four pattern settings are cleared before routing, so setup starts with no
                // pattern; finish removes this screen from the back stack.
                SettingBean.getInstance().setSkipLockPattern(false);
                SettingBean.getInstance().setLockPatternEnable(false);
                SettingBean.getInstance().setLockPatternSet(false);
                SettingBean.getInstance().setLockPattern("");

                ARouter.getInstance().build("/app/setlock").withString("from","set_lock").navigation();
                finish();
            }else
                showToast("密码不正确");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_unlock;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        // subscribe() with no callbacks starts the trace request and ignores its result.
        AppTraceRepository.getInstance().saveClickAppTrace("SettingUnlockActivity", "eyutong_mine_security_gesure_check").subscribe();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The containsKey check leaves mFromPlugin false when the extra is absent.
            if (extras.containsKey(M_FROM_PLUGIN_EXTRA)) {
                mFromPlugin = extras.getBoolean(M_FROM_PLUGIN_EXTRA);
            }
        }
        // afterViews sets button visibility from mFromPlugin, so it has to run after the extra is
        // read.
        afterViews();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    protected void afterViews() {
        Logger.d("show lock view");
        mLockCancel = (TextView) findViewById(R.id.unlock_cancel);
        mHeadIV = (ImageView) findViewById(R.id.unlock_head);
        other_login = (TextView) findViewById(R.id.other_login);
        forget_password = (TextView) findViewById(R.id.forget_password);
        mLockView = (LockPatternView) findViewById(R.id.lock_view);
        mLockTipsTV = (TextView) findViewById(R.id.unlock_tips);

        if (mLockCancel != null) {
            mLockCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCancel();
                }
            });
        }

        if (forget_password != null) {
            forget_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickForgetPassword();
                }
            });
        }

        if (other_login != null) {
            other_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickOtherLogin();
                }
            });
        }
        mLockView.setTactileFeedbackEnabled(false);
        mLockView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // A new stroke resets the view from an earlier Wrong display.
                mLockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Patterns under three cells are rejected without using up an attempt; the view
                // shows Wrong and is cleared after a delay.
                if (pattern == null || pattern.size() < 3) {
                    showToast(R.string.lock_set_pwd_error);
                    mLockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    clearPattern(mLockView);
                } else {
                    // 获取上次绘制的密码
                    String save = SettingBean.getInstance().getLockPattern();
                    String data = LockPatternUtils.convertToSequence(pattern);

                    // Only the MD5 digest of the sequence is stored, so the drawn sequence is
                    // hashed before comparing; with an empty saved value nothing matches and every
                    // pattern counts as a wrong attempt.
                    if (!TextUtils.isEmpty(save) && !TextUtils.isEmpty(data) && save.equals(MD5Util.getMd5(data))) {
                        Intent intent = new Intent();
                        // Non-plugin callers get RESULT_OK with an empty intent.
                        if (mFromPlugin) {
                            intent.putExtra("lock", FLAG_SUCCESS);
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        mLockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        showErrorView();
                    }
                }
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }
        });
        // Plugin mode shows only cancel; otherwise cancel is hidden and both recovery options are
        // shown.
        mLockCancel.setVisibility(mFromPlugin ? View.VISIBLE : View.GONE);
        forget_password.setVisibility(mFromPlugin ? View.GONE : View.VISIBLE);
        other_login.setVisibility(mFromPlugin ? View.GONE : View.VISIBLE);
    }

    /**
     * Clearing waits 500 ms so the Wrong display stays visible briefly before the pattern
     * disappears.
     */
    void clearPattern(final LockPatternView view) {
        baseActivityHandler.postDelayed(new Runnable() {
            public void run() {
                view.clearPattern();
            }
        }, 500);
    }

    private void showErrorView() {
        // Example: from 5, the first miss leaves 4, which the tip text shows; the fifth miss
        // reaches 0 and enters the lockout branch.
        mTime--;
        if (mTime <= 0) {
            if (!mFromPlugin) {
                // The dialog's OK button turns the pattern off and logs out through
                // clickOtherLogin.
                DialogUtil.showTipDialog(SettingUnlockActivity.this, R.string.lock_tip_error,
                        R.string.lock_tip_pattern_error_msg, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SettingBean.getInstance().setLockPatternSet(false);
                                SettingBean.getInstance().setLockPatternEnable(false);
                                clickOtherLogin();
                            }
                        }, 0, R.string.ok, false).show();
                return;
            } else {
                // In plugin mode the verify flag is set in SettingBean and the caller receives
                // FLAG_ERROR.
                SettingBean.getInstance().setVerifyPwdPattern(true);

                Intent intent = new Intent();
                intent.putExtra("lock", FLAG_ERROR);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        mLockTipsTV.setTextColor(Color.RED);
        // The format placeholder is filled with the number of attempts left.
        mLockTipsTV.setText(String.format(getString(R.string.lock_input_error_msg), mTime));

        this.clearPattern(this.mLockView);
    }

    void clickForgetPassword() {
        // The prompt names the stored user id so the user knows which account's login password to
        // enter.
        String msg = "输入关联'" + HawkUtils.getString("user_id") + "'账户的掌上办公登录密码";
        resetLockPatternDialog = DialogUtil.showResetLockPatternDialog(SettingUnlockActivity.this, msg, resetOkListener);
        resetLockPatternDialog.show();
    }

    /**
     * Opens the login route, clears stored login data, sends the logout request with trace
     * headers, closes this screen and posts LogoutEvent for other subscribers.
     */
    void clickOtherLogin() {
        Logger.d("SettingUnlockActivity click to login other:" + System.currentTimeMillis());
        ARouter.getInstance().build("/startup/login").navigation();

        LoginManager.getInstance().logoutClearInfo();
        LoginManager.getInstance().logout(ApiInterceptor.getAppTraceHeadMap("eyutong_logout", "SettingUnlockActivity", ""));
        finish();
        EventBus.getDefault().post(new LogoutEvent());
    }

    void clickCancel() {
        // Only plugin mode returns a result; otherwise this does nothing.
        if (mFromPlugin) {
            Intent intent = new Intent();
            intent.putExtra("lock", FLAG_CANCEL);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through clickCancel, so outside plugin mode the user must unlock or use a
        // recovery option.
        clickCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a user id is known, the watermark manager is pointed at this activity and that id
        // and told to remove its watermark from this screen.
        String uid = Profile.getInstance().getmId();

        if (!TextUtils.isEmpty(uid)) {
            WaterMarkManager.getInstance();
            WaterMarkManager.setContext(this);
            WaterMarkManager.setUID(uid);
            WaterMarkManager.removeWaterMark();

        }
    }
}
