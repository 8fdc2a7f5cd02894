package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetDepartByNumber" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetDepartByNumberRequest extends Model {

    private String method = "GetDepartByNumber";
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param {
        private String strNumber;

        public void setStrNumber(String strNumber) {
            this.strNumber = strNumber;
        }
    }
}
