/*
 * Screen where the user enters a meeting number and an optional password to join an existing
 * meeting. The join button checks the number and opens the choice popup. Picking video or audio
 * records the choice, closes the popup and calls MeetingApis.joinMeeting with the current user's
 * name. If MeetingApis reports it is not initialised, the screen shows a message and closes.
 */
package com.prideren.im.ui.videomeeting;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityJoinMeetingBinding;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.ui.base.BaseActivity;

@Route(path = "/app/joinvideomeeting")
public class JoinMeetingActivity extends BaseActivity<ActivityJoinMeetingBinding> implements CreatingVideoMeetingPopupWindow.CreateVideoMeetingListener {

    CreatingVideoMeetingPopupWindow videoMeetingPopupWindow;

    /**
     * Both values are captured on each join tap, so the popup callbacks use the values from that
     * tap; the password may stay empty.
     */
    private String meetingId = "";
    private String meetingPwd = "";

    /**
     * Set by the popup callback right before joinMeeting and passed as its video flag.
     */
    boolean isCreateVideoMeeting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_meeting;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("加入会议");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        bindingView.joinMeetingButton.setOnClickListener(view -> {
            meetingId = bindingView.meetingIdEditText.getText().toString();
            meetingPwd = bindingView.meetingPwdEditText.getText().toString();
            if (TextUtils.isEmpty(meetingId)) {
                showToast("会议号码不能为空!");
                return;
            }
            videoMeetingPopupWindow.showPopupWindow();
        });

        videoMeetingPopupWindow = new CreatingVideoMeetingPopupWindow(this,
                findViewById(R.id.rootContainer),this);

        // This check runs after the views are wired; when it fails, the activity finishes as soon
        // as init returns.
        if(!MeetingApis.isInited()){
            showToast("视频会议端口被占用，请关闭其他视频会议app，重新打开示例办公");
            finish();
        }
    }

    @Override
    public void createVideoMeeting() {
        isCreateVideoMeeting = true;
        videoMeetingPopupWindow.dismiss();
        joinMeeting();
    }

    @Override
    public void createAudioMeeting() {
        isCreateVideoMeeting = false;
        videoMeetingPopupWindow.dismiss();
        joinMeeting();
    }

    private void joinMeeting() {
        // The profile's current user name is passed as the participant name.
        MeetingApis.joinMeeting(this, meetingId, meetingPwd, Profile.getInstance().getMinfo().getName(),
                isCreateVideoMeeting, true);
    }
}
