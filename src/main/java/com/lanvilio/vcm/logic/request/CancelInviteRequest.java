package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "CancelInvite" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class CancelInviteRequest extends Model {

    private String method = "CancelInvite";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int nCallId;

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }
    }
}
