package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

/**
 * Answer of the engine's "JoinConfByConfID" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class JoinConfByConfIDResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private int callID;

        public int getCallID() {
            return callID;
        }
    }
}
