/*
 * Supplies the SDK's external callbacks. Talk events are received but trigger no action, member
 * invitation does nothing, and the ring-bell delegate is the base class's own.
 */
package com.prideren.im.meeting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.callscreen.ringbell.IRingBellDelegate;
import com.lanvilio.callscreen.ringbell.IncomeOutgoFragment;

public class MeetingExternalInterface extends ExternalInterface {

    @Override
    public void onTalkEvent(int event, Bundle bundle) {
        // For event 25 the two bundle values are read and their results discarded.
        if (event == 25) {

            bundle.getInt("key_1");
            bundle.getInt("key_2");
        }
    }

    @Override
    public void inviteMember(FragmentManager manager, OnInviteListener listener, String[] selectNumbers) {
    }

    @Override
    public IRingBellDelegate getRingBellDelegate(IncomeOutgoFragment fragment, boolean active) {
        return super.getRingBellDelegate(fragment, active);
    }
}
