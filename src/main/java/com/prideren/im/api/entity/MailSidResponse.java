/*
 * Gson maps the JSON key return onto sidData, and inside it the key result onto sid.
 */
package com.prideren.im.api.entity;

import com.google.gson.annotations.SerializedName;
import com.prideren.net.BaseData;

public class MailSidResponse extends BaseData {

    @SerializedName("return")
    public SidData sidData;

    public static class SidData {
        public String code;
        @SerializedName("result")
        public String sid;
    }

}
