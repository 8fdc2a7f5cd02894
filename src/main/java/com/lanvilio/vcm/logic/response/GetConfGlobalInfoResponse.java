/*
 * Holds the engine's answer with conference-wide state: a Result for the success check and a Body
 * wrapping a ConfGlobalInfo of lock, mute and silence flags plus a layout string, all reachable
 * only through getters.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetConfGlobalInfo" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetConfGlobalInfoResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        /**
         * Null unless assigned, so chaining getBody().getConfGlobalInfo() needs both levels
         * checked for null.
         */
        private ConfGlobalInfo confGlobalInfo;

        public ConfGlobalInfo getConfGlobalInfo() {
            return confGlobalInfo;
        }

        public static class ConfGlobalInfo {
            /**
             * Each flag reads false when nothing was assigned, so an absent value cannot be told
             * apart from false.
             */
            private boolean bConferenceLocked;
            private boolean bMemberAllMute;
            private boolean bMemberAllSilence;
            /**
             * Kept as a String here, while ModifyConferenceLayoutRequest sends its layout as the
             * int iVideoLayout.
             */
            private String strVideoLayout;

            public boolean getBConferenceLocked() {
                return bConferenceLocked;
            }

            public boolean getBMemberAllMute() {
                return bMemberAllMute;
            }

            public boolean getBMemberAllSilence() {
                return bMemberAllSilence;
            }

            public String getStrVideoLayout() {
                return strVideoLayout;
            }
        }
    }
}
