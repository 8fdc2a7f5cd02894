package com.lanvilio.callscreen;

import com.lanvilio.base.YlCompatFragment;

/**
 * Base of the screens shown inside CallActivity (ringing, talking, hang-up, statistics, ...). The
 * host must be a CallActivity, which passes key events on to the screens that register for them.
 */
public abstract class BaseCallFragment extends YlCompatFragment {
}
