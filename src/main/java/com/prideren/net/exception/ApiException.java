package com.prideren.net.exception;

/**
 * The server answered with a code other than success; code and msg are the envelope's.
 */
public class ApiException extends RuntimeException {

    private String code;

    private String msg;

    public ApiException(String code, String msg) {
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
