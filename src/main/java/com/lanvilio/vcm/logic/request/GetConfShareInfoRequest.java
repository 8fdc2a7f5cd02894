package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetConfShareInfo" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetConfShareInfoRequest extends Model {

    private String method = "GetConfShareInfo";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int iCallId;

        public void setICallId(int iCallId) {
            this.iCallId = iCallId;
        }
    }
}
