/*
 * Shows the user's message notification preferences and a logout button. afterViews sets up the
 * top bar, finds five switches and registers the activity as their shared listener. It then loads
 * each switch's state from the SettingBean singleton. onCheckedChanged dispatches by view id,
 * records an on/off trace and writes the new value back to SettingBean. The new-message switch
 * also updates the session do-not-disturb state and shows or hides the dependent options through
 * enableResetView.
 */
package com.prideren.im.ui.main.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.LoginManager;
import com.prideren.im.common.ChatType;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivitySettingMessageBinding;
import com.prideren.im.event.LogoutEvent;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.ui.base.BaseActivity;

import dagger.Lazy;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 关于界面中控制消息设置的界面
 */
@Route(path = "/app/setmsg")
public class SettingMessageActivity
        extends BaseActivity<ActivitySettingMessageBinding>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Lazy, so the repository is only obtained when the new-message switch changes.
     */
    @Inject
    Lazy<ConversationRepository> conversationRepository;

    SwitchButton mNewSB;
    /**
     * Shared settings store: read once in afterViews to set the switches, then written on every
     * switch change.
     */
    SettingBean mSettingBean;
    SwitchButton mShowMsgSB, mHarassSB, mVoiceSB, mVibrationSB;
    /**
     * Container of the options that depend on new-message notification; it is visible only while
     * that switch is on.
     */
    View mDynamicView;
    View appMessageView;
    TextView logoutButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_message;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        afterViews();
    }

    void afterViews() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("我的设置");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> {
            finish();
        });
        mSettingBean = SettingBean.getInstance();
        mDynamicView = findViewById(R.id.setting_message_notice_content_ll);
        appMessageView = findViewById(R.id.setting_message_show_app_message_ll);
        mHarassSB = (SwitchButton) findViewById(R.id.setting_message_harass_sb);
        mVibrationSB = (SwitchButton) findViewById(R.id.setting_message_vibration_sb);
        mShowMsgSB = (SwitchButton) findViewById(R.id.setting_message_show_sb);
        mVoiceSB = (SwitchButton) findViewById(R.id.setting_message_voice_sb);
        mNewSB = (SwitchButton) findViewById(R.id.setting_message_new_sb);
        logoutButton = (TextView) findViewById(R.id.logoutButton);

        // One listener serves all five switches; onCheckedChanged tells them apart by view id.
        mNewSB.setOnCheckedChangeListener(this);
        mShowMsgSB.setOnCheckedChangeListener(this);
        mHarassSB.setOnCheckedChangeListener(this);
        mVoiceSB.setOnCheckedChangeListener(this);
        mVibrationSB.setOnCheckedChangeListener(this);

        appMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/closeappcard").navigation();
            }
        });

        // Restores each switch from the stored settings so the screen reflects the current
        // preferences on every open.
        mShowMsgSB.setChecked(mSettingBean.isMessageShowContentEnable());
        mHarassSB.setChecked(mSettingBean.isOpenMessageAntiHarassment());
        mVoiceSB.setChecked(mSettingBean.isMessageVoiceEnable());
        mVibrationSB.setChecked(mSettingBean.isMessageVibrateEnable());
        boolean isNotify = mSettingBean.isNotifyMessageEnable();
        mNewSB.setChecked(isNotify);
        // Applies the dependent-options visibility for the saved state. Because enableResetView
        // always records a trace, opening the screen also logs an on or off event.
        enableResetView(isNotify);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs in a fixed order: open the login route, clear local login info, send
                // logout with a trace header map, close this screen, then post LogoutEvent to any
                // EventBus subscribers.
                Logger.d("click to logout:" + System.currentTimeMillis());
                ARouter.getInstance().build("/startup/login").navigation();
                LoginManager.getInstance().logoutClearInfo();
                LoginManager.getInstance().logout(
                        ApiInterceptor.getAppTraceHeadMap("eyutong_logout",
                                "SettingMessageActivity", "")
                );
                finish();
                EventBus.getDefault().post(new LogoutEvent());
            }
        });

    }

    /**
     * Called both at startup and when the new-message switch changes, so it is the single place
     * that records the new-message on/off trace.
     */
    private void enableResetView(boolean enable) {
        if (enable) {
            AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                    , "eyutong_mine_setting_new_message_on").subscribe();
            mDynamicView.setVisibility(View.VISIBLE);
        } else {
            AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                    , "eyutong_mine_setting_new_message_off").subscribe();
            mDynamicView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case records a trace for the new state and then stores it in SettingBean.
        int id = buttonView.getId();
        switch (id) {
            case R.id.setting_message_harass_sb:
                if (isChecked) {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_night_on").subscribe();
                } else {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_night_off").subscribe();
                }
                mSettingBean.setMessageAntiHarassment(isChecked);
                break;
            case R.id.setting_message_new_sb:
                mSettingBean.setMessageNotify(isChecked);
                // An empty session id with ChatType.P is passed. The do-not-disturb value is
                // inverted from the switch: notifications on sends 0, off sends 1.
                conversationRepository.get().updateSessionNotDisturb("", ChatType.P, isChecked ? 0 : 1);
                // No trace is recorded in this case directly, because enableResetView records the
                // new-message on/off event itself.
                enableResetView(isChecked);
                break;
            case R.id.setting_message_show_sb:
                if (isChecked) {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_content_on").subscribe();
                } else {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_content_off").subscribe();
                }
                mSettingBean.setMessageShowContent(isChecked);
                break;
            case R.id.setting_message_vibration_sb:
                if (isChecked) {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_vibrate_on").subscribe();
                } else {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_vibrate_off").subscribe();
                }
                mSettingBean.setMessageVibrate(isChecked);
                break;
            case R.id.setting_message_voice_sb:
                if (isChecked) {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_voice_on").subscribe();
                } else {
                    AppTraceRepository.getInstance().saveClickAppTrace("SettingMessageActivity"
                            , "eyutong_mine_setting_voice_off").subscribe();
                }
                mSettingBean.setMessageVoice(isChecked);
                break;
            // Any other view id is ignored, so a stray listener registration has no effect on the
            // settings.
            default:
                break;
        }
    }

}
