package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetEntityByMeetingID" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetEntityByMeetingIDRequest extends Model {

    private String method = "GetEntityByMeetingID";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private String strMeetingId;

        public void setStrMeetingId(String strMeetingId) {
            this.strMeetingId = strMeetingId;
        }
    }
}
