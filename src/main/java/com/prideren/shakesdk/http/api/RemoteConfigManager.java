/*
 * Singleton that keeps session data from setSession and uses it to request and parse the remote
 * configuration. setSession must run before init and parse, because init sends httpAppId and
 * sessionKey and parse needs id.
 */
package com.prideren.shakesdk.http.api;

import com.prideren.shakesdk.http.HttpClient;
import com.prideren.shakesdk.http.HttpResponseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class RemoteConfigManager {
    private static RemoteConfigManager INSTANCE;

    private  String sessionKey;

    private  String appId;

    private  String id;

    private  String httpAppId;

    private RemoteConfigManager() {
    }

    /**
     * Double-checked locking, so only the first callers contend for the class lock.
     */
    public final static RemoteConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 解析
     */
    public ConfigInfo parse(RemoteConfigInfo remoteConfigInfo ) {
        String[] ips = remoteConfigInfo.getServAddr().split(",");
        // The server is picked from id.hashCode() modulo the number of addresses, so the same id
        // always maps to the same server. For example, a hash of -7 with 3 addresses gives -7 % 3
        // = -1, and abs makes that index 1. An entry without a colon fails at info[1].
        final String[] info = ips[Math.abs(id.hashCode() % ips.length)].split(":");
        String strIp = info[0];
        String port = info[1];
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setIp(strIp);
        configInfo.setPort(Integer.valueOf(port));
        configInfo.setHeartbeat(Integer.valueOf(remoteConfigInfo.getHeartBeatTimeSecond()));
        configInfo.missHeartBeatTimes = Integer.valueOf(remoteConfigInfo.heartBeatTimeSecond);
        configInfo.msgTimeOut = Integer.valueOf(remoteConfigInfo.msgTimeOut);
        configInfo.maxMsgResendTimes = Integer.valueOf(remoteConfigInfo.maxMsgResendTimes);
        configInfo.maxMsgResendTimeLimit = Integer.valueOf(remoteConfigInfo.maxMsgResendTimeLimit);
        configInfo.reconnTime = new TreeSet<>();
        configInfo.imgAppThumbnailSize = remoteConfigInfo.imgAppThumbnailSize;
        configInfo.imgPcThumbnailSize = remoteConfigInfo.imgPcThumbnailSize;
        // When groupMemberMax is missing or not numeric, the field keeps its default and parsing
        // continues.
        try {
            configInfo.groupMemberMax = Integer.valueOf(remoteConfigInfo.groupMemberMax);
        } catch (Throwable e) {

        }
        // Each comma-separated value must be an integer. The TreeSet sorts the values and drops
        // duplicates, so "30,10,10" becomes {10, 30}.
        String[] ss = remoteConfigInfo.reconnTime.split(",");
        for (String str : ss) {
            configInfo.reconnTime.add(Integer.valueOf(str));
        }
        return configInfo;
    }

    /**
     * Sends the config request asynchronously with httpAppId as the appId parameter; the listener
     * receives the result.
     */
    public void init(HttpResponseListener httpResponseListener) {
        Map<String, String> params = new HashMap<>(1);
        params.put("appId", httpAppId);
        HttpClient.request(params, UrlUtil.getUrl(Api.CONFIG), "get" ,sessionKey, httpResponseListener);
    }

    public void setSession(String sessionKey, String appId, String id, String httpAppId) {
        this.sessionKey = sessionKey;
        this.appId = appId;
        this.id = id;
        this.httpAppId = httpAppId;
    }
}
