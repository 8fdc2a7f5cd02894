/*
 * Plain fields for a notice's plugin name and id, sender, title, time, url and extension object,
 * plus a private helper that pulls an image url out of JSON text.
 */
package com.prideren.im.api.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.BuildConfig;
import com.prideren.im.msglist.commons.models.NoticeResultDataExtension;
import com.prideren.im.msglist.commons.models.ServiceNumberMessageContentBean;

import java.util.List;

public class NoticeResultData {
    public String pluginName;
    public String pluginId;
    public String from;
    public String title;
    public String time;
    public String url;
    public NoticeResultDataExtension extension;

    /**
     * Parses text as a JSON array of ServiceNumberMessageContentBean and returns the first item's
     * image; gives an empty string for null or empty text, a null or empty list, or malformed
     * JSON, whose trace prints only in debug builds.
     */
    private String getImage(String text, Gson gson) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                List<ServiceNumberMessageContentBean> srcBeanList = (List) gson.fromJson(text,
                        new TypeToken<List<ServiceNumberMessageContentBean>>() {
                        }.getType());
                if (srcBeanList != null && !srcBeanList.isEmpty()) {
                    imageUrl = srcBeanList.get(0).getImg();
                }
            } catch (JsonSyntaxException e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        return imageUrl;
    }
}
