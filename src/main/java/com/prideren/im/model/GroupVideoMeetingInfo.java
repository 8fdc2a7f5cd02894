/*
 * Model of a group's video meeting, identified by the pair of group id and meeting id. uids, name,
 * type and status play no part in equality or hashing.
 */
package com.prideren.im.model;

import android.text.TextUtils;

/**
 * 群视频会议信息
 */
public class GroupVideoMeetingInfo {

    public static final int VIDEO_MEETING_CREATE_STATUS_OK = 0;//创建会议成功

    public static final int VIDEO_MEETING_CREATE_STATUS_ALREADY_EXISTS = 1;//创建会议失败，会议已存在

    public static final int VIDEO_MEETING_CREATE_STATUS_OTHER_CREATING = 2;//创建会议失败，正有另一个会议正在创建中


    public String groupId;//群号

    public String uids;

    public String meetingId;//会议id

    public String meetingName;//会议名称

    public String type;//会议类型

    public int status;//视频会议创建状态

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof GroupVideoMeetingInfo == false) {
            return false;
        }
        return TextUtils.equals(groupId, ((GroupVideoMeetingInfo) obj).groupId)
                && TextUtils.equals(meetingId, ((GroupVideoMeetingInfo) obj).meetingId);
    }

    /**
     * Combines the two ids as 31 * hash(groupId) + hash(meetingId), with null counting as 0. This
     * agrees with equals, since TextUtils.equals treats two nulls as equal.
     */
    @Override
    public int hashCode() {
        int result = groupId == null ? 0 : groupId.hashCode();
        return 31 * result + (meetingId == null ? 0 : meetingId.hashCode());
    }
}
