/*
 * Outcome of an unsubscribe request: a Success or Fail status, plus a ServiceChatUnsubscribeResult
 * when the two-argument constructor is used.
 */
package com.prideren.im.event;

import com.prideren.im.api.entity.ServiceChatUnsubscribeResult;

public class UnsubscribeEvent {
    public enum Status {
        Success, Fail
    }

    private Status status;
    private String statusMsg;
    private ServiceChatUnsubscribeResult result;

    /**
     * The single-argument form leaves result null, so getResult returns null for events built this
     * way, typically failures.
     */
    public UnsubscribeEvent(Status status) {
        this.status = status;
    }
    public UnsubscribeEvent(Status status, ServiceChatUnsubscribeResult result) {
        this.status = status;
        this.result = result;
    }


    public Status getState() {
        return status;
    }

    public String getStatusMsg(){
        return statusMsg;
    }
    public ServiceChatUnsubscribeResult getResult() {
        return result;
    }
}
