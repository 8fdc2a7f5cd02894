package com.lanvilio.vcm.logic.request;

import com.lanvilio.vcm.logic.common.Model;

/**
 * Request of the engine's "IsSupportAddRtmpUser" call: serialized by YSonUtil and passed to
 * LogicInterface.rpc_call, which answers with the matching response.
 */
public class IsSupportAddRtmpUserRequest extends Model {

    private String method = "IsSupportAddRtmpUser";
}
