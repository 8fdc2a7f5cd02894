package com.lanvilio.vcm.logic.data;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Payload of the engine's notification named after this class (see NotifyManager.OnNotify).
 */
public class MsgTalkConferenceEgressResultData extends Model {

    private int lparam;
    private String extradata;

    public int getLparam() {
        return lparam;
    }

    public String getExtradata() {
        return extradata;
    }
}
