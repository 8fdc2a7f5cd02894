package com.prideren.net;

/**
 * What a call typed as ApiBaseData gets: only whether it succeeded and the server's message.
 */
public class ApiBaseData {

    private boolean success;

    private String msg;

    public ApiBaseData(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
