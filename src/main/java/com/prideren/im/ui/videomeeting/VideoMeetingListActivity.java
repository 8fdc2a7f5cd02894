/*
 * Lists the user's meetings fetched from MeetingApis and routes each one either to the detail
 * screen or into a join. init sets up the popup and an adapter that starts from an empty list,
 * registers a meeting listener and starts the first fetch; every listener event fetches again and
 * the result replaces the adapter's rows. Joining from a row stores that row's meeting in
 * currentMeeting and opens the popup, whose callback passes currentMeeting and the video-or-audio
 * flag to MeetingApis.joinMeeting.
 */
package com.prideren.im.ui.videomeeting;

import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvilio.common.data.Meeting;
import com.lanvilio.sdk.MeetingListener;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityVideoMeetingListBinding;
import com.prideren.im.meeting.MeetingApis;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

@Route(path = "/app/videomeetinglist")
public class VideoMeetingListActivity extends BaseActivity<ActivityVideoMeetingListBinding> implements CreatingVideoMeetingPopupWindow.CreateVideoMeetingListener, MeetingListAdapter.MeetingItemListener {

    MeetingListAdapter adapter;
    ListView meetingListView;
    CreatingVideoMeetingPopupWindow videoMeetingPopupWindow;
    @Inject
    AppExecutors appExecutors;
    /**
     * Set by the popup callbacks just before joinMeeting reads it; false means an audio call.
     */
    boolean isCreateVideoMeeting = false;
    /**
     * The meeting picked by the last joinMeting call; null until a row asks to join.
     */
    Meeting currentMeeting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_meeting_list;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        meetingListView = bindingView.listView;
        videoMeetingPopupWindow =
                new CreatingVideoMeetingPopupWindow(this, findViewById(R.id.rootContainer), this);
        // Starts empty; rows appear only after getMeetingList delivers its first result.
        adapter = new MeetingListAdapter(this,
                R.layout.item_video_meeting, new ArrayList<>(), this);
        bindingView.listView.setAdapter(adapter);
        // Registered here and removed in onDestroy, so list reloads follow this activity's
        // lifetime.
        MeetingApis.addMeetingListener(mMeetingListener);
        getMeetingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeetingApis.removeMeetingListener(mMeetingListener);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    public void onMakeVideoMeetingCallClicked(View view) {

    }

    public void onJoinMeetingClicked(View view) {
        // Opens a separate join screen by route, without the popup or currentMeeting.
        ARouter.getInstance().build("/app/joinvideomeeting").navigation();
    }

    @Override
    public void createVideoMeeting() {
        // The popup is dismissed and the flag set before joinMeeting reads it.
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
        MeetingApis.joinMeeting(this, currentMeeting, isCreateVideoMeeting);
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void joinMeting(Meeting meeting) {
        // Stored first because the popup's callback, not this method, performs the join with it.
        currentMeeting = meeting;
        videoMeetingPopupWindow.showPopupWindow();
    }

    @Override
    public void showMeetingDetail(Meeting meeting) {
        // Passes the meeting under the key VideoMeetingDetailActivity reads back in init; the two
        // strings must stay equal.
        ARouter.getInstance().build("/app/videomeetingdetail")
                .withParcelable("JOIN_VIDEO_MEETING", meeting)
                .navigation();
    }

    /**
     * Each event, whatever its ids, just reloads the whole list.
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

    private void getMeetingList() {
        // The fetch runs on the network executor and results arrive on the main thread; a null
        // from MeetingApis makes the Maybe empty, which is replaced by an empty list.
        Maybe.fromCallable(() -> MeetingApis.getMeetingList())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meetings -> {
                    // A null or empty list hides the list view and shows loadStatusView; the
                    // adapter is still updated so old rows are replaced.
                    if(!CollectionUtils.isEmpty(meetings)) {
                        bindingView.listView.setVisibility(View.VISIBLE);
                        bindingView.loadStatusView.setVisibility(View.GONE);
                    } else {
                        bindingView.listView.setVisibility(View.GONE);
                        bindingView.loadStatusView.setVisibility(View.VISIBLE);
                    }
                    adapter.updateMeetingsList(meetings);
                }, throwable -> {
                    // On error only the visibility switches; the adapter keeps its previous rows.
                    bindingView.listView.setVisibility(View.GONE);
                    bindingView.loadStatusView.setVisibility(View.VISIBLE);
                });
    }
}
