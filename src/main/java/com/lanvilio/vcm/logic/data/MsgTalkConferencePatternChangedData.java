package com.lanvilio.vcm.logic.data;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Payload of the engine's notification named after this class (see NotifyManager.OnNotify).
 */
public class MsgTalkConferencePatternChangedData extends Model {

    private int wparam;

    public int getWparam() {
        return wparam;
    }
}
