package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetAccountNatInfo" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetAccountNatInfoRequest extends Model {

    private String method = "GetAccountNatInfo";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private int accountID;

        public void setAccountID(int accountID) {
            this.accountID = accountID;
        }
    }
}
