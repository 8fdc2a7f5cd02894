package com.prideren.shakesdk.http.api;

/**
 * 配置中心的应答：code 为 "0" 时成功，data 为内容
 */
public class ResponseData<T> {
    private String code;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
