package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "IsSupportShcedule" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class IsSupportShceduleRequest extends Model {

    private String method = "IsSupportShcedule";
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
