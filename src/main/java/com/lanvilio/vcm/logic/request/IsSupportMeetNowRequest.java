package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "IsSupportMeetNow" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class IsSupportMeetNowRequest extends Model {

    private String method = "IsSupportMeetNow";
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
