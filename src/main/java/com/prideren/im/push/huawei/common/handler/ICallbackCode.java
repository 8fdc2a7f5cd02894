/*
 * Single-method callback that hands an integer result code back to the caller.
 */
package com.prideren.im.push.huawei.common.handler;

public interface ICallbackCode {
    void onResult(int code);
}
