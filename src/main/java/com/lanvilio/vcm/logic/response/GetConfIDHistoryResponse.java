/*
 * Holds one parsed GetConfIDHistory answer: the Result that ModelUtil checks, and a Body whose
 * list has one entry per history record. Each entry holds a conference id, password, server,
 * server type and camera and microphone flags. No setter or constructor assigns any field, so
 * values come only from what the JSON reader writes into them. Fields it leaves unset keep Java
 * defaults: null for objects and false for booleans.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetConfIDHistory" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetConfIDHistoryResponse extends Model {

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
         * Inside Body the name List means the nested Body.List class, not java.util.List, so code
         * here that needs the collection interface must write it in full.
         */
        private ArrayList<List> list;

        public ArrayList<List> getList() {
            return list;
        }

        public static class List {
            private String strConfId;
            private boolean bOpenCamera;
            private String strPassword;
            private String strServer;
            private boolean bOpenMic;
            private String strServerType;

            public String getStrConfId() {
                return strConfId;
            }

            public boolean getBOpenCamera() {
                return bOpenCamera;
            }

            public String getStrPassword() {
                return strPassword;
            }

            public String getStrServer() {
                return strServer;
            }

            public boolean getBOpenMic() {
                return bOpenMic;
            }

            public String getStrServerType() {
                return strServerType;
            }
        }
    }
}
