package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "AnswerChannelCall" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class AnswerChannelCallRequest extends Model {

    private String method = "AnswerChannelCall";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bVideo;
        private int nCallId;

        public void setBVideo(boolean bVideo) {
            this.bVideo = bVideo;
        }

        public void setNCallId(int nCallId) {
            this.nCallId = nCallId;
        }
    }
}
