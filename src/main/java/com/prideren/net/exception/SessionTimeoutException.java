package com.prideren.net.exception;

/**
 * The server answered code 403: the login session has expired.
 */
public class SessionTimeoutException extends RuntimeException {

    private String code;

    private String msg;

    public SessionTimeoutException(String code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
