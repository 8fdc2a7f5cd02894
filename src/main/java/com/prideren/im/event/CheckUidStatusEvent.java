/*
 * Result of a UID check, made of a three-way Status (NetError kept apart from Fail), a message
 * code and a URL. All three are fixed in the constructor and read only through getters.
 */
package com.prideren.im.event;

/**
 * 判断UID是否本人
 */
public class CheckUidStatusEvent {
    public static enum Status{
        Success, Fail, NetError
    }

    private Status status;
    private String msgCode;
    private String url;

    public CheckUidStatusEvent(Status status, String msgCode, String url){
        this.status = status;
        this.msgCode = msgCode;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Status getStatus(){
        return status;
    }
    public String getMsgCode(){
        return msgCode;
    }
}
