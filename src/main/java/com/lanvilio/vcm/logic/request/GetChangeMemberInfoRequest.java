package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetChangeMemberInfo" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetChangeMemberInfoRequest extends Model {

    private String method = "GetChangeMemberInfo";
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
