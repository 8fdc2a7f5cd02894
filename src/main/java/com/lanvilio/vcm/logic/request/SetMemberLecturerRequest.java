package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "SetMemberLecturer" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class SetMemberLecturerRequest extends Model {

    private String method = "SetMemberLecturer";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bLecturer;
        private int nCallId;
        private ArrayList<String> usersId;

        public void setBLecturer(boolean bLecturer) {
            this.bLecturer = bLecturer;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }

        public void setUsersId(ArrayList<String> usersId) {
            this.usersId = usersId;
        }
    }
}
