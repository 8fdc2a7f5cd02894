package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "DelConfIDHistory" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class DelConfIDHistoryRequest extends Model {

    private String method = "DelConfIDHistory";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private String strConfId;

        public void setStrConfId(String strConfId) {
            this.strConfId = strConfId;
        }
    }
}
