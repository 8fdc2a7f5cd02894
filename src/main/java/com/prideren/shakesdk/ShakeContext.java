/*
 * Holds one login session's data: the client id, an app id taken from it, the channel, the Android
 * context and the session id. ShakeClient creates it at login, updates the session id when the key
 * changes, and release drops all references except appid.
 */
package com.prideren.shakesdk;

import android.content.Context;

import io.netty.channel.Channel;

public class ShakeContext {
    /**
     * Static, so it is shared by every context.
     */
    public static String deviceId;
    private String id;
    private String appid;
    private Channel channel;
    private Context context;
    private String sessionId;

    public ShakeContext(Context context, String id, String sessionId, Channel channel) {
        this.id = id;
        // Uses the last "@": "a@b@c" gives "a@b"; an id without "@" throws
        // StringIndexOutOfBoundsException.
        this.appid = id.substring(0, id.lastIndexOf("@"));
        this.channel = channel;
        this.context = context;
        this.sessionId = sessionId;
    }

    public String getId() {
        return id;
    }

    public Channel getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAId() {
        // With appid "app1" and session "s9" this returns "app1@s9"; after release it gives
        // "app1@null".
        return appid + "@" + sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void release() {
        id = null;
        sessionId = null;
        channel = null;
        context = null;
    }
}
