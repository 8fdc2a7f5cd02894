/*
 * Contract through which the member-list fragment forwards its lifecycle, orientation changes, key
 * presses and conference updates to a content delegate.
 */
package com.lanvilio.callscreen.member;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public interface IMeetingControlDelegate {
    void onResume();

    void onDestoryView();

    void onViewCreated(ViewGroup parent);

    void updateMuteAllBtn(boolean muteAll);

    void updateLockMeetingBtn(boolean isLock);

    void updateMemberList();

    void onScreenOrientationChanged(int orientation);

    boolean onKey(View v, int keyCode, KeyEvent event);
}
