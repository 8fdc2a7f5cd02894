package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

/**
 * Answer of the engine's "GetOperateResultList" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetOperateResultListResponse extends Model {

    private Result result;

    public Result getResult() {
        return result;
    }
}
