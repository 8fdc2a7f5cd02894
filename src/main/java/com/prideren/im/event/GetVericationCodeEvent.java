/*
 * Carries a status and a message, both set once in the constructor and exposed only through
 * getters.
 */
package com.prideren.im.event;

/**
 * 获取解绑验证码的结果
 */
public class GetVericationCodeEvent {
    public enum Status {
        Success, Fail, NetError
    }

    private Status status;
    private String msg;

    public GetVericationCodeEvent(Status status, String msg) {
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
