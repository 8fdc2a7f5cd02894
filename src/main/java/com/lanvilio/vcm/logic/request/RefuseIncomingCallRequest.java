package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "RefuseIncomingCall" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class RefuseIncomingCallRequest extends Model {

    private String method = "RefuseIncomingCall";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bHangupByTimeOut;
        private int idCall;
        private int nReason;

        public void setBHangupByTimeOut(boolean bHangupByTimeOut) {
            this.bHangupByTimeOut = bHangupByTimeOut;
        }

        public void setIdCall(int idCall) {
            this.idCall = idCall;
        }

        public void setNReason(int nReason) {
            this.nReason = nReason;
        }
    }
}
