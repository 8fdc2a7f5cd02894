package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "GetConfIDHistory" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class GetConfIDHistoryRequest extends Model {

    private String method = "GetConfIDHistory";
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
