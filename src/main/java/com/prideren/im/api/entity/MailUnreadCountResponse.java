/*
 * Gson maps the JSON key result onto unreadCountData, which keeps both code and count as strings.
 */
package com.prideren.im.api.entity;

import com.google.gson.annotations.SerializedName;
import com.prideren.net.BaseData;

public class MailUnreadCountResponse extends BaseData {

    @SerializedName("result")
    public UnreadCountData unreadCountData;

    public static class UnreadCountData {
        public String code;
        public String count;

    }
}
