/*
 * Shows the account security screen, with a switch that turns the gesture lock on or off and a row
 * for recording a new pattern. The switch position and the visibility of the reset row and its
 * lines follow SettingBean.isLockPatternEnable. Turning the switch on while no pattern has been
 * recorded opens /app/setlock for a result instead of setting the flag. onActivityResult then
 * reads the flag again and brings the switch and rows back in line, whatever the result code was.
 * Each visibility update also saves a click trace.
 */
package com.prideren.im.ui.startup.lock;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kyleduo.switchbutton.SwitchButton;
import com.prideren.im.R;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivitySettingLockBinding;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.base.BaseActivity;

/**
 *
 * 功能描述： 账号安全
 */
@Route(path = "/app/mine/settinglock")

public class SettingLockActivity extends BaseActivity<ActivitySettingLockBinding> {
    SettingBean mSettingBean;
    View mResetView;
    SwitchButton mLockSB;
    View mLineView;

    View topLineView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_lock;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        mSettingBean = SettingBean.getInstance();
        afterViews();
    }


    void afterViews(){
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("账号与安全");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        mResetView = findViewById(R.id.setting_lock_reset_ll);
        mLockSB = (SwitchButton)findViewById(R.id.setting_lock_switch);
        mLineView = findViewById(R.id.setting_lock_bottom_line);
        topLineView = findViewById(R.id.setting_lock_top_line);
        View mLockView = findViewById(R.id.setting_lock_ll);
        if (mLockView != null)
            mLockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSettings(view);
                }
            });
        if (mResetView != null) {
            mResetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSettings(v);
                }
            });
        }
        boolean mIsEnable = mSettingBean.isLockPatternEnable();

        // Runs before the listener is attached, so setChecked on the next line cannot trigger
        // resetViewEnable and reopen the setup screen.
        initViewEnable(mIsEnable);
        mLockSB.setChecked(mIsEnable);
        mLockSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                resetViewEnable(b);
            }
        });
    }


    /**
     * The same request code serves both launches of /app/setlock, from the switch and from the
     * reset row.
     */
    public static final int REQUEST_SETTIGN_LOCK = 0x01;


    /**
     * INVISIBLE keeps the rows' space in the layout. A trace is saved on every call, including the
     * first display and every return from the setup screen.
     */
    private void initViewEnable(boolean enable) {
        if (enable) {
            AppTraceRepository.getInstance().saveClickAppTrace("SettingLockActivity", "eyutong_mine_security_on").subscribe();

            mLineView.setVisibility(View.VISIBLE);
            mResetView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.VISIBLE);
        } else {
            AppTraceRepository.getInstance().saveClickAppTrace("SettingLockActivity", "eyutong_mine_security_off").subscribe();

            mLineView.setVisibility(View.INVISIBLE);
            mResetView.setVisibility(View.INVISIBLE);
            topLineView.setVisibility(View.INVISIBLE);
        }
    }

    private void resetViewEnable(boolean enable) {
        // Example: both flags false and the switch turned on means navigation and an early return,
        // with the flag untouched. Turning the switch off only clears the enabled flag and keeps
        // the pattern marked as set, so turning it on again enables the lock without recording a
        // new pattern.
        boolean originLocked = mSettingBean.isLockPatternEnable();
        boolean hasLockPwd = mSettingBean.isLockPatternSet();
        if (!originLocked && !hasLockPwd && enable) {
            ARouter.getInstance().build("/app/setlock").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation( SettingLockActivity.this, REQUEST_SETTIGN_LOCK);
            return;
        }
        mSettingBean.setLockPatternEnable(enable);
        initViewEnable(enable);
    }



    /**
     * Acts only on the reset row's id. Any other id matches no case and does nothing.
     */
    void clickSettings(View view){
        switch (view.getId()){
            case R.id.setting_lock_reset_ll:
                AppTraceRepository.getInstance().saveClickAppTrace("SettingLockActivity", "eyutong_mine_security_gesure_reset").subscribe();

                ARouter.getInstance().build("/app/setlock").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation( SettingLockActivity.this, REQUEST_SETTIGN_LOCK);

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SETTIGN_LOCK) {
            // Example: if setup was skipped, the flag is false and the switch goes back to
            // unchecked. That change fires the listener, which calls resetViewEnable(false),
            // stores false again and calls initViewEnable a second time.
            boolean bChecked = mSettingBean.isLockPatternEnable();
            initViewEnable(bChecked);
            mLockSB.setChecked(bChecked);
        }
    }


}
