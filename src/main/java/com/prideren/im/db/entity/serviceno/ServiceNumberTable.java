/*
 * Room entity for table service_no, copied field by field from a ServiceNumberBean, with the menu
 * list stored as JSON text in menus.
 */
package com.prideren.im.db.entity.serviceno;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.prideren.im.BuildConfig;

import java.io.Serializable;

@Entity(tableName = "service_no")
public class ServiceNumberTable implements Serializable {
    private static final long serialVersionUID = -4927114140237751563L;
    /**
     * The service-number id is the primary key, so a second row with the same id addresses the
     * existing one.
     */
    @PrimaryKey
    @NonNull
    public int id;
    public String name;
    public String remark;
    public String icon;
    public int focus;
    public String lastMessage;
    public long lastTimeStamp;

    public String menus;

    public ServiceNumberTable(ServiceNumberBean serviceNumberBean) {
        this.id = serviceNumberBean.getId();
        this.name = serviceNumberBean.getName();
        this.remark = serviceNumberBean.getRemark();
        this.icon = serviceNumberBean.getIcon();
        this.focus = serviceNumberBean.getFocus();
        this.lastMessage = serviceNumberBean.getLastMessage();
        this.lastTimeStamp = serviceNumberBean.getLastTimeStamp();
        // If Gson cannot serialize the menus, menus becomes an empty string, so readers must
        // handle both JSON and empty text.
        try {
            Gson gson = new Gson();
            this.menus = gson.toJson(serviceNumberBean.getMenus());
        } catch (Exception e) {
            this.menus = "";
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * No-argument constructor that Room uses when reading rows.
     */
    public ServiceNumberTable() {
    }
}
