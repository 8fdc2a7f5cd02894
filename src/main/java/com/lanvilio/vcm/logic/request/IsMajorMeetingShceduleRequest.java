package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "IsMajorMeetingShcedule" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class IsMajorMeetingShceduleRequest extends Model {

    private String method = "IsMajorMeetingShcedule";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private String strMeetingId;
        private String strScheduleId;

        public void setStrMeetingId(String strMeetingId) {
            this.strMeetingId = strMeetingId;
        }

        public void setStrScheduleId(String strScheduleId) {
            this.strScheduleId = strScheduleId;
        }
    }
}
