package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

/**
 * Answer of the engine's "UpgradeToConf" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class UpgradeToConfResponse extends Model {

    private Result result;

    public Result getResult() {
        return result;
    }
}
