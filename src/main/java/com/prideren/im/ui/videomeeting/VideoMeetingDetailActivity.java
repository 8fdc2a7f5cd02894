/*
 * Shows the details of one meeting passed in the launching intent and lets the user join it as a
 * video or audio call. init reads the meeting, registers a listener with MeetingApis, starts a
 * background fetch of the meeting list and fills the views from the passed-in meeting. Every
 * listener event fetches the list again, and the activity closes itself once the fetched list no
 * longer holds this meeting's id. Joining goes through the popup window, whose callbacks set
 * isCreateVideoMeeting before the shared meeting is handed to MeetingApis.joinMeeting. The
 * listener added in init is removed again in onDestroy.
 */
package com.prideren.im.ui.videomeeting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.MeetingMember;
import com.lanvilio.sdk.MeetingListener;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityVideoMeetingDetailBinding;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.VideoMeetingAttendeeView;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

@Route(path = "/app/videomeetingdetail")
public class VideoMeetingDetailActivity extends BaseActivity<ActivityVideoMeetingDetailBinding> implements CreatingVideoMeetingPopupWindow.CreateVideoMeetingListener {

    CreatingVideoMeetingPopupWindow videoMeetingPopupWindow;
    @Inject
    AppExecutors appExecutors;
    /**
     * Set by the popup callbacks just before joinMeeting reads it; false means an audio call.
     */
    boolean isCreateVideoMeeting = false;
    /**
     * The meeting on screen; set once in init and read by the views, the join call and the id
     * check in getMeetingList.
     */
    Meeting meeting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_meeting_detail;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        Bundle data = getIntent().getExtras();
        // Without extras or the parcelable meeting there is nothing to show, so the activity
        // closes before registering any listener or touching the views.
        if(data == null) {
            finish();
            return;
        }
        // This key must match the one the launcher writes, as
        // VideoMeetingListActivity.showMeetingDetail does.
        meeting = data.getParcelable("JOIN_VIDEO_MEETING");
        if(meeting == null) {
            finish();
            return;
        }
        MeetingApis.addMeetingListener(mMeetingListener);
        // The fetch is asynchronous, so the views below are filled from the passed-in meeting
        // first and the screen may close later if the server list no longer holds it.
        getMeetingList();
        refreshViews();
        // Built after refreshViews with this activity as its listener, so the user's video or
        // audio choice comes back through createVideoMeeting or createAudioMeeting.
        videoMeetingPopupWindow =
                new CreatingVideoMeetingPopupWindow(this, findViewById(R.id.rootContainer), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeetingApis.removeMeetingListener(mMeetingListener);
    }

    private void refreshViews() {
        bindingView.topbar.setTitle("会议详情");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(view -> finish());
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);

        bindingView.titleTextView.setText(meeting.getTitle());

        bindingView.timeTextView.setText(formatTime(meeting));

        // The address and password rows and their dividers are hidden when the value is null or
        // empty, and shown otherwise.
        if(TextUtils.isEmpty(meeting.getAddress())) {
            bindingView.addressContainer.setVisibility(View.GONE);
            bindingView.addressDivider.setVisibility(View.GONE);
        } else {
            bindingView.addressContainer.setVisibility(View.VISIBLE);
            bindingView.addressDivider.setVisibility(View.VISIBLE);
            bindingView.addressTextView.setText(meeting.getAddress());
        }

        bindingView.meetingIdTextView.setText(meeting.getNumber());
        if(TextUtils.isEmpty(meeting.getAttendePin())) {
            bindingView.pwdContainer.setVisibility(View.GONE);
            bindingView.pwdDivider.setVisibility(View.GONE);
        } else {
            bindingView.pwdContainer.setVisibility(View.VISIBLE);
            bindingView.pwdDivider.setVisibility(View.VISIBLE);
            bindingView.pwdTextView.setText(meeting.getAttendePin());
        }

        showAttendees();

        // Meetings starting within five minutes can already be joined
        final long startTime = meeting.getStartTime();
        // The difference is negative for a start time already passed, so those meetings also
        // become state 0; e.g. a start 3 minutes ahead gives 180000 ms, below 300000, so the join
        // button shows. The state is changed on the meeting object itself.
        if(startTime - System.currentTimeMillis() < 5 * 60 * 1000) {
            meeting.setState(0);
        }

