package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

import java.util.ArrayList;

/**
 * Request of the engine's "MemberSilence" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class MemberSilenceRequest extends Model {

    private String method = "MemberSilence";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bSilence;
        private int nCallId;
        private ArrayList<String> usersId;

        public void setBSilence(boolean bSilence) {
            this.bSilence = bSilence;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }

        public void setUsersId(ArrayList<String> usersId) {
            this.usersId = usersId;
        }
    }
}
