/*
 * Carries credentials and server addresses for a cloud-authenticated login: the caller fills a
 * Param through its setters, attaches it with setParam, and the request is then serialized with a
 * method name that no setter can change.
 */
package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "LoginInCloudAuth" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class LoginInCloudAuthRequest extends Model {

    private String method = "LoginInCloudAuth";
    /**
     * Remains null until setParam is called; nothing here checks that it was set.
     */
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Write-only: this class exposes setters but no getters.
     */
    public static class Param {
        /**
         * Defaults to false when setBRememberPwd is not called; every String field below defaults
         * to null.
         */
        private boolean bRememberPwd;
        private String strNumber;
        private String strPassword;
        private String strProxyServer;
        private String strServer;
        private String strRandomKey;

        public void setBRememberPwd(boolean bRememberPwd) {
            this.bRememberPwd = bRememberPwd;
        }

        public void setStrNumber(String strNumber) {
            this.strNumber = strNumber;
        }

        public void setStrPassword(String strPassword) {
            this.strPassword = strPassword;
        }

        public void setStrProxyServer(String strProxyServer) {
            this.strProxyServer = strProxyServer;
        }

        public void setStrServer(String strServer) {
            this.strServer = strServer;
        }

        public void setStrRandomKey(String strRandomKey) {
            this.strRandomKey = strRandomKey;
        }
    }
}
