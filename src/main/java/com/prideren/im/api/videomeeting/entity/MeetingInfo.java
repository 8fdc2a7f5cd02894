/*
 * Data holder for one meeting record: ids, category, names with pinyin forms, access mode and
 * code, member and moderator id lists, timestamps, bandwidth and resolution limits, and feature
 * flags.
 */
package com.prideren.im.api.videomeeting.entity;

import java.util.List;

/**
 * 会议信息
 */
public class MeetingInfo {

    public String namePinyin;
    public String namePinyinAlia;

    public String id;
    public String enterpriseId;
    public String categoryId;
    public String categoryName;
    public String name;
    /**
     * Resolution and bandwidth limits are strings, so any numeric use needs parsing by the reader.
     */
    public String maxSecondaryFlowResolution; //辅流最大分辨率
    public String maxVideoResolution;          //会场
    public String mode;                      //会议模式   安全模式   default
    public String password;                 //会议码  mode 为paswaordcall 的时候的生效
    public List<String> contacts;             //下载添加会议码成员list
    public List<String> moderatorsList;    //会议召集人id列表  (用户历史会议的时候在用)
    //绑定会议管理员
    public String vmrId;                     //vrm
    public long createTime;                //创建时间
    public long modifyTime;              //修改时间
    public String maxDownstreamBandwidth;  //最大下载带宽
    public String maxUpstreamBandwidth;     //最大上传带宽
    /**
     * Primitive fields fall back to 0 or false when not set.
     */
    public int maxAudioAccessCount;
    public boolean deleted;                  //是否被删除
    public boolean videoSourceChangeEnable;
    public boolean broadcastEnable;
    public boolean syncDirectory;
    public boolean autoUnmuteEnable;
    public String defaultLayout;

}
