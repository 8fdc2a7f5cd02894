package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "DelayToRemindMeetingSchedule" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class DelayToRemindMeetingScheduleRequest extends Model {

    private String method = "DelayToRemindMeetingSchedule";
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
