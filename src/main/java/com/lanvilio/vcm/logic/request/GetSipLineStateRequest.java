package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetSipLineState" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetSipLineStateRequest extends Model {

    private String method = "GetSipLineState";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int iLineId;

        public void setILineId(int iLineId) {
            this.iLineId = iLineId;
        }
    }
}
