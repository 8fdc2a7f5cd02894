/*
 * Holds one parsed GetConfMsgList answer: a Result for ModelUtil and a Body with a list of
 * messages. Each message carries an index, a type string, a name, a number, an error code and
 * text, a bornTime int, and its own list of departments. The types only expose getters, so callers
 * read the tree top-down. Each level needs a null check, because an object or list the reader
 * never sets stays null.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetConfMsgList" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetConfMsgListResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ArrayList<ConfMsgList> confMsgList;

        public ArrayList<ConfMsgList> getConfMsgList() {
            return confMsgList;
        }

        public static class ConfMsgList {
            /**
             * ListDepart here is its own nested type: GetMemberInfoListResponse and
             * GetDepartByNumberResponse declare types with the same name and i18nKey fields, but
             * they are distinct classes and cannot be passed for one another.
             */
            private ArrayList<ListDepart> listDepart;
            private int bornTime;
            private String strErrorCode;
            private String strErrorInfo;
            private int index;
            private String msgType;
            private String name;
            private String strNumber;

            public ArrayList<ListDepart> getListDepart() {
                return listDepart;
            }

            public int getBornTime() {
                return bornTime;
            }

            public String getStrErrorCode() {
                return strErrorCode;
            }

            public String getStrErrorInfo() {
                return strErrorInfo;
            }

            public int getIndex() {
                return index;
            }

            public String getMsgType() {
                return msgType;
            }

            public String getName() {
                return name;
            }

            public String getStrNumber() {
                return strNumber;
            }

            public static class ListDepart {
                private String name;
                private String i18nKey;

                public String getName() {
                    return name;
                }

                public String getI18nKey() {
                    return i18nKey;
                }
            }
        }
    }
}
