package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetConfShareInfo" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetConfShareInfoResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ShareInfo shareInfo;

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        public static class ShareInfo {
            private ArrayList<ListRTMP> listRTMP;

            public ArrayList<ListRTMP> getListRTMP() {
                return listRTMP;
            }

            public static class ListRTMP {
                private String strWebShareUrl;

                public String getStrWebShareUrl() {
                    return strWebShareUrl;
                }
            }
        }
    }
}
