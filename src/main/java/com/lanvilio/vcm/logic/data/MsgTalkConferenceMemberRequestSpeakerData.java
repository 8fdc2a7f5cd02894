package com.lanvilio.vcm.logic.data;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Payload of the engine's notification named after this class (see NotifyManager.OnNotify).
 */
public class MsgTalkConferenceMemberRequestSpeakerData extends Model {

    private String extradata;

    public String getExtradata() {
        return extradata;
    }
}
