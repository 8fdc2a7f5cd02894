/*
 * Body for adding a meeting, built with a name and vmrId and otherwise preset.
 */
package com.prideren.im.api.videomeeting.request;

import java.util.ArrayList;

public class MeetingAddRequest {
    public String name;
    public String vmrId;
    public String mode;
    public String password;
    public String categoryId;
    public ArrayList<String> moderatorsList;
    public ArrayList<String> contacts;

    /**
     * @param name  会议名称
     * @param vmrId 管理员id
     */
    public MeetingAddRequest(String name, String vmrId) {
        this.name = name;
        this.vmrId = vmrId;
        // Mode starts as "default" and password as empty, both lists start empty so ids can be
        // added without null checks, and categoryId stays null until set.
        this.mode = "default";
        this.password = "";
        this.moderatorsList = new ArrayList<>();
        this.contacts = new ArrayList<>();
    }
}
