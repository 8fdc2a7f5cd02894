/*
 * Base for the member-list delegates: it holds the call and conference manager singletons and the
 * owning fragment, and supplies the shared actions. The mute-all and lock toggles read the current
 * conference state and send its opposite. The toolbar check is true only for the presenter or the
 * meeting creator. Orientation changes are ignored and keys are never consumed unless a subclass
 * overrides these methods.
 */
package com.lanvilio.callscreen.member;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.YmsConferenceManager;

import java.util.ArrayList;

public abstract class AbsMeetingControlDelegate implements IMeetingControlDelegate {
    protected CallManager mCallManager;
    protected YmsConferenceManager mConfManager;
    protected MeetingMemberListFragment mFragment;

    public AbsMeetingControlDelegate(MeetingMemberListFragment fragment) {
        this.mFragment = fragment;
        mCallManager = CallManager.getInstance();
        mConfManager = YmsConferenceManager.getInstance();
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {

    }

    public Resources getResources() {
        return AppWrapper.getApp().getResources();
    }

    public boolean isNeedShowMuteAllAndLock() {
        return mCallManager.isPresenter() || mCallManager.isMeetCreator();
    }

    /**
     * Sends the opposite of the current all-mute flag; the same empty list is passed in both
     * branches, and only the flag differs.
     */
    protected void onClickMuteAll() {
        if (mConfManager.getConfAllMute()) {
            mConfManager.disableMemberSpeaker(new ArrayList<String>(), false);
        } else {
            mConfManager.disableMemberSpeaker(new ArrayList<String>(), true);
        }
    }

    protected void onClickLockMeeting() {
        if (mConfManager.getConfLock()) {
            mConfManager.lockConference(false);
        } else {
            mConfManager.lockConference(true);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
