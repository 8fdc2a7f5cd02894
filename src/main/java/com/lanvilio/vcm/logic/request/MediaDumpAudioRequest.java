package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "MediaDumpAudio" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class MediaDumpAudioRequest extends Model {

    private String method = "MediaDumpAudio";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private boolean bEnableDump;
        private String strFilePath;

        public void setBEnableDump(boolean bEnableDump) {
            this.bEnableDump = bEnableDump;
        }

        public void setStrFilePath(String strFilePath) {
            this.strFilePath = strFilePath;
        }
    }
}
