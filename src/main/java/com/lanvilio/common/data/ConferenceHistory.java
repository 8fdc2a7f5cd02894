/*
 * Record of one meeting joined by id. It holds the meeting number, password, server and its type,
 * and the camera and mic flags. Fields are filled through the setters.
 */
package com.lanvilio.common.data;

/**
 * A meeting joined by id before, as listed by YmsConferenceManager.getConfIDHistory.
 */
public class ConferenceHistory {
    private String confId;
    private String password;
    private String server;
    private String type;
    private boolean openCamera;
    private boolean openMic;

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public void setOpenMic(boolean openMic) {
        this.openMic = openMic;
    }
}
