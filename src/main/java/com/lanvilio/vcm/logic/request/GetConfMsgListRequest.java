package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetConfMsgList" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetConfMsgListRequest extends Model {

    private String method = "GetConfMsgList";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int nCallId;
        private int nStartIndex;

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }

        public void setNStartIndex(int nStartIndex) {
            this.nStartIndex = nStartIndex;
        }
    }
}
