package com.prideren.net;

/**
 * Envelope of every answer of the app's HTTP API: {"code":"0","msg":"...","errorCode":"...","data":...}.
 * code "0" is success (ErrorCode.CODE_OK), "403" an expired session; errorCode carries a finer reason,
 * e.g. "MOBILE_APP_007" for an app version that is too old.
 */
public class BaseData<T> {

    private String code;

    private String msg;

    private String errorCode;

    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
