package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

/**
 * Answer of the engine's "GetSipLineState" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetSipLineStateResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private int iAccountState;

        public int getIAccountState() {
            return iAccountState;
        }
    }
}
