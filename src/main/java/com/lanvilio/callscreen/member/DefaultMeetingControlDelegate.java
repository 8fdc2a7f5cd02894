/*
 * Default member-list delegate: it inflates a member list and a toolbar into the fragment's
 * content container, then fills the list from a background job that splits connected conference
 * members into presenter and guest sections. Each update request cancels the previous job and
 * starts a new one. The job's result is applied only while the fragment is still added, and the
 * toolbar is refreshed after every load. Clicks on the mute-all and lock buttons go to the base
 * toggles, while the update methods set each button's selected state and label from conference
 * state.
 */
package com.lanvilio.callscreen.member;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvilio.base.view.ActionSheet;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class DefaultMeetingControlDelegate extends AbsMeetingControlDelegate implements View.OnClickListener {

    private MemberAdapter mMemberAdapter;
    private PinnedHeaderListView mListView;
    private ViewGroup mToolbarContainer;
    private Button mMuteAllBtn;
    private Button mLockMeetingBtn;
    /**
     * The latest member-loading task, kept so that the next load can cancel it first.
     */
    private AsyncTask mMemberInfoLoader;

    /**
     * Result of one load: connected presenters and other connected members, each kept in the
     * manager's list order.
     */
    public class TempData {
        public List<MeetMember> presenterList = new ArrayList<>();
        public List<MeetMember> memberList = new ArrayList<>();
    }

    public DefaultMeetingControlDelegate(MeetingMemberListFragment fragment) {
        super(fragment);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestoryView() {
        if (mMemberAdapter != null) {
            mMemberAdapter.release();
        }
    }

    @Override
    public void onViewCreated(ViewGroup parent) {
        // Inflated straight into parent, so the lookups below search the newly added layout; all
        // of these fields must be set before loadData and refreshToolbar use them.
        LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.tk_member_content, parent, true);
        mListView = (PinnedHeaderListView) parent.findViewById(R.id.listview);
        mMemberAdapter = new MemberAdapter(mFragment.getActivity(), mFragment.getChildFragmentManager());
        mToolbarContainer = (ViewGroup) parent.findViewById(R.id.toolbar_container);
        mMuteAllBtn = (Button) parent.findViewById(R.id.button_andio_mute);
        mLockMeetingBtn = (Button) parent.findViewById(R.id.button_meeting_lock);
        mListView.setAdapter(mMemberAdapter);

        mMuteAllBtn.setOnClickListener(this);
        mLockMeetingBtn.setOnClickListener(this);

        loadData();
        refreshToolbar();
    }

    @Override
    public void updateLockMeetingBtn(boolean mIsLockMeeting) {
        mLockMeetingBtn.setSelected(mIsLockMeeting);
        if (mIsLockMeeting) {
            mLockMeetingBtn.setText(R.string.tk_member_meeting_unlock);
        } else {
            mLockMeetingBtn.setText(R.string.tk_member_meeting_lock);
        }
    }

    @Override
    public void updateMuteAllBtn(boolean muteAll) {
        mMuteAllBtn.setSelected(muteAll);
        if (muteAll) {
            mMuteAllBtn.setText(R.string.tk_member_unmute_all);
        } else {
            mMuteAllBtn.setText(R.string.tk_member_mute_all);
        }
    }

    @Override
    public void updateMemberList() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_andio_mute) {
            onClickMuteAll();
        } else if (id == R.id.button_meeting_lock) {
            onClickLockMeeting();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mMemberAdapter != null) {
            ActionSheet window = mMemberAdapter.getMoreWindow();
            // Back first closes an open "more" sheet and is consumed there.
            if (keyCode == KeyEvent.KEYCODE_BACK && window != null && window.isAdded()) {
                // Down and up both return true so the whole press is consumed, but only the up
                // event dismisses the sheet.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    window.dismiss();
                }
                return true;
            }
        }

        return super.onKey(v, keyCode, event);
    }

    private void loadData() {
        if (mMemberInfoLoader != null) {
            mMemberInfoLoader.cancel(true);
        }
        // Any previous task is cancelled with interruption before a new one is posted, so only the
        // newest task is kept in the field.
        mMemberInfoLoader = ThreadPool.post(new Job<TempData>("loadConferenceMemberList") {
            @Override
            public TempData run() {
                List<MeetMember> memberList = mConfManager.getMeetingMemberList();

                TempData data = new TempData();

                // Only connected members are listed, split into presenters and guests
                for (MeetMember member : memberList) {
                    // For example, members A (connected, CUR_PRESENTER), B (connected, another
                    // role) and C (any other join state) give presenterList [A] and memberList
                    // [B]; C is dropped.
                    if (!"CJS_CONNECTED".equals(member.staJoin)) {
                        continue;
                    }
                    if ("CUR_PRESENTER".equals(member.role)) {
                        data.presenterList.add(member);
                    } else {
                        data.memberList.add(member);
                    }
                }

                return data;
            }

            @Override
            public void finish(TempData data) {
                // The fragment may have been detached while the job ran, and then its resources
                // and views are not touched.
                if (mFragment == null || !mFragment.isAdded()) {
                    return;
                }
                // Headers and lists are built in step, so header i labels section i; an empty
                // group adds neither, e.g. guests only yields a single guest section.
                List<String> header = new ArrayList<>();
                List<List<MeetMember>> index = new ArrayList<>();
                if (!data.presenterList.isEmpty()) {
                    header.add(getResources().getString(R.string.tk_member_header_present));
                    index.add(data.presenterList);
                }
                if (!data.memberList.isEmpty()) {
                    header.add(getResources().getString(R.string.tk_member_header_guest));
                    index.add(data.memberList);
                }

                mMemberAdapter.setData(header, index);
                refreshToolbar();
            }
        });
    }

    /**
     * Shown only to the presenter or the meeting creator, and then both buttons are synced to the
     * current lock and all-mute state.
     */
    private void refreshToolbar() {
        if (isNeedShowMuteAllAndLock()) {
            mToolbarContainer.setVisibility(View.VISIBLE);

            updateLockMeetingBtn(mConfManager.getConfLock());
            updateMuteAllBtn(mConfManager.getConfAllMute());
        } else {
            mToolbarContainer.setVisibility(View.GONE);
        }
    }
}
