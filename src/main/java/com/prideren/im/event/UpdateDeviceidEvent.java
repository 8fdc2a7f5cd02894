/*
 * Pairs a status with a message; both are fixed at construction, since the class has no setters.
 */
package com.prideren.im.event;

/**
 * 解绑设备的结果
 */
public class UpdateDeviceidEvent {
    public enum Status {
        Success, Fail, NetError
    }

    private Status status;
    private String msg;

    public UpdateDeviceidEvent(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public Status getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
