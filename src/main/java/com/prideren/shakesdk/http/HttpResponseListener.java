/*
 * Callback pair that receives a completed HTTP body or an error message.
 */
package com.prideren.shakesdk.http;

/**
 * Http 相应接口
 */
public interface HttpResponseListener {
    void onResponse(String msg);
    void onError(String msg);
}
