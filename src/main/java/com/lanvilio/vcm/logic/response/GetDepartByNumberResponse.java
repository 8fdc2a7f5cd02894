package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetDepartByNumber" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetDepartByNumberResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ArrayList<Departments> departments;

        public ArrayList<Departments> getDepartments() {
            return departments;
        }

        public static class Departments {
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
