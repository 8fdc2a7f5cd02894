package com.prideren.shakesdk.http.api;

import java.util.TreeSet;

/**
 * 从配置中心取得的长连接配置（RemoteConfigManager.parse 生成）
 */
public class ConfigInfo {
    private String ip;
    private int port;
    /** 心跳间隔，秒 */
    private int heartbeat;

    public int missHeartBeatTimes;
    /** 消息超时，秒 */
    public int msgTimeOut;
    public int maxMsgResendTimes;
    public int maxMsgResendTimeLimit;
    /** 重连间隔，秒，升序 */
    public TreeSet<Integer> reconnTime;
    /** 缩略图尺寸，如 "240x320" */
    public String imgAppThumbnailSize;
    public String imgPcThumbnailSize;
    public int groupMemberMax;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(Integer heartbeat) {
        this.heartbeat = heartbeat;
    }
}
