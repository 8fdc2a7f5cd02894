package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "AllowSpeakerRequest" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class AllowSpeakerRequestRequest extends Model {

    private String method = "AllowSpeakerRequest";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bAllow;
        private int nCallId;
        private ArrayList<String> usersId;

        public void setBAllow(boolean bAllow) {
            this.bAllow = bAllow;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }

        public void setUsersId(ArrayList<String> usersId) {
            this.usersId = usersId;
        }
    }
}
