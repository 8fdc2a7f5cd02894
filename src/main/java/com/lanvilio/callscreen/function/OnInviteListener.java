package com.lanvilio.callscreen.function;

import com.lanvilio.callscreen.OverlayerListener;

/**
 * Used by the invite screens: inviteMembers does the invite, the other methods report how the
 * screen ended.
 */
public abstract class OnInviteListener extends OverlayerListener {
    public abstract boolean inviteMembers(String[] members);

    public abstract void onInviteSuccess();

    public abstract void onInviteError();

    public abstract void onInviteCancel();
}
