package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetConfTimeInfo" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetConfTimeInfoResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ConfTimeInfo confTimeInfo;

        public ConfTimeInfo getConfTimeInfo() {
            return confTimeInfo;
        }

        public static class ConfTimeInfo {
            private long bookStartTime;
            private long bookEndTime;
            private boolean bHasTime;
            private long startTime;

            public long getBookStartTime() {
                return bookStartTime;
            }

            public long getBookEndTime() {
                return bookEndTime;
            }

            public boolean getBHasTime() {
                return bHasTime;
            }

            public long getStartTime() {
                return startTime;
            }
        }
    }
}
