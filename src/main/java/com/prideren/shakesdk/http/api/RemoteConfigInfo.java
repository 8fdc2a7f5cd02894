package com.prideren.shakesdk.http.api;

/**
 * 配置中心 /api/conf/setting.do 应答里的 data，数值都以字符串给出
 */
public class RemoteConfigInfo {
    /** 逗号分隔的 host:port 列表 */
    public String servAddr;
    public String heartBeatTimeSecond;
    public String msgTimeOut;
    public String maxMsgResendTimes;
    public String maxMsgResendTimeLimit;
    public String imgAppThumbnailSize;
    public String imgPcThumbnailSize;
    public String groupMemberMax;
    /** 逗号分隔的重连间隔（秒） */
    public String reconnTime;

    public String getServAddr() {
        return servAddr;
    }

    public String getHeartBeatTimeSecond() {
        return heartBeatTimeSecond;
    }
}
