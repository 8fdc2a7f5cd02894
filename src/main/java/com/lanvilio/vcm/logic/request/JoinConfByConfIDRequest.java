/*
 * Carries the inputs for joining a conference by its ID: the caller fills a Param through its
 * setters and attaches it with setParam before the request is serialized.
 */
package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "JoinConfByConfID" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class JoinConfByConfIDRequest extends Model {

    /**
     * No setter touches this field, so every instance carries the same method name.
     */
    private String method = "JoinConfByConfID";
    /**
     * Stays null until setParam is called.
     */
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Only setters are exposed, so values can be written here but not read back through this
     * class.
     */
    public static class Param {
        private String strConfID;
        private String strPassword;
        private String strName;
        private String strServer;
        /**
         * Left false unless setBOpenCamera is called, and bOpenMic likewise; the String fields
         * stay null when their setters are not called.
         */
        private boolean bOpenCamera;
        private boolean bOpenMic;
        private String strServerType;

        public void setStrConfID(String strConfID) {
            this.strConfID = strConfID;
        }

        public void setStrPassword(String strPassword) {
            this.strPassword = strPassword;
        }

        public void setStrName(String strName) {
            this.strName = strName;
        }

        public void setStrServer(String strServer) {
            this.strServer = strServer;
        }

        public void setBOpenCamera(boolean bOpenCamera) {
            this.bOpenCamera = bOpenCamera;
        }

        public void setBOpenMic(boolean bOpenMic) {
            this.bOpenMic = bOpenMic;
        }

        public void setStrServerType(String strServerType) {
            this.strServerType = strServerType;
        }
    }
}
