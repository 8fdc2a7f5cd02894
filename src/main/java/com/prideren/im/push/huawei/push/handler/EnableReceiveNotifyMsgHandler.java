/*
 * Extends ICallbackCode with no new members; its only callback is onResult(int code).
 */
package com.prideren.im.push.huawei.push.handler;

import com.prideren.im.push.huawei.common.handler.ICallbackCode;

public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {
}
