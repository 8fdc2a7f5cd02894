package com.lanvilio.vcm.logic.data;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Payload of the engine's notification named after this class (see NotifyManager.OnNotify).
 */
public class MsgTalkConferenceLockConferenceResultData extends Model {

    private int wparam;
    private int lparam;

    public int getWparam() {
        return wparam;
    }

    public int getLparam() {
        return lparam;
    }
}
