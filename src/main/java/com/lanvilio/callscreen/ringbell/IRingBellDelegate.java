package com.lanvilio.callscreen.ringbell;

import android.view.ViewGroup;

/**
 * Draws the ringing (incoming or outgoing) screen inside IncomeOutgoFragment. The app may supply
 * its own through ExternalInterface.getRingBellDelegate.
 */
public interface IRingBellDelegate {
    void onCreateView(ViewGroup container);

    void setNameText(String name);

    void setNumberText(String number);

    void showOrHideVideo();

    void onScreenOrientationChanged(int orientation);

    void onDestory();
}