        // State 0 shows the join button and 1 the not-started button; any other value leaves both
        // buttons as the layout set them.
        switch (meeting.getState()) {
            case 0:
                bindingView.notStartMeetingButton.setVisibility(View.GONE);
                bindingView.joinMeetingButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                bindingView.notStartMeetingButton.setVisibility(View.VISIBLE);
                bindingView.joinMeetingButton.setVisibility(View.GONE);
                break;
        }
    }

    private void showAttendees() {
        // A meeting without members closes the screen; refreshViews still runs on after this
        // returns.
        if(CollectionUtils.isEmpty(meeting.getMemberList())) {
            finish();
            return;
        }
        ArrayList<MeetingMember> members = meeting.getMemberList();
        VideoMeetingAttendeeView attendeeView;
        ViewGroup.MarginLayoutParams lp;
        // One attendee view per member is appended to attendeesContainer, 30dp high with 10dp top
        // and right margins.
        for(MeetingMember meetingMember : members) {
            attendeeView = new VideoMeetingAttendeeView(this);
            attendeeView.setText(meetingMember.getName());
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(30));
            lp.setMargins(0, DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), 0);
            attendeeView.setLayoutParams(lp);
            bindingView.attendeesContainer.addView(attendeeView);
            // If several members have the organizer role, the last one in the list ends up as the
            // creator text.
            if(TextUtils.equals(meetingMember.mRole, "organizer")) {
                bindingView.createrTextView.setText(meetingMember.mName);
            }
        }
    }

    private String formatTime(Meeting meeting) {
        // Start and end use the same month-day hour-minute pattern in the device's default time
        // zone, e.g. 5 March 09:00 to 10:30 gives 03月05日 09:00 ~ 03月05日 10:30, the date repeated
        // on both sides.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(meeting.getStartTime());
        String startTime = sdf.format(date);

        String endTime = sdf.format(new Date(meeting.getEndTime()));

        return startTime + " ~ " + endTime;
    }

    @Override
    public void createVideoMeeting() {
        // The popup is dismissed and the flag set before joinMeeting, which reads it.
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
        MeetingApis.joinMeeting(this, meeting, isCreateVideoMeeting);
    }

    /**
     * Only opens the popup; the join itself happens in the two callbacks above.
     */
    public void onJoinMeetingClicked(View view) {
        videoMeetingPopupWindow.showPopupWindow();
    }

    /**
     * Each meeting event, whatever its ids, triggers a full fetch so the existence check in
     * getMeetingList runs again.
     */
    MeetingListener mMeetingListener = new MeetingListener() {
        @Override
        public void onMeetingListUpdate() {
            getMeetingList();
        }

        @Override
        public void onMeetingDetailUpdate(String meetID, String scheduleID) {
            getMeetingList();
        }

        @Override
        public void onMeetingStart(String meetID, String scheduleID) {
            getMeetingList();
        }

        @Override
        public void onMeetingEnd(String meetID, String scheduleID) {
            getMeetingList();
        }

        @Override
        public void onMeetingDelete(String meetID, String scheduleID) {
            getMeetingList();
        }
    };

    /**
     * 刷新会议列表，检查当前的meeting是否出现在了服务器的会议列表中
     * 如果没有则自动finish
     */
    private void getMeetingList() {
        // MeetingApis.getMeetingList runs on the network executor; a null result makes the Maybe
        // empty, which defaultIfEmpty turns into an empty list, so the main-thread subscriber
        // treats it like a list without this meeting. Errors are swallowed and leave the screen
        // open.
        Maybe.fromCallable(() -> MeetingApis.getMeetingList())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meetings -> {
                    boolean hasCurrentMeeting = false;
                    if(!CollectionUtils.isEmpty(meetings)) {
                        for(Meeting existsMeeting : meetings) {
                            // Entries are matched by meeting id only; nothing from the fetched
                            // entry is copied into meeting.
                            if(TextUtils.equals(existsMeeting.getMeetingId(), meeting.getMeetingId())) {
                                hasCurrentMeeting = true;
                            }
                        }
                    }
                    // An empty or unmatched list closes the screen after a toast.
                    if(!hasCurrentMeeting) {
                        showToast("本会议已被删除或已经结束");
                        finish();
                    }

                }, throwable -> {

                });
    }
}
