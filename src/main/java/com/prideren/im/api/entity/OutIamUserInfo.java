/*
 * Holds a user record and a token string; the nested record has identity and contact strings plus
 * the isNeedInitPassword flag.
 */
package com.prideren.im.api.entity;

public class OutIamUserInfo {
    public OutIamUserInfoData user;
    public String token;

    public static class OutIamUserInfoData {

        public String eip;
        public String name;
        public String address;
        public String mobile;
        public boolean isNeedInitPassword;
        public String username;

    }

}
