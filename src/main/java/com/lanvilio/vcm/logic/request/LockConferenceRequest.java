package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "LockConference" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class LockConferenceRequest extends Model {

    private String method = "LockConference";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bLockConf;
        private int nCallId;

        public void setBLockConf(boolean bLockConf) {
            this.bLockConf = bLockConf;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }
    }
}
