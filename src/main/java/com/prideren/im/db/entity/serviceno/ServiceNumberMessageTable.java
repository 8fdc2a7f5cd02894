/*
 * Room entity for service-number messages in table service_no_msg. It is built from a
 * ServiceNumberMessageBean plus the owning service-number id, and Gson flattens the outline list
 * to a JSON string so it fits a text column.
 */
package com.prideren.im.db.entity.serviceno;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.prideren.im.BuildConfig;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

@Entity(tableName = "service_no_msg",indices = {@Index("createTime")})
public class ServiceNumberMessageTable implements Serializable {
    private static final long serialVersionUID = -1880483549062643259L;
    // timestamp is the primary key, so two messages with the same timestamp map to the same row.
    @PrimaryKey
    @NonNull
    public long timestamp;
    public int serId;
    public long msgId;
    public long materialId;
    public long createTime;
    public int contentType;
    public String outline;
    public int msgType = 0;

    public ServiceNumberMessageTable(ServiceNumberMessageBean messageBean, int serId) {
        // A non-positive timestamp falls back to the current time, so rows built here always get a
        // positive key.
        if (messageBean.getTimestamp() <= 0) {
            this.timestamp = System.currentTimeMillis();
        } else {
            this.timestamp = messageBean.getTimestamp();
        }
        this.serId = serId;
        this.msgId = messageBean.getMessageId();
        this.materialId = messageBean.getMaterialId();

        Calendar calendar = Calendar.getInstance();
        //设置毫秒值
        calendar.setTimeInMillis(timestamp);
        //获取GMT时区
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        //设置时区
        calendar.setTimeZone(timeZone);

        // Setting a time zone does not move a Calendar's instant, so createTime ends up equal to
        // timestamp; for example, 1700 stays 1700.
        this.createTime = calendar.getTime().getTime();
        this.contentType = messageBean.getContentType();
        this.msgType = messageBean.getMsgType();
        Gson gson = new Gson();
        try {
            this.outline = gson.toJson(messageBean.getOutline());
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            this.outline = "";
        }
    }

    // No-argument constructor for Room. It stamps createTime with the current time, and Room then
    // overwrites that with the stored column value.
    public ServiceNumberMessageTable() {
        this.createTime = System.currentTimeMillis();
    }
}
